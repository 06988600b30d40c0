package app.result;

import H.i_2;

import android.content.Intent;

import androidx.activity.ComponentActivity;

public abstract class ActivityResultContract {

    public abstract Intent createIntent(ComponentActivity context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * The default gives no synchronous result; contracts that can answer without launching
     * override it.
     */
    public i_2 getSynchronousResult(ComponentActivity context, Object input) {
        K0.a_2.q(context, "context");
        return null;
    }
}
