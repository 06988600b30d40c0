/*
 * Wraps four BackPressDispatcher handlers into one platform OnBackAnimationCallback, passing each
 * gesture phase to one of them with no logic of its own. The dispatcher builds it through INSTANCE
 * on API 34 and later, then registers the result through BackInvokedApi33.
 */
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;

/** API 34: the platform back callback of BackPressDispatcher that also follows the back gesture. */
public final class BackAnimationApi34 {
    public static final BackAnimationApi34 INSTANCE = new BackAnimationApi34();

    public OnBackInvokedCallback createOnBackAnimationCallback(final BackGestureConsumer started, final BackGestureConsumer progressed, final BackEventRunnable invoked, final BackEventRunnable cancelled) {
        // Returned as an OnBackInvokedCallback, so the API 33 register and unregister path takes
        // it unchanged.
        return new OnBackAnimationCallback() {
            @Override
            public void onBackStarted(BackEvent event) {
                started.accept(event);
            }

            @Override
            public void onBackProgressed(BackEvent event) {
                progressed.accept(event);
            }

            @Override
            public void onBackInvoked() {
                invoked.run();
            }

            @Override
            public void onBackCancelled() {
                cancelled.run();
            }
        };
    }
}
