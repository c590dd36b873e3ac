/*
 * Reports push notification opens and deliveries to the server. Each public method wraps the
 * notification uuid and one freshly built CONVERSATION event in a VRPushTracking payload, then
 * hands it to the matching VRSClient call. Events carry the stored web session id when one exists
 * and the current time in seconds. Responses are only logged, so callers get no result back.
 */
package com.fendario.android.vr.owner.system.tracking

import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.tracking.TrackingCategory
import com.fendario.android.vr.owner.dto.tracking.TrackingType
import com.fendario.android.vr.owner.dto.tracking.VRPushTracking
import com.fendario.android.vr.owner.dto.tracking.VRTracking
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.utils.StringUtils
import com.fendario.android.vr.owner.utils.TimeProvider

/**
 * Tracking of events related to push notifications
 */
class PushNotificationTracking(private val vrsClient: VRSClient, private val sharedPreferences: VRSharedPreferences, private val timeProvider: TimeProvider) {

    fun trackPushNotificationClicked(uuid: String) {
        val vrPushTracking = VRPushTracking()
        val event = buildEvent(TrackingType.EVENT, TrackingCategory.CONVERSATION, "PushNotificationOpen")
        vrPushTracking.uuid = uuid
        vrPushTracking.events.add(event)
        savePushTrackingClick(vrPushTracking)
    }

    /**
     * Builds the same payload shape as a click, differing only in the action name and the client
     * endpoint used.
     */
    fun trackPushNotificationReceived(uuid: String) {
        val vrPushTracking = VRPushTracking()
        val event = buildEvent(TrackingType.EVENT, TrackingCategory.CONVERSATION, "PushNotificationReceived")
        vrPushTracking.uuid = uuid
        vrPushTracking.events.add(event)
        savePushTrackingDelivered(vrPushTracking)
    }

    private fun savePushTrackingClick(vrPushTracking: VRPushTracking) {
        // The response handler only logs success or failure with the PushTrackingClick label, so
        // nothing is returned or retried from here.
        vrsClient.savePushTrackingClick(vrPushTracking, JustLogResponseHandler(TAG, "PushTrackingClick"))
    }

    private fun savePushTrackingDelivered(vrPushTracking: VRPushTracking) {
        vrsClient.savePushTrackingDelivered(vrPushTracking, JustLogResponseHandler(TAG, "PushTrackingDelivered"))
    }

    private fun buildEvent(trackingType: TrackingType, category: TrackingCategory, action: String): VRTracking.Event {
        val event = VRTracking.Event()
        event.type = trackingType
        val sessionId = sharedPreferences.getString("web_session_id", "")

        // When the stored session id is empty or absent, event.sessionId keeps whatever
        // VRTracking.Event defaults it to instead of being set to an empty string.
        if (StringUtils.isNotEmpty(sessionId)) {
            event.sessionId = sessionId
        }
        event.category = category
        event.action = action
        event.timestampEpochSecUTC = timeProvider.timeSeconds
        return event
    }

    companion object {
        private var TAG = "PushNotiTracking"
    }
}
