/*
 * Applies a check-in response. Feature flags go to the feature manager, and the returned periods,
 * divided by 1000, restart the check-in and batch tracking jobs through the synchronizer. The
 * tracking period and queue size are saved in preferences, and the saved period is compared
 * against the next response so that tracking restarts only when it changes. Success and failure
 * both end by running the optional callback.
 */
package com.fendario.android.vr.owner.system.synchronization.services

import android.util.Log
import com.fendario.android.vr.owner.dto.checkin.CheckInApiModel
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.synchronization.Synchronizer
import com.fendario.android.vr.owner.system.synchronization.Synchronizer.Job.BATCH_TRACKING
import com.fendario.android.vr.owner.system.synchronization.Synchronizer.Job.CHECK_IN
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.FeatureManager
import java.util.EnumMap

class CheckInResponseHandler(private val featureManager: FeatureManager,
                             private val synchronizer: Synchronizer,
                             private val sharedPreferences: VRSharedPreferences,
                             private val runAfterSuccessOrFailure: Runnable?) : ResponseHandler<CheckInApiModel> {

    /**
     * This is read on each access; when true, the jobs use their own intervalSeconds instead of
     * the server periods.
     */
    private val quickServices: Boolean
        get() = sharedPreferences.getBoolean("QuickServices", false)

    override fun onSuccess(response: CheckInApiModel) {
        Log.i(TAG, "Successfully checked in trackingPeriod: " + response.trackingEventSendPeriod + " checkingPeriod: " + response.checkInPeriod)

        updateFeatureFlags(response)

        if (response.checkInPeriod > 0) {
            // For example, a checkInPeriod of 900000 restarts CHECK_IN with 900; a period of zero
            // or less leaves the check-in job alone.
            synchronizer.restartJob(CHECK_IN, if (quickServices) CHECK_IN.intervalSeconds else response.checkInPeriod.toInt() / 1000)
        }

        if (response.trackingEventSendPeriod > 0) {
            // The saved period defaults to 0, so the first positive period always restarts
            // tracking.
            if (response.trackingEventSendPeriod != sharedPreferences.getLong("TrackingEventSendPeriod", 0)) {
                synchronizer.restartJob(BATCH_TRACKING, if (quickServices) BATCH_TRACKING.intervalSeconds else response.trackingEventSendPeriod.toInt() / 1000)
            }
        } else {
            // A tracking period of zero or less cancels batch tracking.
            synchronizer.cancel(BATCH_TRACKING)
        }
        // This is stored after the comparison above, so the next response is compared against this
        // value.
        sharedPreferences.putLong("TrackingEventSendPeriod", response.trackingEventSendPeriod)
        sharedPreferences.putInt("TrackingMaxEventQueueSize", response.maxTrackingEventQueueSize)
        onFinish()
    }

    private fun updateFeatureFlags(response: CheckInApiModel) {
        val featureMap = EnumMap<Feature, Boolean>(Feature::class.java)

        // Entries with no name, or with a key that Feature.findByKey does not match, are skipped;
        // a repeated feature keeps the last value.
        for (featureResponse in response.features) {
            if (featureResponse.featureName != null) {
                val feature = Feature.findByKey(featureResponse.featureName)
                if (feature != null) {
                    featureMap[feature] = featureResponse.isFeatureEnabled
                }
            }
        }

        featureManager.updateFeatures(featureMap)
    }

    override fun onFailure(t: Throwable) {
        Log.w(TAG, "Failed to check in", t)

        onFinish()
    }

    private fun onFinish() {
        if (runAfterSuccessOrFailure != null) {
            runAfterSuccessOrFailure.run()
        }
    }

    companion object {
        private var TAG = "CheckInResponseHandler"
    }
}
