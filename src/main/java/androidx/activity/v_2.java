package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;

/** API 34: the platform back callback of y_2 that also follows the back gesture. */
public final class v_2 {
    public static final v_2 a = new v_2();

    public OnBackInvokedCallback a(final q_2 started, final q_2 progressed, final r_2 invoked, final r_2 cancelled) {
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
