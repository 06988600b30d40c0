/*
 * Dismissal handler tied to the kernel activity. Clearing the shared GameFlags.dialog reference
 * lets other code test it for null before dismissing or replacing a dialog.
 */
package app.ui;

import android.content.DialogInterface;

import brabelio.fairysnake.MyKernel;

public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final MyKernel kernel;

    public SettingsDismissListener(MyKernel activity) {
        kernel = activity;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Any dismissal restores full screen and forgets the dialog.
        GameFlags.enableFullScreenMode(kernel);
        GameFlags.dialog = null;
    }
}
