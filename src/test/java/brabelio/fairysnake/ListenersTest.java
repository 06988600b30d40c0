/*
 * Drives the small listener and runnable classes of app.ui directly, on a launched kernel whose
 * game loop is stopped first so nothing else changes the shared flags. Each class is checked by
 * its effect: the soft keyboard shown, a controller's upload flag, a run counter, a dialog
 * dismissed, and GameFlags fields set from a radio group and a check box. The changed flags are
 * put back at the end, as GameFlags is static and shared with later tests.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.CheckBoxListener;
import app.ui.DialogCloseListener;
import app.ui.DispatchRunnable;
import app.ui.GameFlags;
import app.ui.MainRunnable;
import app.ui.RadioSelectionListener;
import app.ui.ToggleMessageListener;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    @Test
    public void runnablesAndSettingsListenersDoTheirJobs() throws Exception {
        MyKernel kernel = Host.launch();
        Host.stopLoop();

        EditText field = new EditText(kernel);
        kernel.setContentView(field);
        // Code 2 on an EditText asks for the soft keyboard; code 1 on the controller sets its
        // uploadNow flag.
        new DispatchRunnable(2, field, false).run();
        InputMethodManager keyboard = kernel.getSystemService(InputMethodManager.class);
        assertTrue("the soft keyboard is asked for", shadowOf(keyboard).isSoftInputVisible());
        com.applovin.exoplayer2.b.g_2.a_2 controller = new com.applovin.exoplayer2.b.g_2.a_2();
        new DispatchRunnable(1, controller, true).run();
        assertTrue(controller.uploadNow);
        // The counter is read first, so the check proves that MainRunnable(5) made exactly one
        // run.
        int runs = com.applovin.impl.sdk.utils.w_2.runs;
        new MainRunnable(5).run();
        assertEquals(runs + 1, com.applovin.impl.sdk.utils.w_2.runs);

        AlertDialog dialog = GameFlags.showDialog(new AlertDialog.Builder(kernel).setMessage("m"), true);
        // The listener dismisses the dialog, and after the looper idles GameFlags.dialog is null
        // again.
        new DialogCloseListener(0).onClick(dialog, 0);
        Host.idle();
        assertFalse(dialog.isShowing());
        assertNull(GameFlags.dialog);

        RadioGroup group = new RadioGroup(kernel);
        for (int i = 0; i < 3; i++) group.addView(new RadioButton(kernel));
        // The listener maps the checked child's position to speedIndex: checking the third button
        // gives 2.
        group.setOnCheckedChangeListener(new RadioSelectionListener(group));
        ((RadioButton) group.getChildAt(2)).setChecked(true);
        assertEquals(2, GameFlags.speedIndex);

        CheckBox box = new CheckBox(kernel);
        box.setChecked(false);
        // With the box unchecked, listener 1 turns soundEffect off, and ToggleMessageListener 1
        // turns verboseMessages off and posts a toast.
        new CheckBoxListener(box, 1).onClick(box);
        assertFalse(GameFlags.soundEffect);
        new ToggleMessageListener(box, kernel, 1).onClick(box);
        assertFalse(GameFlags.verboseMessages);
        Host.idle();
        assertEquals("#810", ShadowToast.getTextOfLatestToast().toString());
        // These static flags are restored to the values the other tests expect.
        GameFlags.soundEffect = true;
        GameFlags.verboseMessages = true;
        GameFlags.speedIndex = 1;
    }
}
