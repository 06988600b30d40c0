package androidx.activity;

/** Run when a callback is enabled or disabled: y_2 updates its platform registration. */
public final class x_2 implements Runnable {
    public final y_2 dispatcher;
    public final int mode;

    public x_2(y_2 dispatcher, int mode) {
        this.dispatcher = dispatcher;
        this.mode = mode;
    }

    @Override
    public void run() {
        dispatcher.d();
    }
}
