package app.delegate;

import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.window.OnBackInvokedCallback;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The state of a window that the delegate's listeners and runnables work on: its decor, the action
 * mode and its view, the panels, and the platform back callback, which is registered while an
 * action mode or a panel is open.
 */
public class WindowDelegate {
    public Window window;
    public ViewGroup subDecor;
    public boolean subDecorInstalled;
    public boolean hasActionBar;
    public boolean destroyed;
    public AppCompatCallback hostCallback;

    public ActionMode actionMode;
    public ActionBarContextView actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public ViewPropertyAnimatorCompat fadeAnimator;

    public PanelState[] panelStates;
    public boolean menuInvalidationPending;
    public int pendingMenuFeatures;

    public Object backDispatcher;
    public OnBackInvokedCallback backCallback;

    public WindowDelegate(Window window) {
        this.window = window;
    }

    /** Marks the feature's panel menu for a refresh the next time it opens. */
    public void invalidateMenuFeature(int featureId) {
        if (panelStates == null) return;
        for (PanelState panel : panelStates) {
            if (panel != null && panel.featureId == featureId) panel.refreshMenuContent = true;
        }
    }

    /** Tells the window's callback that an open panel closed, unless the window is destroyed. */
    public void notifyPanelClosed(int featureId, PanelState panel, Menu menu) {
        if (menu == null && panel != null) menu = panel.menu;
        if (panel != null && !panel.isOpen) return;
        Window.Callback callback = window.getCallback();
        if (!destroyed && callback != null) callback.onPanelClosed(featureId, menu);
    }

    public void closePanel(PanelState panel, boolean notify) {
        if (!panel.isOpen) return;
        if (notify) notifyPanelClosed(panel.featureId, panel, null);
        panel.isOpen = false;
        updateBackCallback();
    }

    /** The action bar's menu closed: the window's callback hears of it as the action bar panel. */
    public void closeActionMenu(MenuBuilder menu) {
        Window.Callback callback = window.getCallback();
        if (!destroyed && callback != null) callback.onPanelClosed(Window.FEATURE_ACTION_BAR, menu);
    }

    /**
     * The top inset left for the content: a showing action mode view takes it as its top margin,
     * so none is left; otherwise it is unchanged.
     */
    public int adjustTopInset(WindowInsetsCompat insets, Rect rect) {
        int top = insets != null ? insets.getSystemWindowInsetTop() : rect != null ? rect.top : 0;
        if (actionModeView != null && actionModeView.getVisibility() == View.VISIBLE
                && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionModeView.getLayoutParams();
            if (params.topMargin != top) {
                params.topMargin = top;
                actionModeView.setLayoutParams(params);
            }
            return 0;
        }
        return top;
    }

    /** A back press closes the action mode, else the open panels. */
    public void onBackPressed() {
        if (actionMode != null) {
            actionMode.finish();
            return;
        }
        if (panelStates != null) {
            for (PanelState panel : panelStates) {
                if (panel != null) closePanel(panel, true);
            }
        }
    }

    /** Registers the platform back callback while there is something to close, else unregisters it. */
    public void updateBackCallback() {
        boolean needed = actionMode != null;
        if (panelStates != null) {
            for (PanelState panel : panelStates) needed |= panel != null && panel.isOpen;
        }
        if (needed && backCallback == null && backDispatcher != null) {
            backCallback = OnBackDispatcherHelper.registerBackCallback(backDispatcher, this);
        } else if (!needed && backCallback != null) {
            OnBackDispatcherHelper.unregisterBackCallback(backDispatcher, backCallback);
            backCallback = null;
        }
    }
}
