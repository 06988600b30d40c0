/*
 * Dialog button handler whose stored action picks the response: action 1 exits the program through
 * MyKernel.systemExit, and any other action only cancels the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import brabelio.fairysnake.MyKernel;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public final int kAction;

    public DialogCloseListener(int action) { kAction = action; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kAction == 0) {
            dialog.cancel();
        } else if (kAction == 1) {
            MyKernel.systemExit();
        } else {
            dialog.cancel();
        }
    }
}
