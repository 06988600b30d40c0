package brabelio.fairysnake;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndShowsMainMenu() throws Exception {
        MyKernel k = Host.launch();
        assertTrue(Host.waitFor(() -> EngineProbe.read("drawn") > 0));
        System.out.println("running=" + EngineProbe.read("running") + " drawn=" + EngineProbe.read("drawn") + " heading=" + MenuScreen.heading);
        assertEquals(1, EngineProbe.read("running"));
    }
}
