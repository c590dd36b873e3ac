/*
 * Fills the dependency fields of a ChildGuestsActivity through Dagger's MembersInjector interface.
 * Twelve providers are captured once, through the constructor or the equivalent static create
 * method, and kept until injectMembers runs. That method first rejects a null instance, then hands
 * eleven of the providers to static methods of BaseActivity_MembersInjector, one per inherited
 * field. Finally it assigns conversationStateViewFactory itself by calling get on the last
 * provider, so the base fields are always injected before the activity's own field.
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

/**
 * Holds no state beyond its providers, so one injector can be used for any number of activity
 * instances.
 */
public final class ChildGuestsActivity_MembersInjector
        implements MembersInjector<ChildGuestsActivity> {
  /**
   * Providers are stored rather than resolved objects, so nothing is obtained until injectMembers
   * runs; each field pairs with the constructor parameter of the same type.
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

  private final Provider<TimeProvider> timeProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  /**
   * The only provider resolved directly in this class; the other eleven are handed on to the base
   * injector.
   */
  private final Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider;

  /**
   * Parameter order decides which argument fills which field; since every provider type differs, a
   * misordered call fails to compile instead of crossing dependencies.
   */
  public ChildGuestsActivity_MembersInjector(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<AlertRetriever> alertRetrieverProvider,
      Provider<SyncRegistry> syncRegistryProvider,
      Provider<Localizer> localizerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<TrackingEventSender> trackingEventSenderProvider,
      Provider<TimeProvider> timeProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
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

  /**
   * Static factory with the same parameter list, returning the interface type so callers do not
   * depend on the concrete class.
   */
  public static MembersInjector<ChildGuestsActivity> create(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<AlertRetriever> alertRetrieverProvider,
      Provider<SyncRegistry> syncRegistryProvider,
      Provider<Localizer> localizerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<TrackingEventSender> trackingEventSenderProvider,
      Provider<TimeProvider> timeProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
    return new ChildGuestsActivity_MembersInjector(
        vrsClientProvider,
        sharedPreferencesProvider,
        alertRetrieverProvider,
        syncRegistryProvider,
        localizerProvider,
        vrContextProvider,
        featureManagerProvider,
        trackerProvider,
        trackingEventSenderProvider,
        timeProvider,
        crashLoggerProvider,
        conversationStateViewFactoryProvider);
  }

  @Override
  public void injectMembers(ChildGuestsActivity instance) {
    // The null check comes first, so a null activity fails with a clear message before any
    // provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set by passing each Provider itself; what each base method does with it
    // is decided in that class.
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
    // Assigned directly, so the field has to be non-private and reachable from this package; get
    // is called once per injection.
    instance.conversationStateViewFactory = conversationStateViewFactoryProvider.get();
  }
}
