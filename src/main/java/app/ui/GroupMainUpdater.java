package app.ui;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import brabelio.fairysnake.MyKernel;

/**
 * Fills the group panel: the group names on the four group buttons, and one difficulty chip per
 * title, checked where its state is not 0; a tap picks that difficulty.
 */
public final class GroupMainUpdater implements Runnable {
    public final MyKernel kernel;
    public final String[] titles;
    public final byte[] states;
    public final String[] groups;

    public GroupMainUpdater(MyKernel activity, String[] chipTitles, byte[] chipStates, String[] groupNames) {
        kernel = activity;
        titles = chipTitles;
        states = chipStates;
        groups = groupNames;
    }

    @Override
    public void run() {
        for (int i = 0; i < groups.length && i < 4; i++) {
            kernel.pMenuButtons[i].setText(groups[i]);
        }
        final ChipGroup chips = kernel.mChipBottom;
        chips.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final Chip chip = addChip(kernel, chips, titles[i], 1);
            if (i < states.length && states[i] != 0) {
                chip.setChecked(true);
                MyKernel.difficultyIndex = i;
            }
        }
    }

    /** Adds a checkable chip whose taps go to MenuClickListener with the given action. */
    static Chip addChip(MyKernel kernel, ChipGroup chips, String text, int action) {
        final Chip chip = new Chip(kernel);
        chip.setText(text);
        chip.setCheckable(true);
        chip.setOnClickListener(new MenuClickListener(kernel, action));
        chips.addView(chip);
        return chip;
    }
}
