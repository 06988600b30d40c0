package androidx.activity;

/**
 * Run when a callback is enabled or disabled: BackPressDispatcher updates its platform
 * registration.
 */
public final class EnabledChangedRunnable implements Runnable {
    public final BackPressDispatcher dispatcher;
    public final int mode;

    public EnabledChangedRunnable(BackPressDispatcher dispatcher, int mode) {
        this.dispatcher = dispatcher;
        this.mode = mode;
    }

    @Override
    public void run() {
        dispatcher.updateEnabledCallbacks();
    }
}
