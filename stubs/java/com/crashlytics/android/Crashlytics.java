// Stand-in for the Crashlytics/Fabric crash reporter (not served by any registry here, and it reports
// to Google's services). It writes to android.util.Log instead.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics implements Kit {
    private static final String TAG = "Crashlytics";

    private final CrashlyticsCore core;

    public Crashlytics() {
        this(new CrashlyticsCore.Builder().build());
    }

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /** Logs a non-fatal exception; a null one is logged as such. */
    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void setInt(String key, int value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user identifier set");
    }

    @Override
    public String toString() {
        return "Crashlytics(" + core + ")";
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
