/*
 * Lets a view expose its tracking fields by supplying only trackingEvent: each default property
 * reads and writes straight through to that event object, so the values live in one place.
 */
package com.fendario.android.vr.owner.system.tracking.views

import com.fendario.android.vr.owner.dto.tracking.TrackingContext

interface TrackableView {
    val trackingEvent: UiTrackingEvent
    var eventOnlyContext: TrackingContext?
        get() = trackingEvent.eventOnlyContext
        set(value) {
            trackingEvent.eventOnlyContext = value
        }
    var trackingCategory: String?
        get() = trackingEvent.trackingCategory
        set(value) {
            trackingEvent.trackingCategory = value
        }
    /**
     * Non-null, unlike the other three, so null cannot be set here.
     */
    var trackingAction: String
        get() = trackingEvent.trackingAction
        set(value) {
            trackingEvent.trackingAction = value
        }
    var trackingLabel: String?
        get() = trackingEvent.trackingLabel
        set(value) {
            trackingEvent.trackingLabel = value
        }
}
