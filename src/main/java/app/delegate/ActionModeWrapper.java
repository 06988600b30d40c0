/*
 * Wraps an action-mode callback so each event still reaches the wrapped callback while the owning
 * WindowDelegate's action-mode UI is kept in step. Prepare requests fresh insets on the sub-decor
 * before forwarding. Destroy first forwards to the wrapped callback, then fades out the
 * action-mode view, tells the host callback and clears the delegate's actionMode.
 */
package app.delegate;

import android.view.MenuItem;

import android.view.Menu;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public final class ActionModeWrapper implements ActionMode.Callback {
    public final WindowDelegate owner;
    public final ActionMode.Callback delegateCallback;

    public ActionModeWrapper(WindowDelegate delegate, ActionMode.Callback callback) {
        this.owner = delegate;
        this.delegateCallback = callback;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Insets are requested before the wrapped callback prepares the menu, so the inset pass is
        // queued whatever that callback returns.
        ViewCompat.requestApplyInsets(this.owner.subDecor);
        return this.delegateCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        return this.delegateCallback.onActionItemClicked(mode, menuItem);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.delegateCallback.onDestroyActionMode(mode);
        WindowDelegate delegate = this.owner;
        if (delegate.actionModePopup != null) {
            // Drops a show of the popup still posted on the decor view, so it cannot run after the
            // mode has ended.
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            // A running fade is cancelled before the fade-out takes its place in fadeAnimator; the
            // fade-out's listener, kind 2, hides the view and closes the mode when it ends.
            ViewPropertyAnimatorCompat animator = delegate.fadeAnimator;
            if (animator != null) {
                animator.cancel();
            }
            animator = ViewCompat.animate(delegate.actionModeView);
            animator.alpha(0.0f);
            delegate.fadeAnimator = animator;
            animator.setListener(new AnimListener(this, 2));
        }
        AppCompatCallback callback = delegate.hostCallback;
        if (callback != null) {
            // The host is told before actionMode is cleared, so it receives the finished mode
            // rather than null.
            callback.onSupportActionModeFinished(delegate.actionMode);
        }
        delegate.actionMode = null;
        ViewCompat.requestApplyInsets(delegate.subDecor);
        // Runs last, after actionMode is already null.
        delegate.updateBackCallback();
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return this.delegateCallback.onCreateActionMode(mode, menu);
    }
}
