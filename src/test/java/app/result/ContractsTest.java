/*
 * Checks two activity-result contracts under Robolectric. The first is the multiple-permission
 * request, including its shortcut that answers without launching when every permission is already
 * granted. The second passes an Intent straight through and wraps the reply.
 */
package app.result;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    static final String CAMERA = "android.permission.CAMERA", AUDIO = "android.permission.RECORD_AUDIO";

    @Test
    public void permissionsAnswerAtOnceWhenAllAreGrantedAndParseResults() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        Intent request = contract.createIntent(activity, new String[] {CAMERA});
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(new String[] {CAMERA}, request.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS"));

        // Not granted yet, so there is no synchronous answer. Once CAMERA is granted the answer
        // comes at once, but adding AUDIO, still denied, gives null again.
        assertNull(contract.getSynchronousResult(activity, new String[] {CAMERA}));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertEquals(Map.of(CAMERA, true), contract.getSynchronousResult(activity, new String[] {CAMERA}).getValue());
        assertNull(contract.getSynchronousResult(activity, new String[] {CAMERA, AUDIO}));
        // An empty request is answered at once with an empty map.
        assertEquals(Map.of(), contract.getSynchronousResult(activity, new String[0]).getValue());

        // Worked case: the null name is dropped, leaving CAMERA and AUDIO to pair with 0, which is
        // PERMISSION_GRANTED, and -1, so CAMERA maps to true and AUDIO to false.
        Intent result = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[] {CAMERA, null, AUDIO})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {0, -1});
        assertEquals("nulls are dropped, then names and results pair up", Map.of(CAMERA, true, AUDIO, false),
                contract.parseResult(Activity.RESULT_OK, result));
        // A cancelled result yields an empty map whatever the data holds.
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_CANCELED, result));

        StartIntentContract start = new StartIntentContract();
        Intent data = new Intent("x");
        assertSame(data, start.createIntent(activity, data));
        ActivityResult parsed = (ActivityResult) start.parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, parsed.getResultCode());
        assertSame(data, parsed.getData());
        assertNull(start.getSynchronousResult(activity, data));
    }
}
