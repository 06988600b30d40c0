package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

import controls.TouchControls;

/**
 * Forwards presses and releases with the touch position scaled from view to screen pixels.
 */
public final class SettingsTouchListener implements View.OnTouchListener {
    public final TouchControls holder;
    public final boolean isOneHand;
    public final int width;
    public final int height;
    public final View view;
    public final int touchId;

    public SettingsTouchListener(TouchControls windowHolder, boolean leftArrow, int w_value, int h_value, View v_value, int index) {
        holder = windowHolder;
        isOneHand = leftArrow;
        width = w_value;
        height = h_value;
        view = v_value;
        touchId = index;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Maps end to end: width 101, screenWidth 201, x 50 gives 100. One-hand mode always sends
        // 0,0. width and height must exceed 1.
        int posX = isOneHand ? 0 : Math.round(event.getX() * (MyScreen.screenWidth - 1) / (width - 1));
        int posY = isOneHand ? 0 : Math.round(event.getY() * (MyScreen.screenHeight - 1) / (height - 1));
        if (action == MotionEvent.ACTION_DOWN) {
            MyKernel.setRenderPaused(false);
            if (isOneHand) {
                int bgColor = ContextCompat.getColor((MyKernel) holder.activity, R.color.colorRGB);
                view.setBackgroundColor(bgColor);
            }
            // Touch id 256 is not forwarded while arrowShapeEnabled, but the reserved fields below
            // still record it.
            if (!MyKernel.arrowShapeEnabled || touchId != 256) {
                MyKernel.setTouchAction(true, touchId, posX, posY);
            }
            MyScreen.keyState = touchId;
            MyScreen.touchX = posX;
            MyScreen.touchY = posY;
        } else if (action == MotionEvent.ACTION_UP) {
            if (isOneHand) {
                int bgColor = ContextCompat.getColor((MyKernel) holder.activity, R.color.colorRGBH);
                view.setBackgroundColor(bgColor);
            }
            if (!MyKernel.arrowShapeEnabled || touchId != 256) {
                MyKernel.setTouchAction(false, touchId, posX, posY);
            }
        }
        // Returning false lets the view handle the event as well.
        view.performClick();
        return false;
    }
}
