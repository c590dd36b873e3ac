/*
 * Switch that tracks each click and tags the event with an alternate action whenever the click
 * flips the checked state.
 */
package com.fendario.android.vr.owner.system.tracking.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class TrackedToggle extends SwitchCompat {
	private UiTrackingEvent trackingEvent;

	public TrackedToggle(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.trackingEvent = new UiTrackingEvent();
		this.trackingEvent.init(context, attributeSet, 0);
	}

	@Override
	public boolean performClick() {
		// The checked state is sampled before and after super.performClick, where the toggle
		// happens. For example, going from off to on sends TOGGLEON, going from on to off sends
		// TOGGLEOFF, and an unchanged state sends the plain event.
		boolean preClickActivated = this.isChecked();
		boolean handled = super.performClick();
		boolean postClickActivated = this.isChecked();

		if (preClickActivated == postClickActivated) {
			this.trackingEvent.track();
		} else {
			final String alternateAction;

			if (postClickActivated) {
				alternateAction = "TOGGLEON";
			} else {
				alternateAction = "TOGGLEOFF";
			}

			this.trackingEvent.withAlternateAction(alternateAction).track();
		}

		return handled;
	}
}
