package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A back callback of BackPressDispatcher: whether it is enabled, what unregisters it, and what
 * runs when it is enabled or disabled.
 */
public abstract class BackPressCallback {
    public boolean enabled;
    public final CopyOnWriteArrayList<LifecycleBackCancellable> cancellables = new CopyOnWriteArrayList<>();
    public Runnable enabledChangedCallback;

    public BackPressCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabledChangedCallback != null) enabledChangedCallback.run();
    }
}
