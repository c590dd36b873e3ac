/*
 * Boots the application. In debug builds it installs LeakCanary unless running in LeakCanary's
 * analyzer process, then builds the shared dependency graph once. Any exception during startup is
 * logged instead of being rethrown.
 */
package com.fendario.android.vr.owner.system.application;

import android.app.Application;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;
import com.fendario.android.vr.owner.BuildConfig;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;

public class OwnerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        try {

            if (BuildConfig.DEBUG_MODE) {
                if (LeakCanary.isInAnalyzerProcess(this)) {
                    return;
                }
                LeakCanary.install(this);
            }

            // Called only for its side effect: the first call creates the component and
            // initializes libraries.
            MainComponentHolder.getInstance(this);
        } catch (Exception e) {
            Log.e(OwnerApplication.class.getSimpleName(), "onCreate: Error creating the application", e);
        }
    }

}
