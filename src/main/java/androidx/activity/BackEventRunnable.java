package androidx.activity;

/**
 * The platform's back events for BackPressDispatcher: mode 1 is a cancelled back gesture, any other
 * a back press.
 */
public final class BackEventRunnable implements Runnable {
    public final BackPressDispatcher dispatcher;
    public final int mode;

    public BackEventRunnable(BackPressDispatcher dispatcher, int mode) {
        this.dispatcher = dispatcher;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) dispatcher.inProgressCallback = null;
        else dispatcher.onBackPressed();
    }
}
