/*
 * Dagger members injector for AbstractNotificationFragment that assigns its localizer and tracker
 * fields from two providers captured at construction. The first constructor argument feeds
 * localizer and the second feeds tracker, and create keeps that same argument order.
 */
package com.fendario.android.vr.owner.ui.alert;

import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractNotificationFragment_MembersInjector implements MembersInjector<AbstractNotificationFragment> {
	private final Provider<Localizer> localizerProvider;
	private final Provider<Tracker> trackerProvider;

	public AbstractNotificationFragment_MembersInjector(Provider<Localizer> provider,
														Provider<Tracker> provider2) {
		this.localizerProvider = provider;

		this.trackerProvider = provider2;
	}

	public static MembersInjector<AbstractNotificationFragment> create(Provider<Localizer> provider,
																	   Provider<Tracker> provider2) {
		return new AbstractNotificationFragment_MembersInjector(provider, provider2);
	}

	@Override
	public void injectMembers(AbstractNotificationFragment instance) {
		// A null fragment throws before any provider is called. Otherwise localizer is set before
		// tracker, so a failing tracker provider leaves localizer already assigned.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.localizer = this.localizerProvider.get();
			instance.tracker = this.trackerProvider.get();
		}
	}
}
