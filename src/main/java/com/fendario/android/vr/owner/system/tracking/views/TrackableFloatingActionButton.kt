/*
 * Floating action button that hands every performClick to its UiTrackingEvent, which is set up
 * from the XML attributes at construction.
 */
package com.fendario.android.vr.owner.system.tracking.views

import android.content.Context
import android.support.design.widget.FloatingActionButton
import android.util.AttributeSet

class TrackableFloatingActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs), TrackableView {

    override var trackingEvent: UiTrackingEvent = UiTrackingEvent()

    override fun performClick(): Boolean {
        val performClick = super.performClick()
        // Tracked after super has run the click listener, and even if super reported no handled
        // click.
        trackingEvent.track()
        return performClick
    }

    init {
        trackingEvent.init(context, attrs, 0)
    }
}
