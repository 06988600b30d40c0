/*
 * Runnable that carries one of three UI jobs, chosen by mode, together with a target object and a
 * flag, so the job can be posted and run later. Mode 0 relabels the first four menu buttons of a
 * MyKernel activity from arrowSymbols. Mode 1 hands the object and flag to a static library call.
 * Any other mode treats the object as a View and requests the soft keyboard for it, using a window
 * insets controller first when state is true. The object must have the type its mode casts to, or
 * run throws ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import brabelio.fairysnake.MyKernel;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object obj;
    public final boolean state;

    public DispatchRunnable(int runMode, Object runObj, boolean runState) {
        mode = runMode;
        obj = runObj;
        state = runState;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                MyKernel activity = (MyKernel) obj;
                int kSplit = 4;
                // Four labels are set: while a menu shows, arrowSymbols[4..7], otherwise [0..3],
                // so arrowSymbols needs at least eight entries.
                int kPos = state ? kSplit : 0;
                for (int i = 0; i < kSplit; i++) {
                    activity.pMenuButtons[i].setText(MyKernel.arrowSymbols[kPos + i]);
                }
                break;
            case 1:
                com.applovin.exoplayer2.b.g_2.a_2 controller = (com.applovin.exoplayer2.b.g_2.a_2) obj;
                com.applovin.exoplayer2.b.g_2.a_2.j(controller, state);
                break;
            default:
                View view = (View) obj;
                if (state) {
                    WindowInsetsControllerCompat windowInsetsController;
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk the context chain up to the hosting activity's window
                        Context windowContext = view.getContext();
                        while (true) {
                            // A context that is not a ContextWrapper, or an activity whose window
                            // is null, ends the walk with a null controller, which falls through
                            // to the InputMethodManager path below.
                            if (windowContext instanceof ContextWrapper) {
                                if (!(windowContext instanceof Activity)) {
                                    windowContext = ((ContextWrapper) windowContext).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) windowContext).getWindow();
                                if (window != null) {
                                    windowInsetsController = new WindowInsetsControllerCompat(window, view);
                                    break;
                                }
                            }
                            windowInsetsController = null;
                            break;
                        }
                    } else {
                        // A null result here also leads to the InputMethodManager fallback.
                        windowInsetsController = ViewCompat.getWindowInsetsController(view);
                    }
                    // When a controller is found, its call ends the run. Without one, or when
                    // state is false, the soft keyboard is requested instead.
                    if (windowInsetsController != null) {
                        windowInsetsController.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                Context context = view.getContext();
                // SHOW_IMPLICIT marks the request as not coming directly from the user, so the
                // system may decline to show the keyboard.
                InputMethodManager imm = ContextCompat.getSystemService(context, InputMethodManager.class);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }
}
