package app.delegate;

import android.view.MenuItem;
import android.view.ViewGroup;

import compat.ViewAnimator;
import compat.ViewInsetsApi;
import compat.ViewSupport;

import menu.PanelMenu;

import mode.BaseActionMode;
import mode.ModeCallback;

import java.util.WeakHashMap;

/**
 * Forwards every mode callback to delegateCallback and adds window bookkeeping around prepare and
 * destroy.
 */
public final class ActionModeWrapper implements ModeCallback {
    public final WindowDelegate owner;
    public final ModeCallback delegateCallback;

    public ActionModeWrapper(WindowDelegate delegate, ModeCallback callback) {
        this.owner = delegate;
        this.delegateCallback = callback;
    }

    @Override
    public final boolean onPrepareMode(BaseActionMode mode, PanelMenu menu) {
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        // Insets are requested before the wrapped callback prepares the mode.
        ViewInsetsApi.requestApplyInsets(this.owner.subDecor);
        return this.delegateCallback.onPrepareMode(mode, menu);
    }

    @Override
    public final boolean onModeItemClicked(BaseActionMode mode, MenuItem menuItem) {
        return this.delegateCallback.onModeItemClicked(mode, menuItem);
    }

    @Override
    public final void onDestroyMode(BaseActionMode mode) {
        // The wrapped callback runs first, before the popup show is unposted and the fade-out
        // starts.
        this.delegateCallback.onDestroyMode(mode);
        WindowDelegate delegate = this.owner;
        if (delegate.actionModePopup != null) {
            // A still-posted popup show is removed so the popup cannot appear after the mode has
            // ended.
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator animator = delegate.fadeAnimator;
            if (animator != null) {
                animator.cancel();
            }
            animator = ViewSupport.animate(delegate.actionModeView);
            animator.alpha(0.0f);
            delegate.fadeAnimator = animator;
            // AnimListener kind 2 hides the view, dismisses the popup or requests insets, closes
            // the mode and clears fadeAnimator when the fade ends.
            animator.setListener(new AnimListener(this, 2));
        }
        DelegateCallback callback = delegate.hostCallback;
        if (callback != null) {
            // The host is told while actionMode still holds the finished mode; only then is the
            // field cleared.
            callback.onSupportActionModeFinished(delegate.actionMode);
        }
        delegate.actionMode = null;
        ViewGroup viewGroup = delegate.subDecor;
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        ViewInsetsApi.requestApplyInsets(viewGroup);
        delegate.updateBackCallback();
    }

    @Override
    public final boolean onCreateMode(BaseActionMode mode, PanelMenu menu) {
        return this.delegateCallback.onCreateMode(mode, menu);
    }
}
