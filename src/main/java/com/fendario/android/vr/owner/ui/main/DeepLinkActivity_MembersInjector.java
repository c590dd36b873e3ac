/*
 * Injects eleven dependencies into a DeepLinkActivity by passing each stored Provider to the
 * matching static helper on BaseActivity_MembersInjector. The fields that get filled are therefore
 * the ones those helpers own. Callers build an instance through create or the constructor, both of
 * which take the providers in the same fixed order. They then call injectMembers once per activity
 * instance. The stored providers never change after construction and are reused for every activity
 * this injector handles.
 */
package com.fendario.android.vr.owner.ui.main;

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

public final class DeepLinkActivity_MembersInjector implements MembersInjector<DeepLinkActivity> {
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
   * Each parameter has a distinct Provider type, so a call with arguments in the wrong order fails
   * to compile rather than injecting the wrong object.
   */
  public DeepLinkActivity_MembersInjector(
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
      Provider<CrashLogger> crashLoggerProvider) {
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
  }

  /**
   * Static factory that returns the interface type and forwards its arguments, in the same order,
   * to the constructor.
   */
  public static MembersInjector<DeepLinkActivity> create(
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
      Provider<CrashLogger> crashLoggerProvider) {
    return new DeepLinkActivity_MembersInjector(
        vrsClientProvider, sharedPreferencesProvider, alertRetrieverProvider, syncRegistryProvider,
            localizerProvider, vrContextProvider, featureManagerProvider, trackerProvider,
            trackingEventSenderProvider, timeProvider, crashLoggerProvider);
  }

  @Override
  public void injectMembers(DeepLinkActivity instance) {
    // A null activity is rejected with a NullPointerException before any helper runs, so a failed
    // call leaves nothing partially injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper receives the Provider object itself rather than a value from get(), unlike
    // LoginActivity_MembersInjector, which resolves its providers before assigning them. When the
    // value is obtained is decided inside BaseActivity_MembersInjector.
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
    // Adding a base-activity dependency needs a new field, matching parameters in both the
    // constructor and create, and one more helper call here.
    BaseActivity_MembersInjector.injectCrashLogger(instance, crashLoggerProvider);
  }
}
