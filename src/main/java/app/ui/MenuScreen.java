/*
 * Keeps the state of the game's button menus in static fields and draws a row of three touch
 * cells. The constructor builds five ButtonLayouts, one per menu, from the screen size and the
 * archive file count. showMenu then fills the chosen menu's labels from mapped strings, speaks a
 * changed heading and resets input and focus. getNextIndex and getPrevIndex move focus with
 * wrap-around, and handleRectClick draws the cells and reports a touch. The constructor must run
 * before showMenu or the index helpers, since they read menuLayouts.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

public final class MenuScreen {
    public static long lastChangeTime;
    public static final String[] menuPrefixes = new String[]{"", "💾 ", "📂 ", "💰 ", "👑 "};
    /**
     * Columns per menu: the constructor divides a menu's item count by it to get the row count
     * passed to ButtonLayout, so 6 items over 2 columns give 3 rows.
     */
    public static final int[] menuCounts = new int[5];
    public static final String[][] menuItems = new String[5][];
    public static final ButtonLayout[] menuLayouts = new ButtonLayout[5];
    /**
     * Three touch cells along the bottom edge, built by the constructor and drawn by
     * handleRectClick.
     */
    public static final Rect[] itemRects = new Rect[3];
    /**
     * Heading last passed to showMenu; volatile, so a read from another thread sees the latest
     * write.
     */
    public static volatile String heading = null;
    public static int defaultIndex;
    public static int focusIndex;
    public static int pressedIndex = -1;
    /**
     * handleRectClick handles as many cells as this array has entries, so it may hold at most
     * three, one per itemRects cell; null draws nothing.
     */
    public static boolean[] visibleFlags = null;
    public static int currentMenu = 0;
    /**
     * Cell picked by the last touch in handleRectClick and drawn blinking; -1 means none.
     */
    public static int selectedItem = -1;
    public volatile boolean running = true;
    public final MyKernel kernel;
    public MenuScreen(MyKernel kernel){
        this.kernel = kernel;
        // Each construction rebuilds all the static arrays, so MyScreen's dimensions and
        // GameFlags.archiveFiles must be set beforehand.
        menuCounts[0] = 1;
        menuCounts[1] = 2;
        menuCounts[2] = 2;
        menuCounts[3] = 2;
        menuCounts[4] = 2;
        menuItems[0] = new String[2];
        // Menus 1 and 2 get one slot per archive file at this moment; showMenu writes one label
        // per file, so the file count must not grow before the next construction.
        menuItems[1] = new String[GameFlags.archiveFiles.size()];
        menuItems[2] = new String[GameFlags.archiveFiles.size()];
        menuItems[3] = new String[6];
        menuItems[4] = new String[6];
        int startX = MyScreen.screenWidth / 8;
        int centerY = MyScreen.screenHeight * 21 / 40;
        int buttonWidth = MyScreen.screenWidth - startX * 3;
        int buttonHeight = MyScreen.screenHeight * 5 / 32;
        String[] labels = menuItems[0];
        // Menu 0: -2/1 = -2, so its two buttons stack in 2 rows of a single column.
        int specialColumn = -labels.length / menuCounts[0];
        int columnStep = buttonWidth + startX;
        // Example on an 800 by 1280 screen: startX 100, buttonWidth 500, buttonHeight 200, stepY
        // 250, centerY 672; the single column advances 600, so both buttons centre at x 400, on
        // rows 547 and 797.
        menuLayouts[0] = new ButtonLayout(labels, startX, centerY, buttonWidth, buttonHeight, specialColumn, 0, columnStep, buttonHeight * 5 / 4);
        int gap = MyScreen.screenWidth / 40;
        int rowCenterY = MyScreen.screenHeight * 7 / 16;
        int x = MyScreen.scratchPoint.x;
        int halfGap = gap * 2;
        // Menus 1 to 4 use this as the button width and this plus one gap as the column step,
        // taken from MyScreen.scratchPoint.x at construction.
        int leftX = x - halfGap;
        int rowHeight = MyScreen.screenHeight * 5 / 32;
        labels = menuItems[1];
        // This value comes from menu 1's slot count and is reused for menu 2. With 4 slots it is
        // -2: 2 rows of 2. Menus 3 and 4 count their own, so their 6 items form 3 rows of 2.
        specialColumn = -labels.length / menuCounts[1];
        menuLayouts[1] = new ButtonLayout(labels, gap, rowCenterY, leftX, rowHeight, specialColumn, columnStep, leftX + gap, rowHeight + gap);
        menuLayouts[2] = new ButtonLayout(menuItems[2], gap, rowCenterY, leftX, rowHeight, specialColumn, columnStep, leftX + gap, rowHeight + gap);
        specialColumn = -menuItems[3].length / menuCounts[3];
        menuLayouts[3] = new ButtonLayout(menuItems[3], gap, rowCenterY, leftX, rowHeight, specialColumn, columnStep, leftX + gap, rowHeight + gap);
        // Only menu 4 gets this narrower width, 17/40 of the screen less 2 gaps, while its columns
        // still step by leftX + gap; at width 800 that is 340 - 40 = 300.
        buttonWidth = MyScreen.screenWidth * 17 / 40 - halfGap;
        specialColumn = -menuItems[4].length / menuCounts[4];
        menuLayouts[4] = new ButtonLayout(menuItems[4], gap, rowCenterY, buttonWidth, rowHeight, specialColumn, columnStep, leftX + gap, rowHeight + gap);
        int cellWidth = MyScreen.screenWidth / 3;
        int cellTop = (MyScreen.screenHeight) - 125;
        int cellLeft = 3;
        int cellBottom = (MyScreen.screenHeight) - 3;
        for (int i = 0; i < 3; i ++) {
            // Example, width 800 and height 1280: cellWidth 266, cells span x 3 to 262, 269 to 528
            // and 535 to 794, each from y 1155 to 1277.
            itemRects[i] = new Rect(cellLeft, cellTop, cellLeft + cellWidth - 7, cellBottom);
            cellLeft += cellWidth;
        }

    }

    /**
     * Steps forward and wraps. With 6 items, start 4 and step 3, the result is 7-6 = 1. A
     * wrapped result not below the start returns the start, and with no items a start of -1
     * stays -1.
     */
    public static int getNextIndex(int menu, int index, int step) {
        int nextIndex = index + step;
        if (nextIndex < menuLayouts[menu].items.length) {
            return nextIndex;
        }
        nextIndex -= menuLayouts[menu].items.length;
        if (nextIndex < index) {
            return nextIndex;
        }
        return index;
    }

    /**
     * Steps backward and wraps to length + prevIndex, the same column. A result not above the
     * start returns the start.
     */
    public static int getPrevIndex(int menu, int index, int step) {
        int prevIndex = index - step;
        if (prevIndex >= 0) {
            return prevIndex;
        }
        // Example: 6 items, start 1, step 2: -1 wraps to 5, which is above 1 and so returned.
        prevIndex = menuLayouts[menu].items.length + prevIndex;
        if (prevIndex > index) {
            return prevIndex;
        }
        return index;
    }

    // Draws the player info buttons and returns the index of the touched one, or -1.
    public static int handleRectClick() {
        if (visibleFlags != null) {
            for (int i = 0; i < visibleFlags.length; i++) {
                int color;
                if (i == selectedItem) {
                    // Bit 512 of the millisecond clock flips every 512 ms, so the selected cell
                    // alternates between magenta and cyan; other cells are white.
                    color = (SystemClock.elapsedRealtime() & 512) != 0 ? Color.MAGENTA : Color.CYAN;
                } else {
                    color = Color.WHITE;
                }
                Rect rect = itemRects[i];
                // Each cell is drawn before its touch test, so a hit returns early and leaves the
                // later cells undrawn in that call.
                MyScreen.DrawRect(rect.left, rect.top, rect.right, rect.bottom, color);
                int left = itemRects[i].left;
                int top = itemRects[i].top;
                int right = itemRects[i].right;
                int bottom = itemRects[i].bottom;
                // A touch counts only when bit 256 of keyState is set and the point lies strictly
                // inside the cell. keyState is then zeroed so the same touch fails the test on
                // the next call.
                if ((MyScreen.keyState & 256) != 0 && left < MyScreen.touchX && top < MyScreen.touchY && MyScreen.touchX < right && MyScreen.touchY < bottom) {
                    Log.w("studio_log", "PlayerInfoClick: i = " + i + " iTouchButton = " + MyScreen.keyState);
                    selectedItem = i;
                    MyScreen.keyState = 0;
                    return i;
                }
            }
        }
        return -1;
    }

    public final void showMenu(int newMenu, int selectDefaultButton, String heading) {
        int i;
        currentMenu = newMenu;
        if (newMenu == 0) {
            // Menu 0 always takes the main-menu heading string, whatever heading was passed.
            heading = MyScreen.altResources.getString(R.string.main_menu_heading);
        }
        // The parameter shadows the static field, hence MenuScreen.heading; speech starts only for
        // a non-null heading that differs from the last one, so reopening with the same heading
        // stays silent.
        if (!(heading == null || heading.equals(MenuScreen.heading))) {
            this.kernel.startTextSpeech(heading, 1);
        }
        MenuScreen.heading = heading;
        ButtonLayout[] layouts = menuLayouts;
        String[][] items = menuItems;
        // Each branch writes a label both into menuItems and into the layout's button, since
        // ButtonLayout copied the then-null labels at construction.
        if (newMenu == 0) {
            for (i = 0; i < items[newMenu].length; i++) {
                items[newMenu][i] = MyScreen.GetMappedString(i + 888);
                layouts[newMenu].items[i].label = items[newMenu][i];
                Log.v("studio_log", "start_menu: i = " + i + " mItems[iMenu][i] = " + items[newMenu][i]);
            }
        } else if (newMenu <= 2) {
            for (i = 0; i < GameFlags.archiveFiles.size(); i++) {
                items[newMenu][i] = MyScreen.GetMappedString(i + 891);
                layouts[newMenu].items[i].label = items[newMenu][i];
            }
        } else if (newMenu == 3) {
            for (i = 0; i < items[newMenu].length; i++) {
                items[newMenu][i] = MyScreen.GetMappedString(i + 881);
                layouts[newMenu].items[i].label = items[newMenu][i];
            }
        } else if (newMenu == 4) {
            for (i = 0; i < items[newMenu].length; i++) {
                items[newMenu][i] = MyScreen.GetMappedString(i + 865);
                layouts[newMenu].items[i].label = items[newMenu][i];
            }
        }
        // Clearing keyState here drops any touch still pending from the previous screen.
        MyScreen.keyState = 0;
        pressedIndex = -1;
        running = true;
        lastChangeTime = SystemClock.elapsedRealtime();
        defaultIndex = selectDefaultButton;
        // Focus starts on button 0, the first index after -1.
        focusIndex = getNextIndex(newMenu, -1, 1);
        Log.w("studio_log", "start_menu: iMenu = " + newMenu + " iDefault = " + selectDefaultButton + " mMenuHeading = " + MenuScreen.heading);
    }
}
