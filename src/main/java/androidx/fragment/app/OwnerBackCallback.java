package androidx.fragment.app;

import androidx.activity.BackPressCallback;

/**
 * A back callback of BackPressDispatcher by mode: 0 pops the back stack of the FragmentManager
 * owner, any other mode opens the settings dialog of the MyKernel owner.
 */
public final class OwnerBackCallback extends BackPressCallback {
    public final int mode;
    public final Object owner;

    public OwnerBackCallback(int mode, Object owner, boolean enabled) {
        super(enabled);
        this.mode = mode;
        this.owner = owner;
    }
}
