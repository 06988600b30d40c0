/*
 * Ties a callback's place in the dispatcher's list to its owner's lifecycle: it is added on start,
 * removed on stop, and fully detached on destroy. Each change is followed by
 * updateEnabledCallbacks, so the platform registration follows whether any enabled callback
 * remains.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Keeps a callback in its BackPressDispatcher while the owner is started, and removes it for good
 * once the owner is destroyed.
 */
public final class LifecycleBackCancellable implements LifecycleEventObserver {
    public final BackPressDispatcher dispatcher;
    public final Lifecycle lifecycle;
    public final BackPressCallback callback;

    public LifecycleBackCancellable(BackPressDispatcher dispatcher, Lifecycle lifecycle, BackPressCallback callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        // An already started owner gets catch-up events from addObserver, so ON_START still adds
        // the callback.
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            dispatcher.callbacks.add(callback);
            dispatcher.updateEnabledCallbacks();
        } else if (event == Lifecycle.Event.ON_STOP) {
            dispatcher.callbacks.remove(callback);
            dispatcher.updateEnabledCallbacks();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            cancel();
        }
    }

    /**
     * Removing a callback already taken out on ON_STOP leaves the list unchanged.
     */
    public void cancel() {
        lifecycle.removeObserver(this);
        callback.cancellables.remove(this);
        dispatcher.callbacks.remove(callback);
        dispatcher.updateEnabledCallbacks();
    }
}
