/*
 * Fills the injected fields of a ConversationDetailsActivity from twelve providers held since
 * construction. injectMembers first hands eleven of them to BaseActivity_MembersInjector, one
 * static call per base field. It then sets the activity's own conversationStateViewFactory by
 * calling get on the last provider. The constructor and the static create method take the same
 * providers in the same order, so the positional arguments must stay aligned whenever a dependency
 * is added or removed.
 */
package com.fendario.android.vr.owner.ui.conversation;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.base.BaseActivity_MembersInjector;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ConversationDetailsActivity_MembersInjector implements MembersInjector<ConversationDetailsActivity> {
    /**
     * Each field keeps the provider rather than a value, so nothing is fetched until injectMembers
     * runs.
     */
    private final Provider<VRSClient> vrsClientProvider;

    private final Provider<VRSharedPreferences> sharedPreferencesProvider;

    private final Provider<AlertRetriever> alertRetrieverProvider;

    private final Provider<SyncRegistry> syncRegistryProvider;

    private final Provider<Localizer> localizerProvider;

    private final Provider<VRContext> vrContextProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<Tracker> trackerProvider;

    private final Provider<TrackingEventSender> trackingEventSenderProvider;

    /**
     * Named without the Provider suffix the other fields use, but it holds a Provider like them
     * and is passed to injectTimeProvider.
     */
    private final Provider<TimeProvider> timeProvider;

    private final Provider<CrashLogger> crashLoggerProvider;

    private final Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider;

    /**
     * Only stores the providers and calls no get, so constructing the injector creates no
     * dependency.
     */
    public ConversationDetailsActivity_MembersInjector(Provider<VRSClient> vrsClientProvider, Provider<VRSharedPreferences> sharedPreferencesProvider, Provider<AlertRetriever> alertRetrieverProvider, Provider<SyncRegistry> syncRegistryProvider, Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<TrackingEventSender> trackingEventSenderProvider, Provider<TimeProvider> timeProvider, Provider<CrashLogger> crashLoggerProvider, Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
        this.vrsClientProvider = vrsClientProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.alertRetrieverProvider = alertRetrieverProvider;
        this.syncRegistryProvider = syncRegistryProvider;
        this.localizerProvider = localizerProvider;
        this.vrContextProvider = vrContextProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.trackerProvider = trackerProvider;
        this.trackingEventSenderProvider = trackingEventSenderProvider;
        this.timeProvider = timeProvider;
        this.crashLoggerProvider = crashLoggerProvider;
        this.conversationStateViewFactoryProvider = conversationStateViewFactoryProvider;
    }

    @Override
    public void injectMembers(ConversationDetailsActivity instance) {
        // A null activity fails fast with a NullPointerException before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class fields are filled before the subclass field, and each base helper receives
        // the provider itself rather than a value taken from it.
        BaseActivity_MembersInjector.injectVrsClient(instance, vrsClientProvider);
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider);
        BaseActivity_MembersInjector.injectAlertRetriever(instance, alertRetrieverProvider);
        BaseActivity_MembersInjector.injectSyncRegistry(instance, syncRegistryProvider);
        BaseActivity_MembersInjector.injectLocalizer(instance, localizerProvider);
        BaseActivity_MembersInjector.injectVrContext(instance, vrContextProvider);
        BaseActivity_MembersInjector.injectFeatureManager(instance, featureManagerProvider);
        BaseActivity_MembersInjector.injectTracker(instance, trackerProvider);
        BaseActivity_MembersInjector.injectTrackingEventSender(instance, trackingEventSenderProvider);
        BaseActivity_MembersInjector.injectTimeProvider(instance, timeProvider);
        BaseActivity_MembersInjector.injectCrashLogger(instance, crashLoggerProvider);
        // get is called on every injectMembers call, so whether two activities share one factory
        // depends on how that provider is scoped.
        instance.conversationStateViewFactory = conversationStateViewFactoryProvider.get();
    }

    /**
     * Static factory that forwards to the constructor; its argument list mirrors the constructor
     * exactly, so any reordering in one must be repeated in the other and in every caller.
     */
    public static MembersInjector<ConversationDetailsActivity> create(Provider<VRSClient> vrsClientProvider, Provider<VRSharedPreferences> sharedPreferencesProvider, Provider<AlertRetriever> alertRetrieverProvider, Provider<SyncRegistry> syncRegistryProvider, Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<TrackingEventSender> trackingEventSenderProvider, Provider<TimeProvider> timeProvider, Provider<CrashLogger> crashLoggerProvider, Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
        return new ConversationDetailsActivity_MembersInjector(vrsClientProvider, sharedPreferencesProvider, alertRetrieverProvider, syncRegistryProvider, localizerProvider, vrContextProvider, featureManagerProvider, trackerProvider, trackingEventSenderProvider, timeProvider, crashLoggerProvider, conversationStateViewFactoryProvider);
    }
}
