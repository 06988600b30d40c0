package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioGroup group;

    public RadioSelectionListener(RadioGroup checkGroup) {
        group = checkGroup;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int idx = -1;
        // The stored group is scanned instead of using checkedId, so speedIndex is the position of
        // the first checked child. Every child must be a RadioButton.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                idx = i;
                break;
            }
        }
        // Keep the previous selection when no button is checked
        if (idx == -1) {
            return;
        }
        GameFlags.speedIndex = idx;
    }
}
