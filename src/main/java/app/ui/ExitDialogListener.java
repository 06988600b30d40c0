/*
 * Dialog button handler that always dismisses the dialog. When isRestart is false it exits at
 * once. Otherwise it shows a random tip and posts MainRunnable(1) on the main looper, which calls
 * systemExit six seconds later.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final boolean isRestart;
    public final MyKernel kernel;

    public ExitDialogListener(MyKernel activity, boolean restart) {
        isRestart = restart;
        kernel = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!isRestart) {
            MyKernel.systemExit();
        }
        String tip = MyScreen.altResources.getString(R.string.tips_random);
        kernel.showMessage(0, tip);
        MainRunnable restartRunnable = new MainRunnable(1);
        new Handler(Looper.getMainLooper()).postDelayed(restartRunnable, 6000);
    }
}
