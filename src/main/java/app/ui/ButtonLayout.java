/*
 * Lays out a grid of MenuButton objects from a label array, storing each button at its label's
 * index. Columns advance left to right by stepX, or by wideWidth for a column equal to a
 * non-negative wideColumn. Rows are stacked stepY apart and centred on midY.
 */
package app.ui;

public final class ButtonLayout {
    public final MenuButton[] items;

    // A negative wideColumn gives the number of buttons stacked in each column.
    public ButtonLayout(String[] labels, int left, int midY, int itemWidth, int itemHeight, int wideColumn, int wideWidth, int stepX, int stepY) {
        int rowCount;
        this.items = new MenuButton[labels.length];
        if (wideColumn >= 0) {
            rowCount = 1;
        } else {
            rowCount = -wideColumn;
        }
        // Example: 6 labels and wideColumn -3 give 3 rows and 2 columns; a non-negative wideColumn
        // gives a single row with one column per label.
        int columnCount = labels.length / rowCount;
        if (stepX <= 0) {
            stepX = itemWidth;
        }
        if (stepY <= 0) {
            stepY = itemHeight;
        }
        // Centres the stack on midY: 3 rows 100 apart around 500 start at 400, giving rows at 400,
        // 500 and 600.
        int top = midY - ((rowCount - 1) * stepY) / 2;
        for (int column = 0; column < columnCount; column++) {
            int advance;
            int buttonWidth;
            if (column == wideColumn) {
                advance = wideWidth;
            } else {
                advance = stepX;
            }
            if (column == wideColumn) {
                buttonWidth = wideWidth;
            } else {
                buttonWidth = itemWidth;
            }
            for (int row = 0; row < rowCount; row++) {
                // Labels fill row by row: row 0 takes labels 0 to columnCount-1, and row 1 starts
                // at label columnCount.
                int index = column + (row * columnCount);
                // x uses the column's advance, not the button width, so each button sits in the
                // middle of its column slot.
                int cx = (advance / 2) + left;
                int cy = top + (row * stepY);
                String label = labels[index];
                MenuButton menuButton = new MenuButton();
                menuButton.centerX = cx;
                menuButton.centerY = cy;
                menuButton.halfWidth = buttonWidth / 2;
                menuButton.halfHeight = itemHeight / 2;
                menuButton.left = cx - menuButton.halfWidth;
                menuButton.top = cy - menuButton.halfHeight;
                menuButton.right = cx + menuButton.halfWidth;
                menuButton.bottom = cy + menuButton.halfHeight;
                menuButton.label = label;
                menuButton.sideText = null;
                this.items[index] = menuButton;
            }
            left += advance;
        }
    }
}
