package app.ui;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.R;

import controls.TouchControls;

import androidx.appcompat.app.AlertDialog;

/**
 * Long-press handler for the touch control at index idx that acts only while
 * MyKernel.arrowShapeEnabled is false. It then sends a touch-down action whose code is the index
 * shifted left by 12 bits. For index 32 it also replaces any open dialog with a new one offering
 * two buttons. It returns false, so the long press is not consumed.
 */
public final class LongPressListener implements View.OnLongClickListener {
    public final TouchControls holder;
    public final int idx;

    public LongPressListener(TouchControls windowHolder, int index) {
        holder = windowHolder;
        idx = index;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!MyKernel.arrowShapeEnabled) {
            // For example, idx 32 gives 32 << 12 = 131072.
            MyKernel.setTouchAction(true, idx << 12, 0, 0);
        }
        if (idx == 32 && !MyKernel.arrowShapeEnabled) {
            Log.w("game_log", "mView: Long press detected");
            if (GameFlags.dialog != null) {
                GameFlags.dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity);
            TypedValue value = new TypedValue();
            builder.getContext().getTheme().resolveAttribute(android.R.attr.alertDialogIcon, value, true);
            builder.setIcon(value.resourceId);
            builder.setTitle(R.string.clear_localdata_title);
            builder.setMessage(holder.activity.getString(R.string.tips_random));
            // Through DialogCloseListener, the negative button (action 1) exits the program and
            // the positive button (action 2) only cancels the dialog.
            builder.setNegativeButton(R.string.restart_game_title, new DialogCloseListener(1));
            builder.setPositiveButton(R.string.reset_shortcut_desc, new DialogCloseListener(2));
            GameFlags.showDialog(builder, true);
        }
        return false;
    }
}
