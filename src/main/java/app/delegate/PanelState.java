package app.delegate;

import androidx.appcompat.view.menu.MenuBuilder;

/** One panel of a window: its feature id, its menu, and whether it is open. */
public final class PanelState {
    public final int featureId;
    public MenuBuilder menu;
    public boolean isOpen;
    public boolean refreshMenuContent;

    public PanelState(int featureId) {
        this.featureId = featureId;
    }
}
