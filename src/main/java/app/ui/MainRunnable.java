package app.ui;

import brabelio.fairysnake.MyKernel;

/**
 * Runnable chosen by action. Action 0 runs MyKernel.runMain with gameRunning set to true for the
 * length of the call. Action 1 exits the program, and any other value makes an external static
 * call.
 */
public final class MainRunnable implements Runnable {
    public final int kAction;

    public MainRunnable(int action) {
        kAction = action;
    }

    @Override
    public void run() {
        if (kAction == 0) {
            GameFlags.gameRunning = true;
            MyKernel.runMain();
            GameFlags.gameRunning = false;
        } else if (kAction == 1) {
            MyKernel.systemExit();
        } else {
            com.applovin.impl.sdk.utils.w_2.k();
        }
    }
}
