package controls;

import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.GameFlags;

import brabelio.fairysnake.MyKernel;

/**
 * Mode 1: the settings' volume slider sets the music volume of the kernel target. Mode 2: the
 * speed bar shows its value on the TextView target.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Object target;
    public final int mode;

    public SeekBarListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mode == 1) {
            GameFlags.musicVolume = progress;
            ((MyKernel) target).setMusicVolume(255);
        } else {
            ((TextView) target).setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
