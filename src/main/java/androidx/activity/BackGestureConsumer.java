package androidx.activity;

import android.window.BackEvent;

import java.util.function.Consumer;

/**
 * The platform's back gesture for BackPressDispatcher: mode 0, a started gesture, marks the newest
 * enabled callback as the one in progress; other modes report progress, which no callback here
 * follows.
 */
public final class BackGestureConsumer implements Consumer<BackEvent> {
    public final BackPressDispatcher dispatcher;
    public final int mode;

    public BackGestureConsumer(BackPressDispatcher dispatcher, int mode) {
        this.dispatcher = dispatcher;
        this.mode = mode;
    }

    @Override
    public void accept(BackEvent event) {
        if (mode != 0) return;
        for (BackPressCallback callback : dispatcher.callbacks) {
            if (callback.enabled) dispatcher.inProgressCallback = callback;
        }
    }
}
