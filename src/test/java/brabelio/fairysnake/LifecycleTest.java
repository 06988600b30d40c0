/*
 * Checks MyKernel's activity lifecycle under Robolectric through Host. A fresh launch removes .ppm
 * dumps but keeps saves, settings survive a destroy and relaunch, the launch count grows only on
 * fresh starts, a running loop credits rewards and reacts to pause and resume, and a recreated
 * activity keeps its dumps and still answers a touch pick. Each test starts with Host.launch; the
 * last two end with Host.stopLoop so the loop thread does not outlive them. Engine-side values are
 * read through EngineProbe.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ui.GameFlags;
import app.ui.MenuButton;
import app.ui.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void freshStartCleansDumpsStartsLoopAndMakesDebugFolders() throws Exception {
        // Both files are made before launch so the startup cleanup has something to act on:
        // afterwards the .ppm dump must be gone while save1.dat is kept.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File dump = new File(dir, "old.ppm"), save = new File(dir, "save1.dat");
        assertTrue(dump.createNewFile() && save.createNewFile());
        Host.launch();
        assertFalse(dump.exists());
        assertTrue(save.exists());
        assertTrue(new File(dir, "dump_debug").isDirectory());
        assertEquals(dir + "/", GameFlags.appPath);
        // The loop runs on its own thread, so the state is polled; drawn > 0 shows at least one
        // frame reached the engine.
        assertTrue("the loop shows menu 0", Host.waitFor(() -> EngineProbe.read("drawn") > 0 && EngineProbe.read("running") == 1));
        assertEquals(48000, EngineProbe.read("sampleRate"));
    }

    @Test
    public void settingsLastAndLaunchCountGrowsOnlyOnFreshStarts() throws Exception {
        Host.launch();
        // The count is taken after the first launch, so the later checks measure only the launches
        // below.
        long count = GameFlags.launchCount;
        GameFlags.musicEffect = false;
        GameFlags.musicVolume = 33;
        GameFlags.languageIndex = 2;
        // The settings are changed before teardown and overwritten after it, so the relaunch can
        // only show the earlier values if they were stored during pause, stop or destroy and read
        // back on launch.
        Host.controller.pause().stop().destroy();
        GameFlags.musicEffect = true;
        GameFlags.musicVolume = 80;
        GameFlags.languageIndex = 0;

        MyKernel kernel = Host.launch();
        assertFalse(GameFlags.musicEffect);
        assertEquals(33, GameFlags.musicVolume);
        assertEquals(2, GameFlags.languageIndex);
        assertEquals(count + 1, GameFlags.launchCount);

        MyKernel.iLoopCounter = 7;
        Bundle state = new Bundle();
        // saveInstanceState writes iLoopCounter into the Bundle; a setup with that Bundle restores
        // 7 and leaves launchCount as it was, so a restore is not counted as a fresh start.
        Host.controller.pause().saveInstanceState(state).stop().destroy();
        assertEquals(7, state.getInt("iLoopCounter"));
        MyKernel.iLoopCounter = 0;
        Host.controller = org.robolectric.Robolectric.buildActivity(MyKernel.class).setup(state);
        assertEquals(7, MyKernel.iLoopCounter);
        assertEquals(count + 1, GameFlags.launchCount);
    }

    @Test
    public void theRunningLoopCreditsRewardsAndPausesRendering() throws Exception {
        GameFlags.musicEffect = true;
        MyKernel kernel = Host.launch();
        // Both the running flag and a ready rewarded ad are awaited before the reward is shown.
        assertTrue("the loop marks the game running", Host.waitFor(() -> GameFlags.gameRunning && MyKernel.mAdMobile.rewardedAd.isReady()));
        int cash = EngineProbe.read("cash");
        // Popup 1 with true adds to the engine's cash and, once the main looper idles, shows the
        // rewarded string in a toast.
        kernel.showPopupAd(1, true);
        Host.idle();
        assertTrue(EngineProbe.read("cash") > cash);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains(kernel.getString(R.string.you_have_been_rewarded)));
        // Pausing sets the engine's paused flag and stops the music; resuming clears the flag and
        // asks for a menu redraw.
        Host.controller.pause();
        assertEquals(1, EngineProbe.read("paused"));
        assertFalse(MyKernel.sGameMusic.isPlaying());
        Host.controller.resume();
        assertEquals(0, EngineProbe.read("paused"));
        assertTrue(MyKernel.bRedrawMenu);
        Host.stopLoop();
        assertFalse("the ended loop is not running", GameFlags.gameRunning);
    }

    @Test
    public void aRecreatedActivityIsAnsweredByTheEngineAndKeepsItsDumps() throws Exception {
        Host.launch();
        assertTrue(Host.waitFor(() -> GameFlags.gameRunning && MenuScreen.currentMenu == 0));
        File dump = new File(GameFlags.appPath, "kept.ppm");
        assertTrue(dump.createNewFile());
        // recreate gives a new activity instance; the dump made before it must still be there,
        // unlike the fresh start in the first test.
        MyKernel kernel = Host.controller.recreate().get();
        assertTrue("a restore deletes no dump", dump.delete());
        // The flag is cleared so that the wasInvalidated check below reflects only drawing done
        // after the pick.
        shadowOf(kernel.pBitmapView).clearWasInvalidated();
        MenuButton second = MenuScreen.menuLayouts[0].items[1];
        MyScreen.touchX = second.centerX;
        MyScreen.touchY = second.centerY;
        // Showing a menu clears the key, so the touch is given again until the pick is made.
        assertTrue("the new activity shows the answer", Host.waitFor(() -> {
            // The touch is armed again only while the heading is not yet the one that picking item
            // 1 of menu 0 sets.
            if (MyScreen.keyState == 0 && !"#889".equals(MenuScreen.heading)) MyScreen.keyState = 0x100;
            return kernel.pTextTalk.getText().toString().endsWith("#889") && kernel.pTextTalk.isShown();
        }));
        assertTrue(shadowOf(kernel.pBitmapView).wasInvalidated());
        Host.stopLoop();
    }
}
