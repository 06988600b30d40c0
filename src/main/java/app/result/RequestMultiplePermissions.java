package app.result;

import H.i_2;

import I0.g_2;
import I0.j_2;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import x.d_2;

public final class RequestMultiplePermissions
        extends ActivityResultContract
{
    @Override
    public final Intent createIntent(ComponentActivity context, Object input) {
        String[] permissions = (String[]) input;
        K0.a_2.q(context, "context");
        K0.a_2.q(permissions, "input");
        // These action and extra names are what the permission request flow reads, so they must
        // stay exact.
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        K0.a_2.p(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
        return intent;
    }

    // answers at once when every requested permission is already granted
    @Override
    public final i_2 getSynchronousResult(ComponentActivity context, Object input) {
        String[] permissions = (String[]) input;
        K0.a_2.q(context, "context");
        K0.a_2.q(permissions, "input");
        // An empty request is answered at once without launching anything.
        if (permissions.length == 0) {
            return new i_2(j_2.c);
        }
        for (String permission : permissions) {
            // A non-zero result for any one permission means there is no immediate answer.
            if (d_2.a(context, permission) != 0) return null;
        }
        // The capacity is never below 16. LinkedHashMap keeps the keys in request order.
        int capacity = K0.a_2.U(permissions.length);
        if (capacity < 16) capacity = 16;
        LinkedHashMap results = new LinkedHashMap(capacity);
        for (String permission : permissions) {
            results.put(permission, Boolean.TRUE);
        }
        return new i_2(results);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        Map map = j_2.c;
        // -1 is Activity.RESULT_OK. Any other code, or missing data, returns j_2.c.
        if (resultCode != -1 || intent == null) return map;

        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) return map;

        ArrayList grantResults = new ArrayList(intArrayExtra.length);
        for (int result : intArrayExtra) {
            // 0 is PackageManager.PERMISSION_GRANTED, so every other code counts as denied.
            grantResults.add(Boolean.valueOf(result == 0));
        }

        ArrayList permissions = new ArrayList();
        for (String permission : stringArrayExtra) {
            // Null names are dropped before pairing by position, so later results shift onto
            // earlier names.
            if (permission != null) {
                permissions.add(permission);
            }
        }

        Iterator it1 = permissions.iterator();
        Iterator it2 = grantResults.iterator();
        ArrayList pairs = new ArrayList(Math.min(permissions.size(), grantResults.size()));
        // Pairing stops at the shorter list: 3 names and 2 results give 2 pairs.
        while (it1.hasNext() && it2.hasNext()) {
            Object permission = it1.next();
            Object granted = it2.next();
            pairs.add(new H0.a_2(permission, granted));
        }
        return g_2.J0(pairs);
    }
}
