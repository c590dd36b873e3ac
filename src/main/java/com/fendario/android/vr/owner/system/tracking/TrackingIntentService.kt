/*
 * Runs tracking work on the IntentService worker thread. A FLUSH_TRACKING_QUEUE extra set to true
 * uploads the stored queue through onRunTask; otherwise the serializable TRACKING_EVENT extra, if
 * present, is sent alone with sendNow.
 */
package com.fendario.android.vr.owner.system.tracking

import android.app.IntentService
import android.content.Intent
import android.util.Log

import com.fendario.android.vr.owner.system.application.di.MainComponentHolder

import javax.inject.Inject

/** Responsible for making tracking calls if there are any pending events.  */
class TrackingIntentService : IntentService(TAG) {

    @Inject lateinit var trackingEventSender: TrackingEventSender

    override fun onCreate() {
        super.onCreate()
        // Injection must happen here, before onHandleIntent reads the lateinit sender.
        MainComponentHolder.getInstance(this).inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        Log.d(TAG, "onHandleIntent: start checking service")

        if (intent == null) {
            Log.w(TAG, "Null intent passed")
            return
        }
        val shouldSyncAllEvents = intent.getBooleanExtra("FLUSH_TRACKING_QUEUE", false)
        if (shouldSyncAllEvents) {
            // No callback is passed, so the outcome of the upload is not reported back here.
            trackingEventSender.onRunTask(applicationContext)
        } else {
            val trackingEvent = intent.getSerializableExtra("TRACKING_EVENT") as QueuedTrackingEvent?

            if (trackingEvent != null) {
                trackingEventSender.sendNow(trackingEvent)
            }
        }
    }

    companion object {
        private val TAG = "TrackingIntentService"
    }
}
