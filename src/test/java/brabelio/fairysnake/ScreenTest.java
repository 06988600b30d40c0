/*
 * Checks MyScreen's drawing on the shared screen bitmap with the loop stopped: text width and
 * placement, images taken from resource banks, backup and restore of the screen, rectangle
 * drawing, and picking a player cell by touch. Every test starts from a bitmap cleared to black,
 * so a pixel that is not black was drawn by that test.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;

import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    @Before
    public void start() throws Exception {
        Host.launch();
        Host.stopLoop();
        MyScreen.ClearBitmap(0xff000000);
    }

    private static int pixel(int x, int y) {
        return MyScreen.screenBitmap.getPixel(x, y);
    }

    @Test
    public void textIsMeasuredAndDrawnWithoutLeavingAShadow() {
        // The width is measureText rounded, and DrawChar returns the same width and leaves no
        // shadow offset set.
        int width = MyScreen.CharWidth(30, "W");
        assertEquals(Math.round(MyScreen.paint.measureText("W")), width);
        assertEquals(width, MyScreen.DrawChar(30, 0xffffffff, true, 100, 100, "W"));
        assertEquals(0, MyScreen.shadowDx);
        boolean drawn = false;
        // Row 90 lies 10 pixels above the baseline at y 100, within the glyph's width.
        for (int x = 100; x < 100 + width; x++) drawn |= pixel(x, 90) != 0xff000000;
        assertTrue("the glyph lies right of x and above the baseline", drawn);

        MyScreen.DrawText(30, 0xffff0000, 400, 240, 0, 0, "WWW");
        assertEquals(Paint.Align.CENTER, MyScreen.paint.getTextAlign());
    }

    @Test
    public void imagesComeFromTheirBanksWithTheModernVariantFirst() {
        MyScreen.DrawResourceBitmap(0, 1, 100, 100, 0, 0);
        // With anchors 0, 0 the image is centred on the point, so a pixel 10 below it is inside;
        // index 7 has no record and draws nothing; anchors -1, -1 put the image's left and top at
        // the point.
        assertEquals("record 1001 of bank 0, centred", 0xffe91e63, pixel(100, 110));
        MyScreen.DrawResourceBitmap(0, 7, 300, 100, 0, 0);
        assertEquals("no such record: nothing drawn", 0xff000000, pixel(300, 100));
        MyScreen.DrawResourceBitmap(0, 1, 500, 100, -1, -1);
        assertEquals("left and top at the point", 0xffe91e63, pixel(532, 160));

        MyScreen.DrawBackgroundImage(0);
        // Background image 0 starts between x 199 and 201 on row 133.
        assertEquals(0xff1a237e, pixel(201, 133));
        assertEquals(0xff000000, pixel(199, 133));
        assertNull(MyScreen.loadBitmap(2, 0));
    }

    @Test
    public void backupRestoreAndRectangles() {
        MyScreen.ClearBitmap(0xffff0000);
        // The backup holds the red screen, so restoring it undoes the blue clear.
        MyScreen.BackupScreen();
        MyScreen.ClearBitmap(0xff0000ff);
        MyScreen.RestoreScreen();
        assertEquals(0xffff0000, pixel(10, 10));
        MyScreen.DrawRect(10, 10, 50, 50, 0xff00ff00);
        // The rectangle is an outline: its left edge at x 10 turns green while the point (30, 30)
        // inside keeps the red.
        assertEquals(0xff00ff00, pixel(10, 30));
        assertEquals(0xffff0000, pixel(30, 30));
    }

    @Test
    public void playerCellsPickTheTouchedOneOnce() {
        MyScreen.keyState = 0x100;
        MyScreen.touchX = MenuScreen.itemRects[2].centerX();
        MyScreen.touchY = MenuScreen.itemRects[2].centerY();
        // With all three cells visible, a touch at cell 2's centre picks 2 and clears keyState, so
        // the same touch is not picked again.
        assertEquals(2, MyScreen.SetPlayerIndices(new boolean[] {true, true, true}, 0, false));
        assertEquals(0, MyScreen.keyState);
        assertEquals(-1, MyScreen.GetSelectedPlayer() == 2 ? -1 : 0);
        // UpdateCurrentPlayer(1) sets MenuScreen.selectedItem; it is reset to -1 and visibleFlags
        // cleared so later tests start without a player.
        MyScreen.UpdateCurrentPlayer(1);
        assertEquals(1, MenuScreen.selectedItem);
        MyScreen.UpdateCurrentPlayer(-1);
        MenuScreen.visibleFlags = null;
    }
}
