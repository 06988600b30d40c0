/*
 * Runs deferred work for a WindowDelegate, chosen by kind. Kind 0 carries out the menu
 * invalidations collected in the delegate's pendingMenuFeatures mask, then resets the mask and its
 * pending flag. Any other kind shows the action-mode popup and fades its view in, with
 * AnimListener kind 0 finishing the fade.
 */
package app.delegate;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public final class PopupRunnable implements Runnable {
    public final WindowDelegate owner;
    public final int kind;

    public PopupRunnable(WindowDelegate delegate, int kind) {
        this.kind = kind;
        this.owner = delegate;
    }

    @Override
    public final void run() {
        WindowDelegate delegate = this.owner;
        switch (kind) {
            case 0:
                // Each set bit triggers one invalidation: bit 1 for the options panel, bit 4096
                // for the support action bar; any other bit is cleared with the mask and triggers
                // nothing.
                if ((delegate.pendingMenuFeatures & 1) != 0) {
                    delegate.invalidateMenuFeature(Window.FEATURE_OPTIONS_PANEL);
                }
                if ((delegate.pendingMenuFeatures & 4096) != 0) {
                    delegate.invalidateMenuFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
                }
                delegate.menuInvalidationPending = false;
                delegate.pendingMenuFeatures = 0;
                return;
            default:
                // The popup is shown before any fade starts, at the top edge and spanning the
                // width, with the action-mode view as the anchor for its window.
                delegate.actionModePopup.showAtLocation(delegate.actionModeView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                ViewPropertyAnimatorCompat animator = delegate.fadeAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                boolean fadeIn = false;
                // Fades only when the sub-decor is installed and already laid out; otherwise the
                // view is shown at once at full alpha.
                if (delegate.subDecorInstalled) {
                    ViewGroup viewGroup = delegate.subDecor;
                    if (viewGroup != null) {
                        if (ViewCompat.isLaidOut(viewGroup)) {
                            fadeIn = true;
                        }
                    }
                }
                if (fadeIn) {
                    // Alpha starts at 0 so the move to 1 is visible; the listener makes the view
                    // visible when the animation starts.
                    delegate.actionModeView.setAlpha(0.0f);
                    animator = ViewCompat.animate(delegate.actionModeView);
                    animator.alpha(1.0f);
                    delegate.fadeAnimator = animator;
                    animator.setListener(new AnimListener(this, 0));
                } else {
                    delegate.actionModeView.setAlpha(1.0f);
                    delegate.actionModeView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
