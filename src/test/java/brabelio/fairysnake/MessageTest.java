/*
 * Checks the kernel's user-facing output with the game loop stopped: toasts and text-to-speech,
 * the talk and help text views, the bottom panel's margin, error snackbars, music playback and
 * volume, the game language and bitmap rendering. Speech is read through the Robolectric shadow of
 * MyKernel.sTts and toasts through ShadowToast, each after idling the main looper so posted work
 * has run. soundEffect is turned on before each launch so that a previous test cannot leave speech
 * muted.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.ui.GameFlags;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    MyKernel kernel;

    @Before
    public void start() throws Exception {
        GameFlags.soundEffect = true;
        kernel = Host.launch();
        Host.stopLoop();
    }

    private String spoken() {
        return shadowOf(MyKernel.sTts).getLastSpokenText();
    }

    @Test
    public void messagesAreShownAndSpokenUnlessTheModeIsNegative() {
        kernel.showMessage(1, "first");
        Host.idle();
        assertEquals("first", ShadowToast.getTextOfLatestToast().toString());
        assertEquals("first", spoken());
        // A negative mode still shows the toast but speaks nothing, so the last spoken text stays
        // "first"; with soundEffect off, startTextSpeech speaks nothing either.
        kernel.showMessage(-1, "quiet");
        Host.idle();
        assertEquals("quiet", ShadowToast.getTextOfLatestToast().toString());
        assertEquals("first", spoken());
        GameFlags.soundEffect = false;
        kernel.startTextSpeech("off", 0);
        Host.idle();
        assertEquals("speech off speaks nothing", "first", spoken());
    }

    @Test
    public void talkTextShowsSpeaksAndHides() {
        kernel.showTalkText("hello");
        Host.idle();
        assertEquals(View.VISIBLE, kernel.pTextTalk.getVisibility());
        assertTrue("on screen", kernel.pTextTalk.isShown());
        assertTrue(kernel.pTextTalk.getText().toString().endsWith("hello"));
        assertEquals("hello", spoken());
        // A null text hides the talk view as INVISIBLE.
        kernel.showTalkText(null);
        Host.idle();
        assertEquals(View.INVISIBLE, kernel.pTextTalk.getVisibility());

        // Item 5 puts "#2005" in the help text; -1 hides the help view.
        kernel.setDescriptionItem(5, false);
        TextView help = kernel.findViewById(R.id.help_desc);
        assertEquals("#2005", help.getText().toString());
        kernel.setDescriptionItem(-1, false);
        assertEquals(View.INVISIBLE, help.getVisibility());

        kernel.setBottomPanelVisible(true, true);
        assertEquals(View.VISIBLE, kernel.mPanelTalk.getVisibility());
        // The margin is 7/25 of the surface height, taken as at least 2: a height of 500 gives
        // 140, while a height of 0 gives 2 * 7 / 25 = 0 in integer division.
        assertEquals(Math.max(2, kernel.pGLSurfaceView.getHeight()) * 7 / 25,
                ((ConstraintLayout.LayoutParams) kernel.mPanelTalk.getLayoutParams()).bottomMargin);
        kernel.hideTextView(kernel.pTextMusic);
        assertEquals(View.INVISIBLE, kernel.pTextMusic.getVisibility());
    }

    @Test
    public void errorsShowARedSnackbarOrAMessageWhileADialogIsOpen() {
        kernel.showErrorMessage("broken");
        Host.idle();
        TextView text = kernel.findViewById(R.id.snackbar_text);
        assertNotNull("a snackbar is shown", text);
        assertEquals("broken", text.getText().toString());
        // The snackbar text may wrap to 10 lines, and the bar's background is the opaque red
        // checked below.
        assertEquals(10, text.getMaxLines());
        View bar = (View) text.getParent().getParent();
        assertEquals(0xffff0000, ((ColorDrawable) bar.getBackground()).getColor());

        GameFlags.showDialog(new AlertDialog.Builder(kernel).setMessage("open"), true);
        kernel.showTodoFeature();
        Host.idle();
        assertEquals(kernel.getString(R.string.todo), ShadowToast.getTextOfLatestToast().toString());
        GameFlags.dialog.dismiss();
        Host.idle();
        assertNull(GameFlags.dialog);
    }

    @Test
    public void musicPlaysFromTheAudioBankAndStops() {
        GameFlags.musicEffect = true;
        GameFlags.musicVolume = 80;
        kernel.startMusicPlayer(1, true);
        Host.idle();
        assertTrue(MyKernel.sGameMusic.isPlaying());
        assertTrue(MyKernel.sGameMusic.isLooping());
        // A musicVolume of 80 gives a left volume of 0.64, not 0.8, so the volume is not applied
        // as a plain fraction.
        assertEquals(0.64f, shadowOf(MyKernel.sGameMusic).getLeftVolume(), 0.001f);
        assertEquals("\ud83c\udfbc1 #3001", kernel.pTextMusic.getText().toString());
        // Track 0 stops the player.
        kernel.startMusicPlayer(0, false);
        assertFalse(MyKernel.sGameMusic.isPlaying());
    }

    @Test
    public void gameLanguageSetsLocaleAndResources() {
        GameFlags.languageIndex = 1;
        kernel.applyGameLanguage();
        // Index 1 sets the default locale to de_DE and reconfigures MyScreen.altResources; index 0
        // is applied again because the default locale is global and would leak into other tests.
        assertEquals(new Locale("de", "DE"), Locale.getDefault());
        assertEquals("de", MyScreen.altResources.getConfiguration().getLocales().get(0).getLanguage());
        GameFlags.languageIndex = 0;
        kernel.applyGameLanguage();
    }

    @Test
    public void renderBitmapMarksTheBitmapDrawn() {
        // Pending work is run first so that the count read next already includes it, and
        // renderBitmap must then add exactly one.
        Host.idle();
        int drawn = EngineProbe.read("drawn");
        kernel.renderBitmap();
        Host.idle();
        assertEquals(drawn + 1, EngineProbe.read("drawn"));
    }
}
