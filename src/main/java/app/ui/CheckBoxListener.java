package app.ui;

import android.view.View;
import android.widget.CheckBox;

import brabelio.fairysnake.MyKernel;

public final class CheckBoxListener implements View.OnClickListener {
    public final int mode;
    public final CheckBox checkBox;

    public CheckBoxListener(CheckBox box, int type) {
        mode = type;
        checkBox = box;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 stores the music flag and starts or pauses the player at once. Mode 1 stores
        // speech, and other modes store the voice option.
        if (mode == 0) {
            GameFlags.musicEffect = checkBox.isChecked();
            if (GameFlags.musicEffect) {
                MyKernel.sGameMusic.start();
            } else {
                MyKernel.sGameMusic.pause();
            }
        } else if (mode == 1) {
            GameFlags.soundEffect = checkBox.isChecked();
        } else {
            GameFlags.voiceEffect = checkBox.isChecked();
        }
    }
}
