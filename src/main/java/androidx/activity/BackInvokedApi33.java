/*
 * Thin wrappers over the platform back-invoked API for BackPressDispatcher: one builds the
 * callback, and the others register and unregister it.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * API 33: builds the platform back callback of BackPressDispatcher, and registers and unregisters
 * it.
 */
public final class BackInvokedApi33 {
    public static final BackInvokedApi33 INSTANCE = new BackInvokedApi33();

    public OnBackInvokedCallback createOnBackInvokedCallback(final BackEventRunnable onBack) {
        // On API 33 the dispatcher passes mode 2, so every back press reaches
        // BackPressDispatcher.onBackPressed.
        return onBack::run;
    }

    public void registerOnBackInvokedCallback(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    public void unregisterOnBackInvokedCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
