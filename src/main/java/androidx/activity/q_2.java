package androidx.activity;

import android.window.BackEvent;

import java.util.function.Consumer;

/**
 * The platform's back gesture for y_2: mode 0, a started gesture, marks the newest enabled callback
 * as the one in progress; other modes report progress, which no callback here follows.
 */
public final class q_2 implements Consumer<BackEvent> {
    public final y_2 dispatcher;
    public final int mode;

    public q_2(y_2 dispatcher, int mode) {
        this.dispatcher = dispatcher;
        this.mode = mode;
    }

    @Override
    public void accept(BackEvent event) {
        if (mode != 0) return;
        for (p_2 callback : dispatcher.b) {
            if (callback.a) dispatcher.c = callback;
        }
    }
}
