package brabelio.fairysnake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {
    @Test
    public void theEnginesLoopAsksForPicksAndAnswersThem() throws Exception {
        app.ui.GameFlags.soundEffect = true;
        Host.launch();
        // Showing a menu clears the key, so the pick is repeated until the loop has shown menu 0.
        assertTrue("the first item opens the save slots", Host.waitFor(() -> {
            if (MenuScreen.currentMenu == 0 && MyScreen.keyState == 0) MyScreen.keyState = 0x10;
            return MenuScreen.currentMenu == 1;
        }));
        // The loop may still be showing menu 1, which clears the key: it is given again until the focus moves.
        assertTrue(Host.waitFor(() -> {
            if (MyScreen.keyState == 0 && MenuScreen.focusIndex == 0) MyScreen.keyState = 8;
            return MenuScreen.focusIndex == 1;
        }));
        MyScreen.keyState = 0x40;
        assertTrue("the second slot is answered with a talk text", Host.waitFor(
                () -> shadowOf(MyKernel.sTts).getSpokenTextList().contains("#892")));
        assertTrue(Host.waitFor(() -> MyRender.kLastState.get() == 0 && MenuScreen.currentMenu == 0));
        Host.stopLoop();
        assertEquals(0, EngineProbe.read("running"));
    }
}
