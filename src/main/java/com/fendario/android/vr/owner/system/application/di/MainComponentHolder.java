/*
 * Lazily creates the single MainComponent for the process and runs one-time library setup
 * alongside it. getInstance uses double-checked locking on a volatile field, so the build and
 * setup happen once even if several threads call it first. getInstanceIfExist returns null until
 * then.
 */
package com.fendario.android.vr.owner.system.application.di;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.fendario.android.vr.owner.BuildConfig;
import com.fendario.android.vr.owner.system.application.OwnerApplication;
import com.fendario.android.vr.owner.utils.VRNonFatalException;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

public class MainComponentHolder {

    private static volatile MainComponent instance = null;

    private MainComponentHolder() {}

    public static MainComponent getInstanceIfExist() {
        return instance;
    }

    public static MainComponent getInstance(Context fromContext) {
        // The application context is used, so the module receives it and not whatever Activity or
        // service context the caller passed.
        if (instance == null) {
            Context appcontext = fromContext.getApplicationContext();
            synchronized (MainComponentHolder.class) {
                if (instance == null) {
                    instance = DaggerMainComponent.builder().mainModule(new MainModule( appcontext )).build();

                    // Runs inside the lock and only on the creating call, so Joda-Time, Fabric and
                    // the cookie sync manager are each set up once.
                    initAppLibrariesAndSettings(appcontext);
                    // A context that is not OwnerApplication is reported to Crashlytics as a
                    // non-fatal; the component is still returned.
                    if ( !(appcontext instanceof OwnerApplication) ) {
                        Crashlytics.log("a context that isn't OwnerApplication " + appcontext.getClass().getName() );
                        Crashlytics.logException( new VRNonFatalException("used other context type " + appcontext.getClass().getName() ) );
                    }
                }
            }
        }
        return instance;
    }

    private static void initAppLibrariesAndSettings(Context context) {
        Log.d("MainComponentHolder", "init: ");
        // Initialize the Joda-Time library
        JodaTimeAndroid.init(context);


        // Crashlytics is disabled for debug builds
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(BuildConfig.DEBUG_MODE)
                .build();

        // Initialize Fabric with the debug-disabled crashlytics.
        Fabric.with(context, new Crashlytics.Builder().core(crashlyticsCore).build(), new Crashlytics());

        // Initialize the Cookie settings manager
        CookieSyncManager.createInstance(context);

        // Debug builds get StrictMode thread and VM policies that log violations, and thread
        // violations also show a dialog. The allow calls that follow permit disk reads and writes
        // on the current thread.
        if (BuildConfig.DEBUG_MODE) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyDialog()
                    .penaltyLog()
                    .build());
            StrictMode.allowThreadDiskReads();
            StrictMode.allowThreadDiskWrites();
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }
}
