package app.ui;

/**
 * One button of a ButtonLayout, in screen pixels: its centre, half sizes and edges, the label
 * drawn on it and an optional text drawn to its right.
 */
public final class MenuButton {
    public int centerX, centerY, halfWidth, halfHeight;
    public int left, top, right, bottom;
    public String label;
    public String sideText;
}
