/*
 * Launches the caller's Intent unchanged and wraps the returned result code and data Intent in an
 * ActivityResult; it gives no synchronous shortcut.
 */
package app.result;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

public final class StartIntentContract extends ActivityResultContract {
    @Override
    public final Intent createIntent(ComponentActivity context, Object input) {
        Intent intent = (Intent) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // Every result code, and a null Intent, is wrapped as is without checks.
        return new ActivityResult(resultCode, intent);
    }
}
