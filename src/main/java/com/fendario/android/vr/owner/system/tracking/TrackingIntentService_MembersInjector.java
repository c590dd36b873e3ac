/*
 * Dagger members injector that sets the trackingEventSender field of a TrackingIntentService from
 * the provider given to its constructor or to the static create factory.
 */
package com.fendario.android.vr.owner.system.tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingIntentService_MembersInjector implements MembersInjector<TrackingIntentService> {
	private final Provider<TrackingEventSender> trackingEventSenderProvider;

	public TrackingIntentService_MembersInjector(Provider<TrackingEventSender> provider) {
		this.trackingEventSenderProvider = provider;
	}

	public static MembersInjector<TrackingIntentService> create(Provider<TrackingEventSender> provider) {
		return new TrackingIntentService_MembersInjector(provider);
	}

	@Override
	public void injectMembers(TrackingIntentService instance) {
		// A null target fails fast with a NullPointerException before the provider is asked for
		// anything.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.trackingEventSender = this.trackingEventSenderProvider.get();
		}
	}
}
