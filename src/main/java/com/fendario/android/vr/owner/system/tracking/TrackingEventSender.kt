/*
 * Turns stored tracking events into one VRTracking batch and uploads it through VRSClient, and
 * also sends single events at once without storing them. convertEvents drains the file-backed
 * queue, removing each event as it is read, and then closes it. If reading runs out of memory or
 * hits end of file, the queue file is deleted and the batch comes back empty. onRunTask adds an
 * error limit kept in shared preferences: a failed upload marks it, a successful one resets it,
 * and once the limit is reached the whole queue is dropped instead of sent. After a failed batch,
 * the removed events are written back unless the server answered 400.
 */
package com.fendario.android.vr.owner.system.tracking

import android.content.Context
import android.util.Log

import com.squareup.tape.FileObjectQueue
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.client.VRSNetworkException
import com.fendario.android.vr.owner.dto.tracking.VRTracking
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.logger.CrashLogger
import com.fendario.android.vr.owner.utils.SharedPreferenceLimiter
import com.fendario.android.vr.owner.utils.TimeProvider
import com.fendario.android.vr.owner.utils.VRNonFatalException
import com.fendario.android.vr.owner.utils.tracking.Tracker

import java.io.EOFException
import java.net.HttpURLConnection
import java.util.LinkedList

/**
 * Allows to send tracking event for later sync / once via intent service or job service.
 */
open class TrackingEventSender(private var vrsClient: VRSClient,
                          private val sharedPreferences: VRSharedPreferences,
                          private val timeProvider: TimeProvider,
                          protected var crashLogger: CrashLogger,
                          private val tracker: Tracker) {


    /** Send all events from the queue opened for the given context. */
    fun sendAll(context: Context, handler: ResponseHandler<Void>) {
        // Opens the queue for this context on each call. A null queue yields an empty batch, which
        // reports success without any network call.
        sendAll(handler, Tracker.openQueue(context))
    }

    fun sendAll(handler: ResponseHandler<Void>, queue: FileObjectQueue<QueuedTrackingEvent>?) {
        // The default list collects the removed events and is then dropped, so events are written
        // back after a failed upload only on the onRunTask path.
        val tracking = convertEvents(queue)
        // An empty batch, whether from an empty, missing or corrupt queue, reports success to the
        // handler directly.
        if (tracking.events.size == 0) {
            Log.d(TAG, "sendAll: nothing to send")
            handler.onSuccess(null)
            return
        }
        vrsClient.saveTracking(tracking, handler)
    }

    /**
     * This is called whenever [TrackingJobService] or [TrackingIntentService] executes a task.

     * @param context application context
     * *
     * @return [boolean] true if tracking events were sent and false otherwise
     */
    internal fun onRunTask(context: Context,
                           trackingJobCallback: TrackingJobResultCallback? = null,
                           queue: FileObjectQueue<QueuedTrackingEvent>? = Tracker.openQueue(context),
                           sharedPreferenceLimiter: SharedPreferenceLimiter = SharedPreferenceLimiter(sharedPreferences, timeProvider)): Boolean {
        Log.d(TAG, "Run a task!")
        // Waiting in the next run until we can send all events. If we couldn't for a while we give up.
        if (queue == null) {
            return false
        }

        // Checked before reading, so once the limit is reached the stored events are discarded
        // unread. The queue is closed first and its file deleted afterwards, and
        // resetIfTooManyErrors has already cleared the mark.
        if (resetIfTooManyErrors(sharedPreferenceLimiter)) {
            queue.close()
            tracker.deleteQueue()
            return false
        }

        // Holds every event removed from the queue so they can be written back if the upload
        // fails.
        val queuedEvents = LinkedList<QueuedTrackingEvent>()
        val tracking = convertEvents(queue, queuedEvents)
        val size = tracking.events.size
        Log.d(TAG, "Send $size events")
        // convertEvents has already closed the queue, so returning here leaves nothing open.
        if (size == 0) {
            return false
        }
        sendEvents(context, sharedPreferenceLimiter, queuedEvents, tracking, size, trackingJobCallback)
        // True only means the upload was started. The outcome reaches trackingJobCallback later,
        // and a caller that passes no callback gets no result.
        return true
    }

    /**
     * Uploads one batch and settles the error limit from the result: success clears
     * TRACKING_ERROR, while failure sets it once and may write the batch back.
     */
    protected fun sendEvents(context: Context, sharedPreferenceLimiter: SharedPreferenceLimiter,
                             queuedEvents: List<QueuedTrackingEvent>, vrTracking: VRTracking,
                             size: Int,
                             trackingJobCallback: TrackingJobResultCallback?) {

        vrsClient.saveTracking(vrTracking, object : ResponseHandler<Void> {
            override fun onSuccess(response: Void?) {
                Log.d(TAG, "Successfully sent " + size + " events")
                crashLogger.log("successfully sent $size events")
                sharedPreferenceLimiter.reset(SharedPreferenceLimiter.Preference.TRACKING_ERROR)
                // Read after the upload completes, so it counts events queued while the request
                // was in flight. A non-zero size is passed to the callback as true.
                val queueNotEmpty = Tracker.getQueueSize(context) != 0
                if (trackingJobCallback != null) {
                    trackingJobCallback!!.onSuccess(queueNotEmpty)
                }
            }

            override fun onFailure(t: Throwable) {
                // Only a VRSNetworkException carries an HTTP code. Any other failure is logged as
                // 0 and, since 0 is not 400, still repopulates the queue.
                val responseCode = if (t is VRSNetworkException) t.response.code() else 0
                Log.e(TAG, "Event failure $responseCode", t)
                crashLogger.log("Event failure " + responseCode + " " + t.message)

                if (shouldRepopulateQueue(responseCode)) {
                    // A fresh queue is opened because convertEvents closed the one it read from;
                    // repopulateQueue closes this one again.
                    repopulateQueue(Tracker.openQueue(context), queuedEvents)
                }
                // Marked whether or not the events were written back.
                markTrackingError(sharedPreferenceLimiter)

                if (trackingJobCallback != null) {
                    trackingJobCallback!!.onFail()
                }
            }
        })
    }

    /**
     * Send single event. This is called from TrackingIntentService.

     * @param event QueuedTrackingEvent instance to be send.
     */
    fun sendNow(event: QueuedTrackingEvent) {
        // Builds a batch of exactly one event stamped with the current time. It never touches the
        // queue, so a failed send is only logged together with the batch size.
        val vrTracking = VRTracking()
        vrTracking.events.add(convertEvent(event, sharedPreferences))
        vrTracking.timeSentEpochSecUTC = timeProvider.timeSeconds
        vrsClient.saveTracking(vrTracking, object : ResponseHandler<Void> {
            override fun onSuccess(response: Void?) {
                Log.i(TAG, "tracking call successfully sent")
            }

            override fun onFailure(t: Throwable) {
                Log.i(TAG, "tracking call failed, do not retry")
                crashLogger.log("tracking call failed, do not retry")
                crashLogger.setInt("num_events", vrTracking.events.size)
                crashLogger.logException(t)
            }
        })
    }

    /** This happens when we couldn't send tracking events for a longer period.  */
    internal fun resetIfTooManyErrors(sharedPreferenceLimiter: SharedPreferenceLimiter): Boolean {
        // Clears the mark on the way out, so failures after the drop are counted from a new mark.
        if (sharedPreferenceLimiter.limitReached(SharedPreferenceLimiter.Preference.TRACKING_ERROR, false)) {
            Log.e(TAG, "Could not send tracking events for a long time! Leave queue empty.")
            sharedPreferenceLimiter.reset(SharedPreferenceLimiter.Preference.TRACKING_ERROR)
            return true
        }
        return false
    }

    /** We need to manually repopulate the queue with events we failed to send.  */
    internal fun repopulateQueue(queue: FileObjectQueue<QueuedTrackingEvent>?, failedEvents: List<QueuedTrackingEvent>) {
        // With a null queue nothing is written. Otherwise the events are appended in their
        // original order, after anything queued in the meantime.
        if (queue != null) {
            for (failedEvent in failedEvents) {
                queue!!.add(failedEvent)
            }
            queue!!.close()
        }
    }

    internal fun markTrackingError(sharedPreferenceLimiter: SharedPreferenceLimiter) {
        // Only the first failure sets the mark, so repeated failures do not replace the existing
        // one.
        if (!sharedPreferenceLimiter.hasMark(SharedPreferenceLimiter.Preference.TRACKING_ERROR)) {
            sharedPreferenceLimiter.mark(SharedPreferenceLimiter.Preference.TRACKING_ERROR)
        }
    }

    /**
     * The queuedEvents default lets sendAll omit the list. Passing null closes the queue and
     * returns an empty batch without reading anything.
     */
    private fun convertEvents(queue: FileObjectQueue<QueuedTrackingEvent>?, queuedEvents: MutableList<QueuedTrackingEvent>? = LinkedList()): VRTracking {
        val tracking = VRTracking()
        if (queue == null) {
            Log.d(TAG, "no queue")
            return tracking
        }
        if (queuedEvents == null) {
            Log.d(TAG, "no queuedEvents")
            queue.close()
            return tracking
        }

        Log.d(TAG, "send some events")

        // The size is fixed before the loop. With 0, the range 0..-1 is empty and nothing is read.
        val queueSize = queue.size()
        var trackingQueueIsCorrupt = false

        try {
            crashLogger.log("queue size to convert: " + queueSize)
            crashLogger.setInt("num_events to convert", queueSize)
            for (i in 0..queueSize - 1) {
                // Each event is peeked and then removed before the null check, so a null entry is
                // dropped from the queue and skipped. For example, with 3 entries of which one is
                // null, the batch holds 2 events and the queue ends empty.
                val event = queue.peek()

                validateIfDebug(event)
                queue.remove()

                if (event != null) {
                    queuedEvents.add(event)
                    tracking.events.add(convertEvent(event, sharedPreferences))
                }
            }
        } catch (t: Throwable) {
            // an unreadable queue is treated as corrupt and dropped
            if (t is OutOfMemoryError) {
                Log.e(TAG, "OutOfMemoryError trying to read $queueSize events")
                crashLogger.logException(VRNonFatalException("Out of memory creating tracking event", t))
                trackingQueueIsCorrupt = true
            } else if (t is EOFException) {
                Log.e(TAG, "Cannot read events queue storage. Deleting file as it's probably corrupt.")
                crashLogger.logException(VRNonFatalException("Error reading file while creating tracking event", t))
                trackingQueueIsCorrupt = true
            } else {
                // Other throwables propagate after the finally block has closed the queue.
                throw t
            }
        } finally {
            // A corrupt queue is closed below instead, just before its file is deleted.
            if (!trackingQueueIsCorrupt) {
                try {
                    queue.close()
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to close the queue")
                }

            }
        }

        if (trackingQueueIsCorrupt) {
            try {
                queue.close()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to close the queue after corrupt exception")
            }

            // Events converted before the failure are discarded along with the file. The returned
            // batch is empty and has no send time.
            tracker.deleteQueue()
            return VRTracking()
        }

        // The send time is set only after every event has been read and converted.
        tracking.timeSentEpochSecUTC = timeProvider.timeSeconds
        return tracking
    }

    /**
     * For example, 400 returns false, while 500, or the 0 used for non-HTTP failures, returns
     * true.
     */
    private fun shouldRepopulateQueue(httpResponseCode: Int): Boolean {
        // Do not repopulate the queue in case we get a 400 => bad request.
        return httpResponseCode != HttpURLConnection.HTTP_BAD_REQUEST
    }

    companion object {

        private val TAG = TrackingEventSender::class.java.simpleName

        /**
         * Passes the queued fields one-to-one to VRTracking.Event.from, along with the shared
         * preferences.
         */
        private fun convertEvent(event: QueuedTrackingEvent, sharedPreferences: VRSharedPreferences): VRTracking.Event {
            validateIfDebug(event)
            return VRTracking.Event.from(sharedPreferences, event.page, event.category,
                    event.action,
                    event.label, event.timestamp, event.trackingContext,
                    event.type)
        }

        fun validateIfDebug(event: QueuedTrackingEvent?) {}
    }

}
