package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Keeps a callback in its y_2 while the owner is started, and removes it for good once the owner
 * is destroyed.
 */
public final class LifecycleBackCancellable implements LifecycleEventObserver {
    public final y_2 dispatcher;
    public final Lifecycle lifecycle;
    public final p_2 callback;

    public LifecycleBackCancellable(y_2 dispatcher, Lifecycle lifecycle, p_2 callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            dispatcher.b.add(callback);
            dispatcher.d();
        } else if (event == Lifecycle.Event.ON_STOP) {
            dispatcher.b.remove(callback);
            dispatcher.d();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            cancel();
        }
    }

    public void cancel() {
        lifecycle.removeObserver(this);
        callback.b.remove(this);
        dispatcher.b.remove(callback);
        dispatcher.d();
    }
}
