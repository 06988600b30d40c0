package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** API 33: builds the platform back callback of y_2, and registers and unregisters it. */
public final class t_2 {
    public static final t_2 a = new t_2();

    public OnBackInvokedCallback a(final r_2 onBack) {
        return onBack::run;
    }

    public void b(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    public void c(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
