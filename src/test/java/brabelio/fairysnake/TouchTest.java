/*
 * Tests the touch controls that TouchControls attaches: a menu button sends its key flag and marks
 * itself pressed by its background colour. A touch on the bitmap view sends 0x100 with the
 * position in screen pixels and picks the button under it. A long press on the bitmap opens the
 * clear-data dialog, but only with arrowShapeEnabled false. Each test launches MyKernel, stops the
 * game loop and calls MyScreen.UpdateCurrentPlayer with -1.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.GameFlags;
import app.ui.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
    MyKernel kernel;

    @Before
    public void start() throws Exception {
        kernel = Host.launch();
        Host.stopLoop();
        MyScreen.UpdateCurrentPlayer(-1);
    }

    /**
     * Builds an event with equal down and event times and no meta state, and dispatches it through
     * the view so the attached touch listener receives it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aMenuButtonPicksTheFocusedItem() {
        kernel.showMenuItems(0, 0, null);
        View pick = kernel.pMenuButtons[4];
        touch(pick, MotionEvent.ACTION_DOWN, 3, 3);
        assertEquals(0x10, EngineProbe.read("touchAction"));
        assertEquals(1, EngineProbe.read("touchDown"));
        // A menu button reports no position, only its flag, so touchX stays 0.
        assertEquals(0, EngineProbe.read("touchX"));
        assertEquals(ContextCompat.getColor(kernel, R.color.colorRGB), ((ColorDrawable) pick.getBackground()).getColor());
        touch(pick, MotionEvent.ACTION_UP, 3, 3);
        assertEquals(0, EngineProbe.read("touchDown"));
        assertEquals(ContextCompat.getColor(kernel, R.color.colorRGBH), ((ColorDrawable) pick.getBackground()).getColor());
        // A button press leaves the focused item, index 0, selected.
        assertEquals(0, kernel.getSelectedItem(0, false, false));
    }

    @Test
    public void theBitmapSendsScaledPositionsAndPicksTheTouchedButton() {
        kernel.showMenuItems(0, 0, null);
        MyKernel.arrowShapeEnabled = false;
        View bitmap = kernel.pBitmapView;
        app.ui.MenuButton second = MenuScreen.menuLayouts[0].items[1];
        // Maps screen pixels to view pixels so that the listener's scaling back lands on the
        // button's centre; for example, centerX 100, view width 201 and screen width 101 give 100
        // × 200 / 100 = 200. A delta of 1 allows for rounding.
        float x = second.centerX * (bitmap.getWidth() - 1f) / (MyScreen.screenWidth - 1);
        float y = second.centerY * (bitmap.getHeight() - 1f) / (MyScreen.screenHeight - 1);
        touch(bitmap, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(0x100, EngineProbe.read("touchAction"));
        assertEquals(second.centerX, EngineProbe.read("touchX"), 1);
        assertEquals(second.centerY, EngineProbe.read("touchY"), 1);
        touch(bitmap, MotionEvent.ACTION_UP, x, y);
        assertEquals(1, kernel.getSelectedItem(0, false, false));
    }

    @Test
    public void longPressOnTheBitmapOpensTheClearDataDialog() {
        MyKernel.arrowShapeEnabled = false;
        kernel.pBitmapView.performLongClick();
        Host.idle();
        // The long press's 32 is sent shifted left by 12, that is 131072.
        assertEquals(32 << 12, EngineProbe.read("touchAction"));
        assertNotNull(GameFlags.dialog);
        assertTrue(GameFlags.dialog.isShowing());
        // Dismissing clears GameFlags.dialog, so the assertNull below checks the second press
        // alone.
        GameFlags.dialog.dismiss();
        Host.idle();
        MyKernel.arrowShapeEnabled = true;
        int before = EngineProbe.read("touchAction");
        kernel.pBitmapView.performLongClick();
        assertEquals("nothing while a menu shows", before, EngineProbe.read("touchAction"));
        assertNull(GameFlags.dialog);
    }
}
