/*
 * Reports whether Google Play services can be used on the device. When an Activity is supplied and
 * the problem is one the user can fix, it also shows the library's error dialog. The Activity
 * overload passes the activity's base context and may show that dialog; the Context overload
 * passes no activity, so it only logs and returns the result.
 */
package com.fendario.android.vr.owner.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtil {
    private static final String TAG = "PlayServicesUtil";

    @SuppressWarnings("deprecation")
    private static boolean checkPlayServices(Context context,
                                             Activity activity) {
        boolean isPlayServicesAvailable = true;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int playServicesAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (playServicesAvailable == ConnectionResult.SUCCESS) {
            Log.d(TAG, "This device supports play services");
        } else {
            // No dialog appears for errors the user cannot resolve or for a missing or finishing
            // activity; the method returns false in every failing case.
            if (googleApiAvailability.isUserResolvableError(playServicesAvailable) &&
                    activity != null && !activity.isFinishing()) {
                googleApiAvailability.getErrorDialog(activity, playServicesAvailable, 9000).show();
            }

            Log.d(TAG, "This device is not supported for play services");
            isPlayServicesAvailable = false;
        }
        return isPlayServicesAvailable;
    }

    public static boolean checkPlayServices(Activity activity) {
        return checkPlayServices(activity.getBaseContext(), activity);
    }

    public static boolean checkPlayServices(Context context) {
        return checkPlayServices(context, null);
    }
}
