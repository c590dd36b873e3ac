/*
 * Asks the server whether the installed app version is still supported, no more often than a
 * stored rate limiter allows, and shows an update dialog over the activity when it is not.
 * checkVersion consults the limiter and then marks it before sending the request. In the response,
 * status DEPRECATED opens an optional dialog that the user can put off, and NOT_SUPPORTED opens
 * one that cannot be cancelled and closes the app's activities once the store opens. The activity
 * is held weakly, and each dialog method reads it again and gives up if it is gone or finishing.
 * Both dialogs try the store app first and fall back to the store web page.
 */
package com.fendario.android.vr.owner.system.synchronization;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.app.AppVersionCheckResponse;
import com.fendario.android.vr.owner.endpoint.ResponseHandler;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.utils.CurrentTimeProvider;
import com.fendario.android.vr.owner.utils.SharedPreferenceLimiter;

import java.lang.ref.WeakReference;

public class AppVersionCheck {
    private static final String TAG = AppVersionCheck.class.getSimpleName();

    /**
     * Held weakly so the pending network callback does not keep a closed activity in memory.
     */
    private final WeakReference<Activity> activityRef;
    private final VRSClient vrsClient;
    /**
     * Holds the time of the last version request in shared preferences, so the rate limit survives
     * app restarts.
     */
    private SharedPreferenceLimiter lastTimeCheckedStorage;

    public AppVersionCheck(Activity activity, VRSClient vrsClient, VRSharedPreferences sharedPreferences) {
        // Builds the limiter over the app's preferences with the real clock.
        this(activity, vrsClient, new SharedPreferenceLimiter(sharedPreferences, new CurrentTimeProvider()));
    }

    /**
     * Package-private, so code in this package can supply its own limiter, such as one built with
     * a different time source.
     */
    AppVersionCheck(Activity activity, VRSClient vrsClient, SharedPreferenceLimiter checker) {
        activityRef = new WeakReference<>(activity);
        this.vrsClient = vrsClient;
        lastTimeCheckedStorage = checker;
    }

    public void checkVersion() {
        // The request is sent only when the limiter reports the VERSION_REQUEST limit as reached;
        // otherwise the method just logs and returns.
        if (lastTimeCheckedStorage.limitReached(SharedPreferenceLimiter.Preference.VERSION_REQUEST, true)) {
            // Marked before the request goes out, so a failed or slow request still counts; a
            // failure is not retried until the limiter allows the next check.
            lastTimeCheckedStorage.mark(SharedPreferenceLimiter.Preference.VERSION_REQUEST);
            Log.d(TAG, "checkVersion required");
            vrsClient.checkVersion(new ResponseHandler<AppVersionCheckResponse>() {
                @Override
                public void onSuccess(final AppVersionCheckResponse response) {
                    // A null status would make the switch below throw, so it is treated as "no
                    // prompt".
                    if (response.getVersionStatus() == null) {
                        // No status returned -> don't prompt update
                        return;
                    }
                    Log.d(TAG, "checkVersion result: " + response.getVersionStatus());
                    // Only the two listed statuses show a dialog; any other status does nothing.
                    switch (response.getVersionStatus()) {
                        case DEPRECATED:
                            showOptionalAppUpdate();
                            break;
                        case NOT_SUPPORTED:
                            showMandatoryAppUpdate();
                            break;
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Only logged; the mark made earlier stays, so the user sees no prompt until
                    // the next allowed check.
                    Log.e(TAG, "error checking app version", t);
                }
            });
        } else {
            Log.d(TAG, "checkVersion not required");
        }
    }

    void showMandatoryAppUpdate() {
        final Activity activity = activityRef.get();
        // The response can arrive after the activity was collected or started finishing, and
        // showing a dialog then is skipped.
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "Activity is finishing. Can't open mandatory Upgrade dialog");
            return;
        }
        Log.d(TAG, "showMandatoryAppUpdate: try to show");

        String title = activity.getString(R.string.title_mandatory_upgrade);
        String msg = activity.getString(R.string.message_mandatory_upgrade);
        // The builder below is set not cancelable and has only a download button, so the user
        // cannot dismiss this dialog with back or an outside tap.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.download),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // The market: URI opens the store app directly; if no
                                    // installed app handles it, ActivityNotFoundException is
                                    // thrown and the web URL below is used instead.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fendario.android.vr.owner")));
                                    // Finishes this activity and those below it in the task with
                                    // the same affinity, so the user cannot return to the
                                    // unsupported version.
                                    activity.finishAffinity();
                                } catch (ActivityNotFoundException activityNotFoundException) {
                                    // Web fallback for devices without a store app; this call is
                                    // not guarded, so if nothing handles it either, the exception
                                    // propagates.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.fendario.android.vr.owner")));
                                    activity.finishAffinity();
                                }

                            }
                        });
        // create alert dialog
        alertDialogBuilder.create();
        // show it
        alertDialogBuilder.show();
    }

    void showOptionalAppUpdate() {
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "Activity is finishing. Can't open optional Upgrade dialog");
            return;
        }
        String title = activity.getString(R.string.title_optional_upgrade);
        String msg = activity.getString(R.string.message_optional_upgrade);
        // Unlike the mandatory dialog, this one stays cancelable by default and has a "later"
        // button.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.download),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Same store-app-then-web order as the mandatory dialog, but
                                    // the app keeps running afterwards.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fendario.android.vr.owner")));
                                } catch (ActivityNotFoundException activityNotFoundException) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.fendario.android.vr.owner")));
                                }
                            }
                        })
                .setNegativeButton(activity.getString(R.string.later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Only closes the dialog; the limiter mark made in checkVersion
                                // decides when the user is asked again.
                                dialog.dismiss();
                            }
                        });

        // create alert dialog
        alertDialogBuilder.create();
        // show it
        alertDialogBuilder.show();
    }
}
