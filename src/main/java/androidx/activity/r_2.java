package androidx.activity;

/** The platform's back events for y_2: mode 1 is a cancelled back gesture, any other a back press. */
public final class r_2 implements Runnable {
    public final y_2 dispatcher;
    public final int mode;

    public r_2(y_2 dispatcher, int mode) {
        this.dispatcher = dispatcher;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) dispatcher.c = null;
        else dispatcher.b();
    }
}
