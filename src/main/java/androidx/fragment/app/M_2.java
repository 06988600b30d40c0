package androidx.fragment.app;

import androidx.activity.p_2;

/**
 * A back callback of y_2 by mode d: 0 pops the back stack of the FragmentManager e, any other
 * mode opens the settings dialog of the MyKernel e.
 */
public final class M_2 extends p_2 {
    public final int d;
    public final Object e;

    public M_2(int mode, Object owner, boolean enabled) {
        super(enabled);
        d = mode;
        e = owner;
    }
}
