/*
 * Click handler for the chips of a language ChipGroup, where the tapped chip's position in the
 * group is the language index. Positions 18 and beyond call kernel.showTodoFeature. A different
 * lower index is stored, applied through the kernel and shown in the label. Tapping the current
 * language changes nothing.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import brabelio.fairysnake.MyKernel;

import com.google.android.material.chip.ChipGroup;

public final class LanguageChipListener implements View.OnClickListener {
    public final ChipGroup chipGroup;
    public final MyKernel kernel;
    public final TextView label;

    public LanguageChipListener(ChipGroup group, MyKernel activity, TextView targetLabel) {
        chipGroup = group;
        kernel = activity;
        label = targetLabel;
    }

    @Override
    public void onClick(View v) {
        int jLanguageIdx = chipGroup.indexOfChild(v);
        Log.d("game_log",
                "showAppSettings: iLanguageIdx = " + GameFlags.languageIndex +
                        " jLanguageIdx = " + jLanguageIdx);
        // Indexes 0 to 17 are accepted; tapping the nineteenth chip gives 18 and is refused.
        int kSupported = 18;
        if (jLanguageIdx >= kSupported) {
            kernel.showTodoFeature();
        } else if (GameFlags.languageIndex != jLanguageIdx) {
            GameFlags.languageIndex = jLanguageIdx;
            kernel.applyGameLanguage();
            GameFlags.updateLanguageLabel(kernel, label);
        }
    }
}
