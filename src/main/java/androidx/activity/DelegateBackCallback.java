package androidx.activity;

import android.window.OnBackInvokedCallback;

import app.delegate.WindowDelegate;

/** The platform back callback of a window delegate: a back press goes to the delegate. */
public final class DelegateBackCallback implements OnBackInvokedCallback {
    public final WindowDelegate delegate;
    public final int mode;

    public DelegateBackCallback(WindowDelegate delegate, int mode) {
        this.delegate = delegate;
        this.mode = mode;
    }

    @Override
    public void onBackInvoked() {
        delegate.onBackPressed();
    }
}
