package brabelio.fairysnake;

import static org.junit.Assert.*;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ui.GameFlags;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void freshStartCleansDumpsStartsLoopAndMakesDebugFolders() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File dump = new File(dir, "old.ppm"), save = new File(dir, "save1.dat");
        assertTrue(dump.createNewFile() && save.createNewFile());
        Host.launch();
        assertFalse(dump.exists());
        assertTrue(save.exists());
        assertTrue(new File(dir, "dump_debug").isDirectory());
        assertEquals(dir + "/", GameFlags.appPath);
        assertTrue("the loop shows menu 0", Host.waitFor(() -> EngineProbe.read("drawn") > 0 && EngineProbe.read("running") == 1));
        assertEquals(48000, EngineProbe.read("sampleRate"));
    }

    @Test
    public void settingsLastAndLaunchCountGrowsOnlyOnFreshStarts() throws Exception {
        Host.launch();
        long count = GameFlags.launchCount;
        GameFlags.musicEffect = false;
        GameFlags.musicVolume = 33;
        GameFlags.languageIndex = 2;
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
        Host.controller.pause().saveInstanceState(state).stop().destroy();
        assertEquals(7, state.getInt("iLoopCounter"));
        MyKernel.iLoopCounter = 0;
        Host.controller = org.robolectric.Robolectric.buildActivity(MyKernel.class).setup(state);
        assertEquals(7, MyKernel.iLoopCounter);
        assertEquals(count + 1, GameFlags.launchCount);
    }

    @Test
    public void pauseAndResumeFollowMusicAndRendering() {
        GameFlags.musicEffect = true;
        Host.launch();
        GameFlags.gameRunning = true;
        Host.controller.pause();
        assertEquals(1, EngineProbe.read("paused"));
        assertFalse(MyKernel.sGameMusic.isPlaying());
        Host.controller.resume();
        assertEquals(0, EngineProbe.read("paused"));
        assertTrue(MyKernel.bRedrawMenu);
        GameFlags.gameRunning = false;
    }
}
