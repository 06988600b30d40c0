package app.ui;

import com.google.android.material.chip.ChipGroup;

import brabelio.fairysnake.MyKernel;

/**
 * Shows one magic chip per power the caster has, from 0 up to its level; a tap picks that power.
 */
public final class CasterPowerUpdater implements Runnable {
    public final int powerLevel;
    public final MyKernel kernel;

    public CasterPowerUpdater(int level, MyKernel activity) {
        powerLevel = level;
        kernel = activity;
    }

    @Override
    public void run() {
        final ChipGroup chips = kernel.mChipTop;
        chips.removeAllViews();
        for (int i = 0; i <= powerLevel; i++) {
            GroupMainUpdater.addChip(kernel, chips, MyKernel.getMagicPower(i), 0);
        }
    }
}
