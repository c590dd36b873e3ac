/*
 * Fills the injectable fields of a DeclineActivity for Dagger. The injector keeps one Provider per
 * dependency, and each injectMembers call reads from all of them for the given instance. Eleven
 * dependencies belong to the base activity and are set through BaseActivity_MembersInjector's
 * static helpers, which receive the Provider rather than a value. Only the conversation-state-view
 * factory is assigned directly here. An instance is built once with its providers, through create
 * or the constructor, and can then inject any number of activities.
 */
package com.fendario.android.vr.owner.ui.conversation.decline;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.base.BaseActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ConversationStateView;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers and never the injected objects, so it keeps no per-activity state between
 * calls.
 */
public final class DeclineActivity_MembersInjector implements MembersInjector<DeclineActivity> {

  /**
   * Each provider is queried again on every injectMembers call. Whether two activities receive the
   * same object depends on how that provider is bound, not on this class.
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

  private final Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider;

  /**
   * All twelve parameters have distinct types, so if two arguments are passed in the wrong order
   * the code does not compile instead of silently swapping dependencies.
   */
  public DeclineActivity_MembersInjector(Provider<VRSClient> vrsClientProvider, Provider<VRSharedPreferences> sharedPreferencesProvider, Provider<AlertRetriever> alertRetrieverProvider, Provider<SyncRegistry> syncRegistryProvider, Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<TrackingEventSender> trackingEventSenderProvider, Provider<TimeProvider> timeProvider, Provider<CrashLogger> crashLoggerProvider, Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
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
   * Same effect as the constructor, but the result is typed as the MembersInjector interface, so
   * callers depend only on that contract.
   */
  public static MembersInjector<DeclineActivity> create(Provider<VRSClient> vrsClientProvider, Provider<VRSharedPreferences> sharedPreferencesProvider, Provider<AlertRetriever> alertRetrieverProvider, Provider<SyncRegistry> syncRegistryProvider, Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<TrackingEventSender> trackingEventSenderProvider, Provider<TimeProvider> timeProvider, Provider<CrashLogger> crashLoggerProvider, Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
    return new DeclineActivity_MembersInjector(vrsClientProvider, sharedPreferencesProvider, alertRetrieverProvider, syncRegistryProvider, localizerProvider, vrContextProvider, featureManagerProvider, trackerProvider, trackingEventSenderProvider, timeProvider, crashLoggerProvider, conversationStateViewFactoryProvider);
  }

  @Override
  public void injectMembers(DeclineActivity instance) {
    // Fails before any provider is touched, so a null target never triggers dependency creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-activity fields are populated first and the subclass's own field last. Each helper is
    // handed the provider itself and decides how to obtain the value.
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
    // Direct field assignment, so conversationStateViewFactory must stay non-private and visible
    // within this package. Provider.get() runs once per injection.
    instance.conversationStateViewFactory = conversationStateViewFactoryProvider.get();
  }
}
