/*
 * LinearLayout that tracks clicks by wrapping whatever listener is set in one that first calls its
 * UiTrackingEvent.
 */
package com.fendario.android.vr.owner.system.tracking.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class TrackedLinearLayout @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet) : LinearLayout(context, attrs), TrackableView {

    override var trackingEvent = UiTrackingEvent()

    init {
        initTracking(context, attrs, 0)
    }

    private fun initTracking(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        trackingEvent.init(context, attrs, defStyleAttr)
        // Makes the layout clickable and installs a wrapped null listener through the override
        // below, so clicks are tracked even if no listener is ever set.
        TrackedViewHelper.initTracking(this)
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(TrackedViewHelper.setOnClickListener(this, onClickListener, trackingEvent))
    }
}
