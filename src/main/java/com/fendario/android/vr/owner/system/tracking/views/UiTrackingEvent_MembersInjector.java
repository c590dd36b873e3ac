/*
 * Dagger members injector that writes a Tracker from its provider into the tracker field of a
 * UiTrackingEvent, the helper that TrackedImageView and TrackedToggle use to send click events.
 */
package com.fendario.android.vr.owner.system.tracking.views;

import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UiTrackingEvent_MembersInjector implements MembersInjector<UiTrackingEvent> {
	private final Provider<Tracker> trackerProvider;

	public UiTrackingEvent_MembersInjector(Provider<Tracker> provider) {
		this.trackerProvider = provider;
	}

	public static MembersInjector<UiTrackingEvent> create(Provider<Tracker> provider) {
		return new UiTrackingEvent_MembersInjector(provider);
	}

	@Override
	public void injectMembers(UiTrackingEvent instance) {
		// A null target throws before the provider is asked for a Tracker.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.tracker = this.trackerProvider.get();
		}
	}
}
