package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A back callback of y_2: a tells whether it is enabled, b holds what unregisters it, and c runs
 * when a changes.
 */
public abstract class p_2 {
    public boolean a;
    public final CopyOnWriteArrayList<LifecycleBackCancellable> b = new CopyOnWriteArrayList<>();
    public Runnable c;

    public p_2(boolean enabled) {
        a = enabled;
    }

    public final void setEnabled(boolean enabled) {
        a = enabled;
        if (c != null) c.run();
    }
}
