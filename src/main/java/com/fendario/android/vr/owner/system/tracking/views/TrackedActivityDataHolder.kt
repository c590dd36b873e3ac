/*
 * Plain holder of fixed page, category and optional label strings.
 */
package com.fendario.android.vr.owner.system.tracking.views

import com.fendario.android.vr.owner.dto.tracking.TrackingContext

class TrackedActivityDataHolder(override val trackingPage: String,
                                override val trackingCategory: String,
                                val trackingLabel: String? = null) : TrackedActivity {

    /**
     * Each holder gets its own instance; the private setter is never used, so it stays the same
     * object.
     */
    override var trackingContext = TrackingContext()
        private set

}
