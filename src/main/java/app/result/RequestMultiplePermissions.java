/*
 * Requests several runtime permissions at once and reports a map from each permission name to
 * whether it was granted. createIntent packs the names into a request Intent. getSynchronousResult
 * lets the caller skip the request when nothing needs asking. parseResult reads the parallel name
 * and grant-code arrays back from the returned Intent and pairs them by position into an ordered
 * map. In both entry points the input must be a String array.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RequestMultiplePermissions
        extends ActivityResultContract
{
    @Override
    public final Intent createIntent(ComponentActivity context, Object input) {
        // The cast throws ClassCastException for any other type; null passes the cast and is
        // rejected by the check below.
        String[] permissions = (String[]) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "input");
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
        return intent;
    }

    // answers at once when every requested permission is already granted
    @Override
    public final SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        String[] permissions = (String[]) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "input");
        // An empty request resolves at once to an empty map instead of a launch.
        if (permissions.length == 0) {
            return new SynchronousResult(MapsKt.emptyMap());
        }
        // One ungranted permission returns null, so the whole set goes through the request Intent,
        // including the names already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return null;
        }
        // The capacity comes from mapCapacity and is floored at 16. LinkedHashMap keeps the input
        // order, and a duplicate name collapses into one entry.
        int capacity = MapsKt.mapCapacity(permissions.length);
        if (capacity < 16) capacity = 16;
        LinkedHashMap results = new LinkedHashMap(capacity);
        for (String permission : permissions) {
            results.put(permission, Boolean.TRUE);
        }
        return new SynchronousResult(results);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        Map map = MapsKt.emptyMap();
        // Any code but RESULT_OK, or missing data, returns the empty map.
        if (resultCode != Activity.RESULT_OK || intent == null) return map;

        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Both arrays are required; if either is missing the result is the empty map.
        if (intArrayExtra == null || stringArrayExtra == null) return map;

        ArrayList grantResults = new ArrayList(intArrayExtra.length);
        for (int result : intArrayExtra) {
            // Every code but PERMISSION_GRANTED counts as denied.
            grantResults.add(Boolean.valueOf(result == PackageManager.PERMISSION_GRANTED));
        }

        // Null names are dropped before pairing by position, so names [A, null, B] with codes [0,
        // -1, 0] give A to true and B to false.
        ArrayList permissions = new ArrayList();
        for (String permission : stringArrayExtra) {
            if (permission != null) {
                permissions.add(permission);
            }
        }

        Iterator it1 = permissions.iterator();
        Iterator it2 = grantResults.iterator();
        // Pairing stops at the shorter list, so any extra names or extra codes are ignored.
        ArrayList pairs = new ArrayList(Math.min(permissions.size(), grantResults.size()));
        while (it1.hasNext() && it2.hasNext()) {
            Object permission = it1.next();
            Object granted = it2.next();
            pairs.add(new Pair(permission, granted));
        }
        // toMap keeps the last value for a repeated name and preserves first-seen order.
        return MapsKt.toMap(pairs);
    }
}
