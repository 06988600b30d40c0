/*
 * Tests the settings dialog that a back press opens on the main menu. Each test launches MyKernel
 * through Host and then stops the game loop, so the loop can no longer change menus while the test
 * drives the UI itself. GameFlags fields are static and outlive a test, so they are reset before
 * each test and restored after changing them. The tests check that the dialog is filled from
 * GameFlags and that its controls write GameFlags at once. They also check that the negative
 * button hands language, voice and icon settings to the engine, read back through EngineProbe.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.ui.GameFlags;
import app.ui.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    MyKernel kernel;

    @Before
    public void start() throws Exception {
        // Reset because controlsApplyAndOkSendsTheOptions changes these statics and the order of
        // tests is not fixed.
        GameFlags.languageIndex = 0;
        GameFlags.musicEffect = true;
        kernel = Host.launch();
        Host.stopLoop();
        // With this true, TouchTest's long press opens no dialog; every test here starts with it
        // false.
        MyKernel.arrowShapeEnabled = false;
    }

    private AlertDialog open() {
        kernel.onBackPressed();
        // The back press only posts work, so the main looper runs before the dialog can be
        // expected.
        Host.idle();
        assertNotNull("the settings dialog is open", GameFlags.dialog);
        return GameFlags.dialog;
    }

    @Test
    public void backPressOpensTheFilledDialogAndAgainClosesIt() {
        AlertDialog dialog = open();
        assertTrue(dialog.isShowing());
        // Only the start is checked, as updateLanguageLabel rewrites the lines after the first.
        assertTrue(((TextView) dialog.findViewById(R.id.version_text)).getText().toString().startsWith("Version: 101"));
        CheckBox music = dialog.findViewById(R.id.check_music);
        assertTrue(music.isChecked());
        assertEquals("\uD83C\uDFB5 #802", music.getText().toString());
        ChipGroup languages = dialog.findViewById(R.id.language_chips);
        assertEquals(MyKernel.getSupportedLocales(), languages.getChildCount());
        assertTrue(((Chip) languages.getChildAt(0)).isChecked());
        // The test fixes a boundary: chip 17 is enabled and chip 18 is not.
        assertTrue(languages.getChildAt(17).isEnabled());
        assertFalse(languages.getChildAt(18).isEnabled());
        RadioGroup speed = dialog.findViewById(R.id.speed_group);
        assertEquals(speed.getChildAt(GameFlags.speedIndex).getId(), speed.getCheckedRadioButtonId());
        assertFalse(speed.getChildAt(0).isEnabled());
        assertEquals(String.valueOf(GameFlags.gamingSpeed), ((TextView) dialog.findViewById(R.id.speed_value)).getText().toString());
        assertEquals("Save file: " + GameFlags.saveName, ((TextView) dialog.findViewById(R.id.save_name)).getText().toString());

        // The second back press dismisses the dialog, and the dismiss listener from
        // GameFlags.showDialog clears GameFlags.dialog.
        kernel.onBackPressed();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertNull(GameFlags.dialog);
    }

    @Test
    public void controlsApplyAndOkSendsTheOptions() {
        AlertDialog dialog = open();
        // Music is started first so that unchecking the box can be seen to stop it.
        kernel.startMusicPlayer(1, true);
        ((CheckBox) dialog.findViewById(R.id.check_music)).performClick();
        assertFalse(GameFlags.musicEffect);
        assertFalse(MyKernel.sGameMusic.isPlaying());
        ((SeekBar) dialog.findViewById(R.id.volume_bar)).setProgress(50);
        assertEquals(50, GameFlags.musicVolume);
        ((CheckBox) dialog.findViewById(R.id.check_icons)).performClick();
        assertFalse(GameFlags.iconMessage);

        ChipGroup languages = dialog.findViewById(R.id.language_chips);
        // Picking chip 2 sets languageIndex to 2 and switches the default locale to fr_FR at once.
        languages.getChildAt(2).performClick();
        assertEquals(2, GameFlags.languageIndex);
        assertEquals(new Locale("fr", "FR"), Locale.getDefault());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        // Icons were unchecked above, so the engine reads icon 0.
        assertEquals(2, EngineProbe.read("language"));
        assertEquals(GameFlags.voiceEffect ? 1 : 0, EngineProbe.read("voice"));
        assertEquals(0, EngineProbe.read("icon"));
        assertNull(GameFlags.dialog);
        // Restores the flags and reapplies language 0, so that later tests do not run under the
        // French locale.
        GameFlags.languageIndex = 0;
        GameFlags.iconMessage = true;
        GameFlags.musicEffect = true;
        kernel.applyGameLanguage();
    }

    @Test
    public void noDialogWhileAnotherMenuShows() {
        kernel.showMenuItems(2, 0, "#2");
        kernel.onBackPressed();
        Host.idle();
        assertNull(GameFlags.dialog);
        // Puts the menu back to 0, since currentMenu is static and would otherwise block the
        // dialog in later tests.
        MenuScreen.currentMenu = 0;
    }
}
