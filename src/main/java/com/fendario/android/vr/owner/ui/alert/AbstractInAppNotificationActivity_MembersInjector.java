/*
 * Dagger members injector for AbstractInAppNotificationActivity that keeps five providers. When
 * injectMembers runs, it fills the activity's vrsClient, vrContext, featureManager, localizer and
 * tracker fields from them. The constructor and the static create factory take the providers in
 * that same order. Each provider has a distinct generic type, so passing arguments out of order
 * fails to compile rather than wiring a value into the wrong field.
 */
package com.fendario.android.vr.owner.ui.alert;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractInAppNotificationActivity_MembersInjector implements MembersInjector<AbstractInAppNotificationActivity> {
	private final Provider<VRSClient> vrsClientProvider;
	private final Provider<VRContext> vrContextProvider;
	private final Provider<FeatureManager> featureManagerProvider;
	private final Provider<Localizer> localizerProvider;
	private final Provider<Tracker> trackerProvider;

	public AbstractInAppNotificationActivity_MembersInjector(Provider<VRSClient> vRSClientProvider, Provider<VRContext> vRContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Localizer> localizerProvider, Provider<Tracker> trackerProvider) {
		this.vrsClientProvider = vRSClientProvider;

		this.vrContextProvider = vRContextProvider;

		this.featureManagerProvider = featureManagerProvider;

		this.localizerProvider = localizerProvider;

		this.trackerProvider = trackerProvider;
	}

	/**
	 * Static factory equivalent to the constructor, returning the injector through the
	 * MembersInjector interface.
	 */
	public static MembersInjector<AbstractInAppNotificationActivity> create(Provider<VRSClient> vRSClientProvider, Provider<VRContext> vRContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Localizer> localizerProvider, Provider<Tracker> trackerProvider) {
		return new AbstractInAppNotificationActivity_MembersInjector(vRSClientProvider, vRContextProvider, featureManagerProvider, localizerProvider, trackerProvider);
	}

	@Override
	public void injectMembers(AbstractInAppNotificationActivity instance) {
		// A null activity is rejected up front. Otherwise the fields are assigned top to bottom,
		// so if a provider throws partway, the earlier fields stay set and the later ones keep
		// their previous values.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.vrsClient = this.vrsClientProvider.get();
			instance.vrContext = this.vrContextProvider.get();
			instance.featureManager = this.featureManagerProvider.get();
			instance.localizer = this.localizerProvider.get();
			instance.tracker = this.trackerProvider.get();
		}
	}
}
