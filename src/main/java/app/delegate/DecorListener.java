/*
 * Serves a WindowDelegate as both its insets listener and a menu presenter callback, with kind
 * choosing the menu behaviour: kind 4 routes to the delegate's action menu, any other kind to its
 * panel states. Insets handling ignores kind: the top system inset is replaced by the delegate's
 * adjusted value and the result is passed through the view's own insets handling. Closing a menu
 * finds the panel that owns its root menu and closes it through the delegate. Opening a submenu
 * may report to the window callback and always returns true.
 */
package app.delegate;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class DecorListener implements OnApplyWindowInsetsListener, MenuPresenter.Callback {
    public final WindowDelegate owner;
    public final int kind;

    public DecorListener(WindowDelegate delegate, int kind) {
        this.kind = kind;
        this.owner = delegate;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean closeAll) {
        switch (kind) {
            case 4:
                owner.closeActionMenu(menu);
                return;
            default:
                // A submenu is mapped to its root, and the search below matches panels by that
                // root; isSubMenu remembers which case applied.
                MenuBuilder rootMenu = menu.getRootMenu();
                boolean isSubMenu = rootMenu != menu;
                if (isSubMenu) {
                    menu = rootMenu;
                }
                PanelState[] panels = owner.panelStates;
                // A null panelStates array counts as empty, so no panel is found and nothing
                // closes.
                int length = panels != null ? panels.length : 0;
                PanelState panel = null;
                int i = 0;
                while (i < length) {
                    PanelState state = panels[i];
                    if (state != null && state.menu == menu) {
                        panel = state;
                        break;
                    }
                    i++;
                }
                if (panel != null) {
                    if (isSubMenu) {
                        // Closing from a submenu first reports the root menu as closed for the
                        // panel's feature, then closes the whole panel with true, whatever
                        // closeAll says.
                        owner.notifyPanelClosed(panel.featureId, panel, rootMenu);
                        owner.closePanel(panel, true);
                        return;
                    }
                    owner.closePanel(panel, closeAll);
                    return;
                }
                return;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getSystemWindowInsetTop();
        // Example: a top inset of 80 that adjustTopInset turns into 0 gives new insets with top 0
        // and the same left, right and bottom; equal values keep the original object.
        int adjustedTop = this.owner.adjustTopInset(insets, null);
        if (top != adjustedTop) {
            int left = insets.getSystemWindowInsetLeft();
            int right = insets.getSystemWindowInsetRight();
            int bottom = insets.getSystemWindowInsetBottom();
            // The builder picks its implementation by SDK level.
            WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
            builder.setSystemWindowInsets(Insets.of(left, adjustedTop, right, bottom));
            insets = builder.build();
        }
        WindowInsets platformInsets = insets.toWindowInsets();
        if (platformInsets != null) {
            // The view's own handler is called directly; its result replaces the insets only when
            // it differs, so unchanged insets are returned as given.
            WindowInsets applied = view.onApplyWindowInsets(platformInsets);
            if (!applied.equals(platformInsets)) {
                insets = WindowInsetsCompat.toWindowInsetsCompat(applied, view);
            }
        }
        return insets;
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback;
        switch (kind) {
            case 4:
                callback = owner.window.getCallback();
                if (callback != null) {
                    // Kind 4 reports every submenu, root or not, to the window callback.
                    callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                }
                return true;
            default:
                // Other kinds report only a root menu, and only while hasActionBar is set and the
                // delegate is not destroyed; the return is true either way.
                if (menu == menu.getRootMenu() && owner.hasActionBar) {
                    callback = owner.window.getCallback();
                    if (!(callback == null || owner.destroyed)) {
                        callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                    }
                }
                return true;
        }
    }
}
