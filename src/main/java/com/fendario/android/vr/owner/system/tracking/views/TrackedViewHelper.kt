/*
 * Shared tracking helpers for views. The internal functions set up click wrapping for the tracked
 * layouts. The public setters write a label, context override, category or action onto a view, and
 * do nothing when the view does not implement TrackableView.
 */
package com.fendario.android.vr.owner.system.tracking.views

import android.support.annotation.StringRes
import android.view.View
import com.fendario.android.vr.owner.dto.tracking.TrackingContext

object TrackedViewHelper {

    internal fun initTracking(view: View) {
        view.isClickable = true
        // Dispatched virtually, so for tracked layouts this ends in their wrapping override.
        view.setOnClickListener(null)
    }

    // Wraps the listener so the click is tracked before it is handled
    internal fun setOnClickListener(view: View, onClickListener: View.OnClickListener?, trackingEvent: UiTrackingEvent): View.OnClickListener? {
        // The returned listener is never null, even when onClickListener is null.
        return View.OnClickListener {
            trackingEvent.track()
            onClickListener?.onClick(it)
        }
    }

    fun setTrackingLabel(view: View, label: String) {
        if (view is TrackableView) {
            view.trackingLabel = label
        }
    }

    fun setTrackingLabel(view: View, label: Number) {
        if (view is TrackableView) {
            // For example 42 becomes "42" and 2.5 becomes "2.5".
            view.trackingLabel = label.toString()
        }
    }

    fun setTrackingContextOverride(view: View, trackingContext: TrackingContext) {
        if (view is TrackableView) {
            view.eventOnlyContext = trackingContext
        }
    }

    fun setTrackingCategory(view: View, @StringRes categoryRes: Int) {
        if (view is TrackableView) {
            view.trackingCategory = view.resources.getString(categoryRes)
        }
    }

    fun setTrackingAction(view: View, action: String) {
        if (view is TrackableView) {
            view.trackingAction = action
        }
    }

    fun setTrackingAction(view: View, @StringRes actionRes: Int) {
        // Resolved even for a view that is not trackable, because the type check happens only in
        // the other overload.
        val action = view.resources.getString(actionRes)
        setTrackingAction(view, action)
    }
}
