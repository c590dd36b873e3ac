/*
 * Holds one analytics event (category, action, label and an optional per-event tracking context)
 * and sends it through an injected Tracker. The values come either from the four-argument
 * constructor, which injects at once, or from init, which injects and reads them from a view's
 * TrackedView attributes. An event that never gets a context is never sent.
 */
package com.fendario.android.vr.owner.system.tracking.views

import android.content.Context
import android.util.AttributeSet

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.utils.tracking.Tracker

import javax.inject.Inject

class UiTrackingEvent {

    private var context: Context? = null
    var trackingCategory: String? = null
    var trackingAction = ""
    var trackingLabel: String? = null
    var eventOnlyContext: TrackingContext? = null

    lateinit var tracker: Tracker
        @Inject set

    constructor()

    constructor(context: Context?, trackingCategory: String?, trackingAction: String, trackingLabel: String?) {
        this.context = context
        this.trackingCategory = trackingCategory
        this.trackingAction = trackingAction
        this.trackingLabel = trackingLabel

        inject()
    }

    private fun inject() {
        MainComponentHolder.getInstance(context).inject(this)
    }

    fun init(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        // A set context means the event was already filled by the constructor or by an earlier
        // init, so later calls keep the existing values.
        if (this.context != null) return
        this.context = context

        inject()

        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.TrackedView, defStyleAttr, 0)
        try {
            // Indices into R.styleable.TrackedView
            trackingCategory = attributes.getString(1)
            // A missing action attribute becomes an empty string because trackingAction is
            // non-null.
            trackingAction = attributes.getString(0) ?: ""
            trackingLabel = attributes.getString(2)
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Only context, category and label are copied; eventOnlyContext is not passed to the new
     * event.
     */
    fun withAlternateAction(alternateAction: String): UiTrackingEvent {
        return UiTrackingEvent(context, trackingCategory, alternateAction, trackingLabel)
    }

    fun track() {
        // Returning here also means tracker, which only inject sets, is never read on an event
        // without a context.
        val context = this.context ?: return
        tracker.track(context, category = trackingCategory, action = trackingAction, label = trackingLabel,
                overrideContext = eventOnlyContext)
    }
}
