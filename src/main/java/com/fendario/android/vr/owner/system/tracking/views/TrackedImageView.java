/*
 * Image view that sends a UI tracking event each time it is clicked, with the event configured
 * from the view's layout attributes.
 */
package com.fendario.android.vr.owner.system.tracking.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TrackedImageView extends AppCompatImageView {
	private UiTrackingEvent trackingEvent;

	public TrackedImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.trackingEvent = new UiTrackingEvent();
		this.trackingEvent.init(context, attributeSet, 0);
	}

	@Override
	public boolean performClick() {
		// Normal click handling runs first, and its result is returned as is, so tracking does not
		// change the handled flag the caller sees.
		boolean handled = super.performClick();
		this.trackingEvent.track();
		return handled;
	}
}
