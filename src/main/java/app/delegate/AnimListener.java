/*
 * Finishes the fades of a WindowDelegate's action-mode view, with kind choosing both the target's
 * type and the work. Kind 0 takes a PopupRunnable and kind 1 a WindowDelegate; both make the view
 * visible at start and leave it fully opaque at end. Any other kind takes an ActionModeWrapper and
 * completes a fade-out by hiding the view and closing the mode. The target must have the type its
 * kind expects, or the cast throws ClassCastException.
 */
package app.delegate;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class AnimListener extends ViewPropertyAnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(View view) {
        switch (kind) {
            case 0:
                PopupRunnable popupRunnable = (PopupRunnable) target;
                // Alpha is forced to 1 whatever value the animation reached, then the listener is
                // detached and fadeAnimator cleared, so the next fade starts from null.
                popupRunnable.owner.actionModeView.setAlpha(1.0f);
                popupRunnable.owner.fadeAnimator.setListener(null);
                popupRunnable.owner.fadeAnimator = null;
                return;
            case 1:
                WindowDelegate windowDelegate = (WindowDelegate) target;
                windowDelegate.actionModeView.setAlpha(1.0f);
                windowDelegate.fadeAnimator.setListener(null);
                windowDelegate.fadeAnimator = null;
                return;
            default:
                ActionModeWrapper actionModeWrapper = (ActionModeWrapper) target;
                // Fade-out end: the view is hidden, then the popup is dismissed or, with no popup,
                // the view's View parent is asked to apply insets again.
                actionModeWrapper.owner.actionModeView.setVisibility(View.GONE);
                WindowDelegate windowDelegate2 = actionModeWrapper.owner;
                if (windowDelegate2.actionModePopup != null) {
                    windowDelegate2.actionModePopup.dismiss();
                } else if (windowDelegate2.actionModeView.getParent() instanceof View) {
                    ViewCompat.requestApplyInsets((View) windowDelegate2.actionModeView.getParent());
                }
                // fadeAnimator must still be set at this point, since it is dereferenced without a
                // null check.
                windowDelegate2.actionModeView.closeMode();
                windowDelegate2.fadeAnimator.setListener(null);
                windowDelegate2.fadeAnimator = null;
                ViewCompat.requestApplyInsets(windowDelegate2.subDecor);
                return;
        }
    }

    @Override
    public final void onAnimationStart(View view) {
        switch (this.kind) {
            // Kinds 0 and 1 make the view visible as the fade-in begins; the fade-out kind does
            // nothing at start.
            case 0:
                ((PopupRunnable) this.target).owner.actionModeView.setVisibility(View.VISIBLE);
                return;
            case 1:
                WindowDelegate windowDelegate = (WindowDelegate) this.target;
                windowDelegate.actionModeView.setVisibility(View.VISIBLE);
                // Only kind 1 also refreshes insets on a View parent.
                if (windowDelegate.actionModeView.getParent() instanceof View) {
                    ViewCompat.requestApplyInsets((View) windowDelegate.actionModeView.getParent());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
