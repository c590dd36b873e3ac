/*
 * Builds analytics events from page, category, action and label, given as strings or string
 * resources, and routes each one either to a file-backed queue or straight to the scheduler. All
 * public track methods funnel into track, which resolves any missing page and category from a
 * TrackedActivity context, normalizes the values and stamps the time. scheduler.shouldQueue
 * decides the route for each event separately. The queue file "TrackingQueueFile" in filesDir is
 * shared by deleteQueue, openQueue and getQueueSize, and every use opens the queue and closes it
 * again.
 */
package com.fendario.android.vr.owner.utils.tracking

import android.content.Context
import android.os.Handler
import android.support.annotation.StringRes
import android.util.Log
import com.google.gson.Gson
import com.squareup.tape.FileObjectQueue
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.tracking.QueuedEventConverter
import com.fendario.android.vr.owner.system.tracking.QueuedTrackingEvent
import com.fendario.android.vr.owner.system.tracking.TrackingEventScheduler
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.utils.TimeProvider
import java.io.File
import java.io.IOException
import java.util.Locale

open class Tracker(private var context: Context,
                   private var scheduler: TrackingEventScheduler,
                   private var sharedPreferences: VRSharedPreferences,
                   private var vrsClient: VRSClient,
                   private var timeProvider: TimeProvider) {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so a Tracker must be
     * created on a thread that has one.
     */
    private var handler = Handler()

    /**
     * Removes the same file that openQueue reads. The boolean result of delete is ignored, so a
     * missing file raises no error.
     */
    @Throws(IOException::class)
    fun deleteQueue(): Unit {
        val file = File(context.filesDir, "TrackingQueueFile")
        file.delete()
    }

    /**
     * Only the action comes from a resource; page and category must come from a TrackedActivity
     * context, or track throws.
     */
    fun trackTabClick(context: Context, label: String) {
        val action = context.getString(R.string.tab_bar_tab_tapped_action)
        track(context = context, action = action, label = label)
    }

    fun trackItemClick(context: Context, label: String) {
        val action = context.getString(R.string.details_item_tapped_action)
        track(context = context, action = action, label = label)
    }

    /**
     * Each nullable resource id becomes null when absent. A null page still throws unless the
     * context is a TrackedActivity that supplies one.
     */
    fun trackImpressionRes(context: Context, @StringRes page: Int? = null, @StringRes category: Int? = null, @StringRes label: Int? = null) {
        track(
                context = context,
                page = stringOrNull(context, page),
                category = stringOrNull(context, category),
                action = "IMPRESSION",
                label = stringOrNull(context, label)
        )
    }

    /**
     * A null label is normalized to an empty string.
     */
    fun trackImpressionLabel(context: Context, label: String?) {
        track(context = context, category = null, page = null, action = "IMPRESSION", label = label)
    }

    fun trackImpression(context: Context, @StringRes category: Int, label: String) {
        track(context = context, category = stringOrNull(context, category), action = "IMPRESSION", label = label)
    }

    fun trackImpressionCategory(context: Context, @StringRes category: Int) {
        track(context = context, category = stringOrNull(context, category), action = "IMPRESSION")
    }


    fun trackAction(context: Context, @StringRes action: Int, label: String? = null) {
        val actionText = context.getString(action)
        track(context = context, category = null, page = null, action = actionText, label = label)
    }

    /**
     * Page is left null, so it must come from the context.
     */
    fun trackCategoryActionLabelRes(context: Context, @StringRes category: Int? = null, @StringRes actionRes: Int, label: String? = null) {
        trackRes(context = context, category = category, action = actionRes, label = label)
    }

    fun trackRes(context: Context, @StringRes page: Int? = null, @StringRes category: Int? = null, @StringRes action: Int, label: String? = null) {
        track(
                context = context,
                page = stringOrNull(context, page),
                category = stringOrNull(context, category),
                action = context.getString(action),
                label = label
        )
    }

    /**
     * Throws IllegalArgumentException when no page is given and the context is not a
     * TrackedActivity or supplies no page.
     */
    fun track(context: Context,
              page: String? = null,
              category: String? = null,
              action: String,
              label: String? = null,
              overrideContext: TrackingContext? = null) {
        val queuedTrackingEvent = createQueuedTrackingEvent(
                context = context,
                page = page,
                category = category,
                action = action,
                label = label,
                overrideContext = overrideContext
        )
        trackQueuedTrackingEvent(context, queuedTrackingEvent)
    }


    /**
     * Validation runs before routing, so an event that fails validation in debug builds is never
     * queued or sent.
     */
    private fun trackQueuedTrackingEvent(context: Context, queuedTrackingEvent: QueuedTrackingEvent) {
        screenshot(context, queuedTrackingEvent)
        TrackingEventSender.validateIfDebug(queuedTrackingEvent)
        if (scheduler.shouldQueue()) {
            trackQueuedTrackingEventWithQueue(context, queuedTrackingEvent)
        } else {
            Log.d(TAG, "Tracking event without queuing ")
            trackQueuedTrackingEventNow(queuedTrackingEvent)
        }
    }

    /**
     * When openQueue returns null, the event is lost and only the open failure is logged.
     */
    private fun trackQueuedTrackingEventWithQueue(context: Context, queuedTrackingEvent: QueuedTrackingEvent) {
        val queue: FileObjectQueue<QueuedTrackingEvent>? = openQueue(context)
        if (queue != null) {
            // The cap is read from preferences on each call. With the default of 5000 and 5000
            // events already queued, the new event is dropped and a flush is requested instead.
            if (queue.size() >= sharedPreferences.getInt(MAX_EVENT_QUEUE_SIZE_KEY, MAX_EVENT_QUEUE_SIZE_DEFAULT)) {
                Log.w(TAG, "Too many tracking events already, num queued: ${queue.size()} drop this event max size is ${sharedPreferences.getInt(MAX_EVENT_QUEUE_SIZE_KEY, MAX_EVENT_QUEUE_SIZE_DEFAULT)}")
                // The queue is closed before flushTrackingQueue so the scheduler can open the file
                // itself.
                queue.close()
                scheduler.flushTrackingQueue(context)
            } else {
                queue.add(queuedTrackingEvent)
                queue.close()
                Log.d(TAG, "Queued tracking event: ${queuedTrackingEvent} num queued: ${queue.size()}")
                Log.d("QA_TRACKING", Gson().toJson(queuedTrackingEvent))
            }
        }
    }

    /**
     * Sends with the Tracker's own constructor context, not the caller's context.
     */
    private fun trackQueuedTrackingEventNow(queuedTrackingEvent: QueuedTrackingEvent) {
        Log.d(TAG, "sent tracking event now: $queuedTrackingEvent")
        Log.d("QA_TRACKING", Gson().toJson(queuedTrackingEvent))
        scheduler.sendTrackingEvent(context, queuedTrackingEvent)
    }

    /**
     * Falls back to an empty TrackingContext when there is no activity or the activity has none.
     */
    private fun getTrackingContext(baseActivity: TrackedActivity?): TrackingContext {
        if (baseActivity != null) {
            val trackingContext: TrackingContext? = baseActivity.trackingContext
            if (trackingContext != null) {
                return trackingContext
            }
        }
        return TrackingContext()
    }

    private fun createQueuedTrackingEvent(context: Context,
                                          page: String?,
                                          category: String?,
                                          action: String,
                                          label: String?,
                                          overrideContext: TrackingContext?): QueuedTrackingEvent {
        // Explicit arguments win; otherwise the TrackedActivity's trackingPage and
        // trackingCategory fill the gaps.
        var page: String? = page
        var category: String? = category
        val baseActivity : TrackedActivity?

        if (context is TrackedActivity) {
            baseActivity = context
            if (page == null) {
                page = baseActivity.trackingPage
            }
            if (category == null) {
                category = baseActivity.trackingCategory
            }
        } else {
            baseActivity = null
        }
        if (page == null) {
            throw IllegalArgumentException("Page must be set within context or as a parameter".toString())
        }
        // Category defaults to the resolved page. For example, page "Inbox" with no category
        // yields category "INBOX" after normalization.
        if (category == null) {
            category = page
        }
        // An overrideContext replaces the activity's context entirely; the two are not merged.
        val trackingContext: TrackingContext = if (overrideContext != null) overrideContext else getTrackingContext(baseActivity)
        Log.d(TAG, " context: ${trackingContext}")
        // The timestamp is taken when the event is created, so a queued event keeps its creation
        // time rather than its send time.
        return QueuedTrackingEvent(
                normalizeTrackingValue(page),
                normalizeTrackingValue(category),
                normalizeTrackingValue(action),
                normalizeTrackingValue(label),
                timeProvider.timeSeconds,
                trackingContext
        )
    }

    private fun screenshot(context: Context, queuedTrackingEvent: QueuedTrackingEvent) {
    }

    companion object {

        private val MAX_EVENT_QUEUE_SIZE_KEY = "TrackingMaxEventQueueSize"
        private val MAX_EVENT_QUEUE_SIZE_DEFAULT = 5000
        private val TAG = Tracker::class.java.simpleName
        val NO_PAGE_SPECIFIED = "NONE"

        /**
         * Returns null when the file cannot be opened; callers must close a non-null queue.
         * QueuedEventConverter serializes the entries.
         */
        fun openQueue(context: Context): FileObjectQueue<QueuedTrackingEvent>? {
            var queue: FileObjectQueue<QueuedTrackingEvent>? = null
            try {
                val file = File(context.filesDir, "TrackingQueueFile")
                queue = FileObjectQueue<QueuedTrackingEvent>(file, QueuedEventConverter)
            } catch (e: IOException) {
                Log.e(TAG, "Could not open FileObjectQueue!", e)
                queue = null
            }
            return queue
        }


        /**
         * Uppercases, then strips everything outside A-Z, 0-9, underscore and hyphen; null becomes
         * "". For example, "Tab tapped: 2" gives "TABTAPPED2". toUpperCase uses the root
         * locale, and letters that still map outside A-Z are dropped.
         */
        private fun normalizeTrackingValue(raw: String?): String {
            return if (raw != null) raw.toUpperCase(Locale.ROOT).replace("[^A-Z0-9_\\-]".toRegex(), "") else ""
        }

        /**
         * A null id gives null, while an id that does not resolve makes getString throw
         * Resources.NotFoundException.
         */
        private fun stringOrNull(context: Context, @StringRes resId: Int?): String? {
            return if (resId == null) null else context.getString(resId)
        }

        /**
         * Returns 0 both for an empty queue and for one that cannot be opened.
         */
        fun getQueueSize(context: Context): Int {
            val trackingQueue: FileObjectQueue<QueuedTrackingEvent>? = openQueue(context)
            if (trackingQueue != null) {
                val queueSize = trackingQueue.size()
                trackingQueue.close()
                return queueSize
            }
            return 0
        }
    }
}
