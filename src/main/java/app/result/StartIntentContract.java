package app.result;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

public final class StartIntentContract extends ActivityResultContract {
    @Override
    public final Intent createIntent(ComponentActivity context, Object input) {
        // The input intent is launched unchanged.
        Intent intent = (Intent) input;
        K0.a_2.q(context, "context");
        K0.a_2.q(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // The result code and data come back together without any interpretation.
        return new ActivityResult(resultCode, intent);
    }
}
