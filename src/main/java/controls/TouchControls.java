package controls;

import android.app.Activity;
import android.view.View;

import app.ui.LongPressListener;
import app.ui.SettingsTouchListener;

import brabelio.fairysnake.MyKernel;

/**
 * The touch controls of the kernel's screen: each menu button sends its key flag, the bitmap view
 * sends 0x100 with the touch position in screen pixels, and a long press on it opens the
 * clear-data dialog.
 */
public final class TouchControls {
    public final Activity activity;

    public TouchControls(MyKernel kernel) {
        activity = kernel;
    }

    public void attach() {
        final MyKernel kernel = (MyKernel) activity;
        for (int i = 0; i < kernel.pMenuButtons.length; i++) {
            final View button = kernel.pMenuButtons[i];
            button.setOnTouchListener(new SettingsTouchListener(this, true, button.getWidth(), button.getHeight(), button, MyKernel.nKeyFlags[i]));
        }
        final View bitmap = kernel.pBitmapView;
        bitmap.setOnTouchListener(new SettingsTouchListener(this, false, bitmap.getWidth(), bitmap.getHeight(), bitmap, MyKernel.nKeyFlags[8]));
        bitmap.setOnLongClickListener(new LongPressListener(this, 32));
    }
}
