// Stand-in for the Crashlytics/Fabric crash reporter (not served by any registry here, and it reports
// to Google's services). It writes to android.util.Log instead.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private Fabric() {
    }

    /** Starts the given kits; here only logged. */
    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "kit started: " + kit);
        }
        return new Fabric();
    }
}
