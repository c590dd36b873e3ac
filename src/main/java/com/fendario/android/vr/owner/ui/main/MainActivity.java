/*
 * Entry screen that decides between login and routing on every resume. onCreate injects
 * dependencies, shows a fixed version string and starts the startup services. In debug builds it
 * also enables the hidden debug menu and seeds a default domain override. onResume launches
 * LoginActivity when no refresh token is stored. Otherwise it sends a login check-in; the check-in
 * callback sets the locale and the crash-report user id, registers the push token and hands the
 * launch intent to MainActivityRouter.
 */
package com.fendario.android.vr.owner.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.fendario.android.vr.owner.BuildConfig;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.checkin.CheckInApiRequest;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationIntentService;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationJobIntentService;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;
import com.fendario.android.vr.owner.system.synchronization.services.CheckInIntentService;
import com.fendario.android.vr.owner.system.synchronization.services.CheckInResponseHandler;
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService;
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking;
import com.fendario.android.vr.owner.ui.debug.DebugActivity;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.PlayServicesUtil;
import com.fendario.android.vr.owner.utils.StringUtils;
import com.fendario.android.vr.owner.utils.UrlUtils;
import com.fendario.android.vr.owner.utils.VRNonFatalException;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * The protected fields below are filled by the inject call in onCreate and are null until
     * then.
     */
    protected VRSClient vrsClient;
    protected VRSharedPreferences sharedPreferences;
    protected SyncRegistry synchRegistry;
    protected MainActivityRouter mainActivityRouter;
    protected Synchronizer synchronizer;
    protected Localizer localizer;
    protected FeatureManager featureManager;
    protected VRContext vrContext;
    protected UrlUtils urlUtils;
    protected PhotoUploadManager photoUploadManager;
    protected PushNotificationTracking pushNotificationTracking;

    private int debugPressCount;
    /**
     * Drives the same five-second, eight-press debug gesture as in LoginActivity; see
     * enableDebugMenu.
     */
    private long lastDebugPressTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainComponentHolder.getInstance(this).inject(this);
        Log.d(TAG, "onCreate: Main");
        setContentView(R.layout.activity_main);
        ((TextView)findViewById(R.id.versionNumber)).setText("8.5.1 (3483)");

        // Runs once per activity creation, before the first onResume triggers login or check-in.
        synchronizer.executeStartupServices(synchRegistry);

        if (BuildConfig.DEBUG_MODE) {
            enableDebugMenu();
            // Only an empty value is replaced, so a domain override that is already stored is
            // kept.
            if (StringUtils.isEmpty(sharedPreferences.getString("override_web_view_url_domain"))) {
                sharedPreferences.putString("override_web_view_url_domain", "integ.internal.example");
            }
        }
    }

    private void loginAndStartInboxActivity() {
        Log.d(TAG, "loginAndStartInboxActivity: ");

        // TextUtils.isEmpty treats both a missing (null) and an empty token as logged out. Request
        // code 1 is passed, but onActivityResult never checks it.
        if (TextUtils.isEmpty(sharedPreferences.getString("auth_refresh_token"))) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 1);
        } else {
            final CheckInApiRequest checkInApiRequest = CheckInIntentService.buildCheckinApiRequest(getApplicationContext(),
                    featureManager,
                    sharedPreferences);

            // Routing happens only inside the Runnable given to CheckInResponseHandler, so if that
            // handler never runs it, the user stays on this screen.
            vrsClient.loginCheckIn(
                    checkInApiRequest,
                    new CheckInResponseHandler(
                            featureManager,
                            synchronizer,
                            sharedPreferences,
                            new Runnable() {
                                @Override
                                public void run() {
                                    String currentLocale = sharedPreferences.getString("VrAppLocale");
                                    // A missing locale is reported as a non-fatal error, but null
                                    // is still passed to setLocale.
                                    if (currentLocale == null) {
                                        Log.w(TAG, "loginAndStartInboxActivity: using phone default locale");
                                        Crashlytics.logException(new VRNonFatalException("Using default phone locale"));
                                    }
                                    // Falls back to 0 when no owner id is stored, so crash reports
                                    // then carry the identifier "0".
                                    long currentOwnerId = sharedPreferences.getLong("owner_id", 0L);

                                    localizer.setLocale(currentLocale);
                                    Crashlytics.setUserIdentifier(String.valueOf(currentOwnerId));

                                    Log.d(TAG, "loginAndStartInboxActivity: start with locale " + currentLocale);

                                    routeToActivity();
                                }
                            }));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because this runs on every resume, returning from LoginActivity repeats the token check.
        // Android delivers onActivityResult first and then onResume, which checks the stored token
        // again.
        loginAndStartInboxActivity();
    }

    private void routeToActivity() {
        // The push token is registered before routing, so the request is queued even if routing
        // leaves this activity.
        registerGCMToken();
        mainActivityRouter.route(MainActivity.this, getIntent());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called");
        // Ignores requestCode, resultCode and data, and always starts NavigationIntentService.
        startService(new Intent(this, NavigationIntentService.class));
    }

    private void registerGCMToken() {
        // Registration is attempted only when Play Services is available and the sent flag is
        // still false, which is its default when never written.
        if (PlayServicesUtil.checkPlayServices(this) && !sharedPreferences.getBoolean("gcm_token_sent_to_server", false)) {
            // Android 8.0 (API 26) and later go through JobIntentService.enqueueWork; earlier
            // versions start the service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PushTokenRegistrationJobIntentService.enqueueWork(this, new Intent());
            } else {
                startService(new Intent(this, PushTokenRegistrationIntentService.class));
            }
        }
    }

    private void enableDebugMenu() {
        if (BuildConfig.DEBUG_MODE) {
            Button debugButton = findViewById(R.id.debugButton);
            // A layout without the button just leaves the debug menu unreachable.
            if (debugButton != null) {
                debugButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            long currentPressTime = System.currentTimeMillis();
                            if ((currentPressTime - lastDebugPressTime) > 5000) {
                                debugPressCount = 1;
                            } else {
                                debugPressCount += 1;
                            }
                            lastDebugPressTime = currentPressTime;
                            if (debugPressCount >= 8) {
                                debugPressCount = 0;
                                Intent debugActivity = new Intent(MainActivity.this, DebugActivity.class);
                                MainActivity.this.startActivity(debugActivity);
                                // Only the eighth press is consumed, and it resets the count to 0.
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }
}
