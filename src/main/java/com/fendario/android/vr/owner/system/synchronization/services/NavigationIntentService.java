/*
 * Fetches the navigation list from the server on the IntentService worker thread and passes it to
 * the shared application context. Dependencies are injected in onCreate, before any intent is
 * handled. Nothing is requested while no refresh token is stored. On failure, a ResultReceiver
 * passed in the intent, if any, is sent a bundle so the caller can run its own callback; on
 * success, no result is sent.
 */
package com.fendario.android.vr.owner.system.synchronization.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.app.Navigation;
import com.fendario.android.vr.owner.endpoint.ResponseHandler;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;

import java.util.List;

import javax.inject.Inject;

public class NavigationIntentService extends IntentService {

    private static final String TAG = NavigationIntentService.class.getSimpleName();

    @Inject
    VRSClient vrsClient;
    @Inject
    protected VRContext vrContext;
    @Inject
    VRSharedPreferences sharedPreferences;
    @Inject protected Localizer localizer;


    public NavigationIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must happen before onHandleIntent, which reads sharedPreferences and vrsClient.
        MainComponentHolder.getInstance(this).inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a stored refresh token no request is made, and the result receiver gets no
        // message either.
        if (sharedPreferences.getString("auth_refresh_token") == null) {
            return;
        }
        // The handler runs asynchronously, so it may run after onHandleIntent returns; it uses the
        // intent captured here.
        vrsClient.getV3Navigation(new ResponseHandler<List<Navigation>>() {
            @Override
            public void onSuccess(List<Navigation> navigations) {
                vrContext.updateV3Navigation(navigations);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "failed to fetch v3 navigation", t);
                // Only the failure path reports back to the caller.
                handleIntentCallback(intent);
            }
        });
    }

    private void handleIntentCallback(Intent intent) {
        if (intent != null) {
            // The receiver is read from the extra "RESULT_RECEIVER"; a null intent or a missing
            // extra sends nothing.
            ResultReceiver resultReceiver = intent.getParcelableExtra("RESULT_RECEIVER");
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("RUN_CALLBACK", true);
                // Result code 0 with RUN_CALLBACK set to true.
                resultReceiver.send(0, bundle);
            }
        }
    }
}
