/*
 * Base dialog fragment that logs an IMPRESSION with the tracker on each resume, reading page,
 * category and label from a data holder. The tracker is injected in onCreate, which the lifecycle
 * calls before onResume, so it is set by the time it is used.
 */
package com.fendario.android.vr.owner.system.tracking.views

import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.utils.tracking.Tracker
import javax.inject.Inject

abstract class TrackedDialogFragment : DialogFragment(), TrackedActivity {

    @Inject
    lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainComponentHolder.getInstance(activity).inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Skipped while the fragment has no host activity.
        activity?.let {
            tracker.track(it, trackingPage, trackingCategory, "IMPRESSION", trackingLabel)
        }
    }

    /**
     * Override members stay open, so subclasses can replace these getters.
     */
    override val trackingContext: TrackingContext
        get() = delegate.trackingContext

    override val trackingPage: String
        get() = delegate.trackingPage


    override val trackingCategory: String
        get() = delegate.trackingCategory

    val trackingLabel: String?
        get() = delegate.trackingLabel

    private val delegate = TrackedActivityDataHolder("", "")

}
