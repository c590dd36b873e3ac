/*
 * Fills the injectable fields of a ChildPropertyDetailsActivity from twelve providers held since
 * construction. Eleven of them are shared with the base activity and are passed, provider by
 * provider, to static inject methods on BaseActivity_MembersInjector. Only after those calls is
 * the conversation state view factory pulled with get() and stored directly on the activity. One
 * injector can be reused for any number of activities, because injectMembers only reads its final
 * fields and keeps no state between calls.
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
 * Implements Dagger's MembersInjector contract: it does not create the activity, it only writes
 * dependencies into fields of an object that already exists.
 */
public final class ChildPropertyDetailsActivity_MembersInjector implements MembersInjector<ChildPropertyDetailsActivity> {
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
   * The only provider not forwarded to the base-class helper; its value goes into the activity's
   * own conversationStateViewFactory field.
   */
  private final Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider;

  /**
   * Only stores the references and calls get() on none of them, so building the injector creates
   * no dependency until injectMembers runs.
   */
  public ChildPropertyDetailsActivity_MembersInjector(Provider<VRSClient> vrsClientProvider, Provider<VRSharedPreferences> sharedPreferencesProvider, Provider<AlertRetriever> alertRetrieverProvider, Provider<SyncRegistry> syncRegistryProvider, Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<TrackingEventSender> trackingEventSenderProvider, Provider<TimeProvider> timeProvider, Provider<CrashLogger> crashLoggerProvider, Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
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
   * Static entry point that passes its twelve providers to the constructor in the same order; the
   * result is the same as calling the constructor directly.
   */
  public static MembersInjector<ChildPropertyDetailsActivity> create(
      Provider<VRSClient> vrsClientProvider, Provider<VRSharedPreferences> sharedPreferencesProvider, Provider<AlertRetriever> alertRetrieverProvider, Provider<SyncRegistry> syncRegistryProvider, Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider, Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<TrackingEventSender> trackingEventSenderProvider, Provider<TimeProvider> timeProvider, Provider<CrashLogger> crashLoggerProvider, Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider) {
    return new ChildPropertyDetailsActivity_MembersInjector(vrsClientProvider, sharedPreferencesProvider, alertRetrieverProvider, syncRegistryProvider, localizerProvider, vrContextProvider, featureManagerProvider, trackerProvider, trackingEventSenderProvider, timeProvider, crashLoggerProvider, conversationStateViewFactoryProvider);
  }

  @Override
  public void injectMembers(ChildPropertyDetailsActivity instance) {
    // A null activity is rejected before any provider is touched, so a failed call leaves every
    // provider unused.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields come first. Each helper receives the provider itself rather than a value,
    // so when get() runs for these eleven is decided inside BaseActivity_MembersInjector.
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
    // Set last, after every base-class field. get() runs once per injectMembers call, so each
    // injected activity receives whatever that provider returns at that moment.
    instance.conversationStateViewFactory = conversationStateViewFactoryProvider.get();
  }
}
