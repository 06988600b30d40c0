/*
 * Touch handler for an on-screen button or a touch area that forwards presses and releases to
 * MyKernel as touch actions under touchId. For areas it scales the touch point from view size to
 * game screen size. Buttons instead switch their background between colorRGB when pressed and
 * colorRGBH when released. Other actions, such as moves, only trigger performClick. It returns
 * false, so the view's own touch handling still runs.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

import controls.TouchControls;

public final class SettingsTouchListener implements View.OnTouchListener {
    public final TouchControls holder;
    public final boolean isButton;
    public final int width;
    public final int height;
    public final View view;
    public final int touchId;

    public SettingsTouchListener(TouchControls windowHolder, boolean button, int viewWidth, int viewHeight, View touchedView, int index) {
        holder = windowHolder;
        isButton = button;
        width = viewWidth;
        height = viewHeight;
        view = touchedView;
        touchId = index;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Maps end to end: width 101, screenWidth 201, x 50 gives 100. A button always sends 0,0.
        // width and height must exceed 1.
        int posX = isButton ? 0 : Math.round(event.getX() * (MyScreen.screenWidth - 1) / (width - 1));
        int posY = isButton ? 0 : Math.round(event.getY() * (MyScreen.screenHeight - 1) / (height - 1));
        if (action == MotionEvent.ACTION_DOWN) {
            // A press resumes rendering, which ShowPopupAd pauses while an ad is showing.
            MyKernel.setRenderPaused(false);
            if (isButton) {
                int bgColor = ContextCompat.getColor(holder.activity, R.color.colorRGB);
                view.setBackgroundColor(bgColor);
            }
            // Touch id 256 is not forwarded while arrowShapeEnabled, but keyState and the touch
            // position below still record it.
            if (!MyKernel.arrowShapeEnabled || touchId != 256) {
                MyKernel.setTouchAction(true, touchId, posX, posY);
            }
            // keyState keeps this id until ShowPopupAd resets it to 0.
            MyScreen.keyState = touchId;
            MyScreen.touchX = posX;
            MyScreen.touchY = posY;
        } else if (action == MotionEvent.ACTION_UP) {
            if (isButton) {
                int bgColor = ContextCompat.getColor(holder.activity, R.color.colorRGBH);
                view.setBackgroundColor(bgColor);
            }
            if (!MyKernel.arrowShapeEnabled || touchId != 256) {
                MyKernel.setTouchAction(false, touchId, posX, posY);
            }
        }
        // performClick runs on every event, not only on release, so a click listener on the view
        // fires for down, up and move alike.
        view.performClick();
        return false;
    }
}
