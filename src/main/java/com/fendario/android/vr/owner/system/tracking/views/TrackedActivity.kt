/*
 * Contract for screens that report page, category and context with tracking events.
 */
package com.fendario.android.vr.owner.system.tracking.views

import com.fendario.android.vr.owner.dto.tracking.TrackingContext

interface TrackedActivity {
    val trackingPage: String
    val trackingCategory: String
    val trackingContext: TrackingContext
}
