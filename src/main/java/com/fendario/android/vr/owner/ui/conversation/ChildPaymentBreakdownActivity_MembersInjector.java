/*
 * Injects dependencies into a ChildPaymentBreakdownActivity by implementing Dagger's
 * MembersInjector. It keeps twelve providers supplied at construction, directly or through the
 * static create method, and resolves nothing until injectMembers is called. That call throws
 * NullPointerException for a null activity, then passes eleven providers to static inject methods
 * of BaseActivity_MembersInjector for the fields the activity inherits. Last, it sets
 * conversationStateViewFactory from its own provider. The providers and their order are the same
 * as in the ChildGuestsActivity injector in this package.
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
 * Keeps only its providers, so one instance can inject any number of payment breakdown activities.
 */
public final class ChildPaymentBreakdownActivity_MembersInjector
        implements MembersInjector<ChildPaymentBreakdownActivity> {
  /**
   * Each field holds a Provider, not a resolved object, and is matched to the constructor
   * parameter of the same type.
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
   * Resolved in this class itself, unlike the eleven providers forwarded to the base injector.
   */
  private final Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider;

  /**
   * Arguments fill the fields in the order listed; because no two provider types are the same,
   * swapping two of them is a compile error rather than a silent mix-up.
   */
  public ChildPaymentBreakdownActivity_MembersInjector(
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
   * Static factory mirroring the constructor; returning the MembersInjector interface keeps
   * callers independent of this concrete class.
   */
  public static MembersInjector<ChildPaymentBreakdownActivity> create(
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
    return new ChildPaymentBreakdownActivity_MembersInjector(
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
  public void injectMembers(ChildPaymentBreakdownActivity instance) {
    // Checked before any injection, so a null activity is reported before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector receives the Provider itself for each inherited field, in the same fixed
    // order on every call.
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
    // Set directly after all base fields, which requires the field to be non-private and reachable
    // from this package; its provider is asked for a value once per injection.
    instance.conversationStateViewFactory = conversationStateViewFactoryProvider.get();
  }
}
