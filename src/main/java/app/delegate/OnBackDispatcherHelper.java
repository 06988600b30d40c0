/*
 * Registers and removes a back callback for a WindowDelegate on the platform back dispatcher. The
 * dispatcher and callback are taken as Object and cast, so passing any other type throws
 * ClassCastException.
 */
package app.delegate;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.DelegateBackCallback;

public abstract class OnBackDispatcherHelper {
    public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, WindowDelegate windowDelegate) {
        DelegateBackCallback callback = new DelegateBackCallback(windowDelegate, 1);
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        // The callback is returned so the caller can pass the same object to
        // unregisterBackCallback with the same dispatcher.
        return callback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callbackObject) {
        OnBackInvokedCallback callback = (OnBackInvokedCallback) callbackObject;
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(callback);
    }
}
