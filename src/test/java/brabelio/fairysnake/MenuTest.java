/*
 * Exercises the kernel's menu logic (showMenuItems, getSelectedItem and the MenuScreen layouts)
 * with the game loop stopped, so the tests set MyScreen.keyState and touch points themselves and
 * read back the focus, heading and return value. Before each test the player selection is reset
 * and the key cleared. Covers key focus and picking, wrapping up and down within a column, button
 * bounds on menus 3 and 4, the cancel value, the save-slot panel, the Android menu panel and arrow
 * symbols.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.GameFlags;
import app.ui.MenuButton;
import app.ui.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MyKernel kernel;

    @Before
    public void start() throws Exception {
        kernel = Host.launch();
        Host.stopLoop();
        // Clearing the player and the key keeps state from a previous test out of the first
        // getSelectedItem call.
        MyScreen.UpdateCurrentPlayer(-1);
        MyScreen.keyState = 0;
    }

    @Test
    public void keysMoveAndPickAndTouchPicksAButton() {
        kernel.showMenuItems(0, 0, null);
        // With no key nothing is picked and focus stays on 0; key 8 then moves focus to 1, and key
        // 0x10 picks the focused item, returning 1 and setting the heading.
        assertEquals(-1, kernel.getSelectedItem(0, true, false));
        assertEquals(0, MenuScreen.focusIndex);
        MyScreen.keyState = 8;
        kernel.getSelectedItem(0, true, false);
        assertEquals(1, MenuScreen.focusIndex);
        MyScreen.keyState = 0x10;
        assertEquals(1, kernel.getSelectedItem(0, true, false));
        assertEquals("#889", MenuScreen.heading);

        // The menu is reset and shown again so the touch pick starts fresh; key 0x100 with the
        // touch at item 0's centre returns 0.
        MyScreen.UpdateCurrentPlayer(-1);
        kernel.showMenuItems(0, 0, null);
        MenuButton first = MenuScreen.menuLayouts[0].items[0];
        MyScreen.keyState = 0x100;
        MyScreen.touchX = first.centerX;
        MyScreen.touchY = first.centerY;
        assertEquals(0, kernel.getSelectedItem(0, true, false));
    }

    @Test
    public void upAndDownReachTheNeighbourInTheColumnAndWrapInIt() {
        for (int menu : new int[] {0, 1, 3, 4}) {
            kernel.showMenuItems(menu, 0, "#" + menu);
            MenuButton[] items = MenuScreen.menuLayouts[menu].items;
            for (int i = 0; i < items.length; i++) {
                // A button's column is every button sharing its centerX, sorted top to bottom by
                // centerY.
                java.util.List<MenuButton> column = new java.util.ArrayList<>();
                for (MenuButton b : items) if (b.centerX == items[i].centerX) column.add(b);
                column.sort(java.util.Comparator.comparingInt(b -> b.centerY));
                int row = column.indexOf(items[i]), rows = column.size();
                for (int key : new int[] {4, 1}) {
                    MenuScreen.focusIndex = i;
                    MyScreen.keyState = key;
                    kernel.getSelectedItem(menu, false, false);
                    // Key 4 expects the row above and key 1 the row below, both wrapping: with 3
                    // rows, key 4 from row 0 gives (0 + 2) % 3 = 2, the bottom, and key 1 from row
                    // 2 gives 0.
                    MenuButton expected = column.get((row + (key == 4 ? rows - 1 : 1)) % rows);
                    assertSame("menu " + menu + " button " + i + " key " + key, expected, items[MenuScreen.focusIndex]);
                }
            }
        }
    }

    @Test
    public void theSixButtonsOfMenus3And4LieOnTheBitmap() {
        for (int menu = 3; menu <= 4; menu++) {
            for (MenuButton b : MenuScreen.menuLayouts[menu].items) {
                // Every button rectangle must lie within 0..screenWidth and 0..screenHeight of the
                // bitmap.
                assertTrue("menu " + menu + " " + b.left + "-" + b.right, b.left >= 0 && b.right <= MyScreen.screenWidth);
                assertTrue(b.top >= 0 && b.bottom <= MyScreen.screenHeight);
            }
        }
    }

    @Test
    public void cancelCountsOnlyOnACancellableMenu() {
        kernel.showMenuItems(3, 0, "#3");
        MyScreen.keyState = 0x20;
        // The cancel key 0x20 gives -1 when the menu is not cancellable and 65535 when it is.
        assertEquals(-1, kernel.getSelectedItem(3, false, false));
        assertEquals(65535, kernel.getSelectedItem(3, false, true));
        assertEquals("the cancel value sets no heading", "#3", MenuScreen.heading);
    }

    @Test
    public void saveSlotMenuShowsThePanelWithTheSlotsCount() throws Exception {
        // A save file holding the single byte 3 makes getSavedTimes(1) return 3; slot 2 has no
        // file and gives 0.
        try (FileOutputStream out = new FileOutputStream(new File(GameFlags.appPath, "save1.dat"))) {
            out.write(3);
        }
        assertEquals(3, MyKernel.getSavedTimes(1));
        assertEquals(0, MyKernel.getSavedTimes(2));
        assertTrue(MyKernel.getFileMillis(1) > 0);
        kernel.showMenuItems(1, 0, null);
        // The bitmap is cleared to black before the call draws the panel, so the pixel check sees
        // only the panel.
        MyScreen.ClearBitmap(0xff000000);
        kernel.getSelectedItem(1, false, true);
        assertEquals(4, MenuScreen.menuLayouts[1].items.length);
        assertEquals("#891", MenuScreen.menuLayouts[1].items[0].label);
        // The sample point scales with the screen: for a height of 480 the unit is 16 and the
        // point is (49, 416).
        int unit = MyScreen.screenHeight / 30;
        assertEquals("the panel's second ring", 0xff333333, MyScreen.screenBitmap.getPixel(unit * 3 + 1, MyScreen.screenHeight - unit * 4));
    }

    @Test
    public void menuPanelShowsItemsAndHidesWithoutThem() {
        String[] items = {"a", "b", "c", "d", "e", "f", "g", "h"};
        // With eight items and this index, the grid does not keep the array's order: the first
        // cell holds "e" and the seventh "c".
        kernel.setMenuItems("help", 1, "caption", items);
        Host.idle();
        assertEquals(View.VISIBLE, kernel.mPanelMenu.getVisibility());
        assertEquals("help", ((TextView) kernel.findViewById(R.id.titleLabel)).getText().toString());
        assertEquals("caption", ((TextView) kernel.findViewById(R.id.textLabel)).getText().toString());
        GridLayout grid = kernel.findViewById(R.id.gridView);
        assertEquals("e", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("c", ((TextView) grid.getChildAt(6)).getText().toString());
        // A null item array hides the panel as INVISIBLE, not GONE.
        kernel.setMenuItems("help", 1, "caption", null);
        Host.idle();
        assertEquals(View.INVISIBLE, kernel.mPanelMenu.getVisibility());
    }

    @Test
    public void arrowsGoOnTheGroupButtons() {
        // Enabling the arrow shape puts arrowSymbols[4] on the first group button; disabling it
        // puts arrowSymbols[0] back.
        kernel.updateArrowShape(true);
        Host.idle();
        assertTrue(MyKernel.arrowShapeEnabled);
        assertEquals(MyKernel.arrowSymbols[4], kernel.pMenuButtons[0].getText().toString());
        kernel.updateArrowShape(false);
        Host.idle();
        assertEquals(MyKernel.arrowSymbols[0], kernel.pMenuButtons[0].getText().toString());
    }
}
