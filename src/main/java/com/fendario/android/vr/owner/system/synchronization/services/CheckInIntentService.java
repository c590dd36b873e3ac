/*
 * Sends a device check-in to the server on the IntentService worker thread. Install and update
 * times come from the intent, and a request is built describing the device, OS build, locale, time
 * zone, notification setting and enabled features. The request goes to the client with a response
 * handler that also receives the feature manager, synchronizer and preferences. Dependencies are
 * injected in onCreate so they are set before any intent is handled. The static builders are
 * public so other callers can build the same request; the shorter one passes zero timestamps,
 * which end up as null.
 */
package com.fendario.android.vr.owner.system.synchronization.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.checkin.CheckInApiRequest;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;
import com.fendario.android.vr.owner.utils.FeatureManager;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

@Deprecated
public class CheckInIntentService extends IntentService {

    private static final String TAG = CheckInIntentService.class.getSimpleName();

    @Inject protected VRSClient vrsClient;
    @Inject protected VRSharedPreferences sharedPreferences;
    @Inject protected Synchronizer synchronizer;
    @Inject protected FeatureManager featureManager;
    @Inject protected VRContext vrContext;

    public CheckInIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onHandleIntent, which reads every injected field.
        MainComponentHolder.getInstance(this).inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: start checking service");
        // Without an intent there are no timestamps, so no check-in is sent at all.
        if (intent == null) {
            Log.w(TAG, "Null intent passed");
            return;
        }

        // Missing extras default to 0, which the builder sends as null rather than as a zero time.
        final long appInstallTimestamp = intent.getLongExtra("APP_INSTALL_TIMESTAMP", 0L);
        final long appUpdateTimestamp = intent.getLongExtra("APP_UPDATE_TIMESTAMP", 0L);

        final CheckInApiRequest request =
            buildCheckinApiRequest(getApplicationContext(), featureManager, sharedPreferences, appInstallTimestamp, appUpdateTimestamp);
        // The Runnable given to the handler has an empty body, so running it has no effect for
        // this service.
        vrsClient.sendCheckIn(request, new CheckInResponseHandler(featureManager, synchronizer, sharedPreferences, new Runnable() {
            @Override
            public void run() {
            }
        }));
    }

    public static CheckInApiRequest buildCheckinApiRequest(final Context context, final FeatureManager featureManager, final VRSharedPreferences sharedPreferences) {
        return buildCheckinApiRequest(context, featureManager, sharedPreferences, 0, 0);
    }

    /**
     * HardwareIds lint is suppressed because the request reads Settings.Secure.ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static CheckInApiRequest buildCheckinApiRequest(final Context context, final FeatureManager featureManager, final VRSharedPreferences sharedPreferences, final long appInstallTimestamp, final long appUpdateTimestamp) {
        // Offset of the default zone at this moment, so daylight saving is included; for example,
        // 19800000 ms becomes 330 minutes and -18000000 ms becomes -300, with integer division
        // truncating toward zero.
        int millis = TimeZone.getDefault().getOffset(new Date().getTime());
        int minutes = millis / (1000 * 60);
        // Times go out in epoch seconds: the current time, and the last-opened millis divided by
        // 1000 (for example, 90500 ms becomes 90). Zero or negative install, update and
        // last-opened values are sent as null.
        CheckInApiRequest request = new CheckInApiRequest(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
            android.os.Build.VERSION.RELEASE,
            android.os.Build.VERSION.INCREMENTAL,
            android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL,
            Settings.Secure.getString(context.getContentResolver(), "bluetooth_name"),
            Locale.getDefault(),
            "8.5.1",
            String.valueOf(3483),
            NotificationManagerCompat.from(context).areNotificationsEnabled(),
            featureManager.getEnabledFeatures(),
            System.currentTimeMillis() / 1000,
            TimeZone.getDefault().getID(),
            minutes,
            appInstallTimestamp > 0 ? appInstallTimestamp : null,
            appUpdateTimestamp > 0 ? appUpdateTimestamp : null,
            sharedPreferences.getLastOpenedMillis() > 0 ? sharedPreferences.getLastOpenedMillis() / 1000 : null);
        return request;
    }
}
