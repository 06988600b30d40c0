/*
 * Base contract: a subclass builds the Intent to launch from an input and maps the returned result
 * code and Intent back to a value.
 */
package app.result;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract {

    public abstract Intent createIntent(ComponentActivity context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * The default checks the context and returns null, which gives no immediate result; a subclass
     * may override it to answer without launching.
     */
    public androidx.activity.result.contract.ActivityResultContract.SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
