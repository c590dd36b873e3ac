package com.fendario.android.vr.owner.system.tracking

import android.content.Context
import android.content.Intent
import android.util.Log
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.logger.CrashLogger
import java.util.concurrent.TimeUnit

/**
 * Manager in charge of scheduling the events' queue flushes to the server.
 */
class TrackingEventScheduler(private val sharedPreferences: VRSharedPreferences, private val crashLogger: CrashLogger) {

    fun flushTrackingQueue(context: Context) {
        val intent = Intent(context, TrackingIntentService::class.java)
        // A flush request carries only this flag and no event.
        intent.putExtra("FLUSH_TRACKING_QUEUE", true)
        context.startService(intent)
    }

    fun sendTrackingEvent(context: Context, event: QueuedTrackingEvent) {
        val intent = Intent(context, TrackingIntentService::class.java)
        intent.putExtra("TRACKING_EVENT", event)
        context.startService(intent)
    }

    /**
     * If the interval is 0 do not queue.
     *
     * @return true if the tracking system should queue batches
     */
    fun shouldQueue(): Boolean {
        // Zero means events are sent at once rather than queued. This is the default when no
        // period is stored.
        return getSecondsBetweenSending() != 0
    }

    /**
     * Returns the number of seconds between jobs to send the tracking events
     *
     * @return interval seconds for event tracking
     */
    private fun getSecondsBetweenSending(): Int {

        // The QuickServices flag overrides any stored period with 60 seconds.
        if (sharedPreferences.getBoolean("QuickServices", false)) {
            Log.d(TAG, "getSecondsBetweenSending: use debug time")
            return DEBUG_JOB_SECONDS
        }

        Log.d(TAG, "getSecondsBetweenSending: " + sharedPreferences.getLong("TrackingEventSendPeriod", DEFAULT_MILLISECONDS_BETWEEN_SENDING))
        // The stored period is in milliseconds and integer division truncates. For example, 90500
        // ms becomes 90 seconds, and anything under 1000 ms becomes 0, which turns queuing off.
        return (sharedPreferences.getLong("TrackingEventSendPeriod", DEFAULT_MILLISECONDS_BETWEEN_SENDING) / 1000).toInt()
    }

    companion object {

        /**
         * Purposefully 0: there is no default interval, so events are not queued by default.
         */
        private val DEFAULT_MILLISECONDS_BETWEEN_SENDING: Long = 0

        /**
         * The number of seconds to wait between jobs during the debug mode
         */
        private val DEBUG_JOB_SECONDS = TimeUnit.MINUTES.toSeconds(1).toInt()

        private var TAG = "TrackingEventScheduler"
    }
}
