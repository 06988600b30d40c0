/*
 * Checks the group button panel and the chip rows with the loop stopped. showGroupMain labels the
 * group buttons and builds one bottom chip per difficulty name, checking the chip whose byte is 1
 * and setting difficultyIndex to match. setCasterPower adds top chips, and a click on one reaches
 * the engine's power value. Clicks go through performClick, so the chips' listeners run as they
 * would on a device.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    @Test
    public void groupPanelAndMagicChipsReachTheEngine() throws Exception {
        MyKernel kernel = Host.launch();
        Host.stopLoop();
        kernel.showGroupMain(new String[] {"g0", "g1", "g2", "g3"}, new String[] {"easy", "hard"}, new byte[] {0, 1});
        Host.idle();
        assertEquals("g2", kernel.pMenuButtons[2].getText().toString());
        assertEquals(2, kernel.mChipBottom.getChildCount());
        assertTrue(((Chip) kernel.mChipBottom.getChildAt(1)).isChecked());
        assertEquals(1, MyKernel.difficultyIndex);
        // Tapping the chip that is already checked keeps it checked and leaves the index; tapping
        // chip 0 moves both the check and the index.
        kernel.mChipBottom.getChildAt(1).performClick();
        assertTrue("a re-tapped current chip stays checked", ((Chip) kernel.mChipBottom.getChildAt(1)).isChecked());
        assertEquals(1, MyKernel.difficultyIndex);
        kernel.mChipBottom.getChildAt(0).performClick();
        assertEquals(0, MyKernel.difficultyIndex);
        assertTrue(((Chip) kernel.mChipBottom.getChildAt(0)).isChecked());
        assertFalse(((Chip) kernel.mChipBottom.getChildAt(1)).isChecked());

        // Power 2 gives three top chips, for 0 to 2; clicking the third sets the engine's power to
        // 2.
        kernel.setCasterPower(2);
        Host.idle();
        assertEquals(3, kernel.mChipTop.getChildCount());
        assertEquals("#1002", ((Chip) kernel.mChipTop.getChildAt(2)).getText().toString());
        kernel.mChipTop.getChildAt(2).performClick();
        assertEquals(2, EngineProbe.read("power"));
    }
}
