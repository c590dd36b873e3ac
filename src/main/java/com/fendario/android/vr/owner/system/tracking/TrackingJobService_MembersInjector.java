/*
 * Dagger members injector for TrackingJobService that holds one provider per injectable field.
 * injectMembers asks each provider in turn and writes the results into the service's
 * trackingEventSender and crashLogger fields. The constructor arguments are positional: the first
 * provider feeds trackingEventSender and the second feeds crashLogger.
 */
package com.fendario.android.vr.owner.system.tracking;

import com.fendario.android.vr.owner.system.logger.CrashLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingJobService_MembersInjector implements MembersInjector<TrackingJobService> {
	private final Provider<TrackingEventSender> trackingEventSenderProvider;
	private final Provider<CrashLogger> crashLoggerProvider;

	public TrackingJobService_MembersInjector(Provider<TrackingEventSender> provider,
											  Provider<CrashLogger> provider2) {
		this.trackingEventSenderProvider = provider;

		this.crashLoggerProvider = provider2;
	}

	public static MembersInjector<TrackingJobService> create(Provider<TrackingEventSender> provider,
															 Provider<CrashLogger> provider2) {
		return new TrackingJobService_MembersInjector(provider, provider2);
	}

	@Override
	public void injectMembers(TrackingJobService instance) {
		// A null instance is rejected before either provider is called, so no field is set on that
		// path.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.trackingEventSender = this.trackingEventSenderProvider.get();
			instance.crashLogger = this.crashLoggerProvider.get();
		}
	}
}
