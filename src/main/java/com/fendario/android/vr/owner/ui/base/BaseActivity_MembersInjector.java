/*
 * Dagger member injector for BaseActivity, holding one Provider per dependency. injectMembers asks
 * each provider for an instance and writes it straight into the matching activity field;
 * BaseActivity calls this through MainComponentHolder in both onCreate and onResume. The static
 * create method only forwards to the constructor, and the static inject methods set one field at a
 * time from a provider passed in. Field assignment works only because the target fields are public
 * or protected and this class is in the same package.
 */
package com.fendario.android.vr.owner.ui.base;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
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
   * Each parameter has a distinct type, so arguments given in the wrong order fail to compile
   * rather than being silently swapped.
   */
  public BaseActivity_MembersInjector(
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
   * Same eleven providers, in the same order, as the constructor.
   */
  public static MembersInjector<BaseActivity> create(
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
    return new BaseActivity_MembersInjector(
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
        crashLoggerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity is rejected at once with a NullPointerException, before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in a fixed order, and an exception thrown by one provider leaves the later
    // fields unassigned.
    instance.vrsClient = vrsClientProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.alertRetriever = alertRetrieverProvider.get();
    instance.syncRegistry = syncRegistryProvider.get();
    instance.localizer = localizerProvider.get();
    instance.vrContext = vrContextProvider.get();
    instance.featureManager = featureManagerProvider.get();
    instance.tracker = trackerProvider.get();
    instance.trackingEventSender = trackingEventSenderProvider.get();
    instance.timeProvider = timeProvider.get();
    instance.crashLogger = crashLoggerProvider.get();
  }

  /**
   * Single-field injectors take the instance and a provider and do no null check, so a null
   * instance fails with a NullPointerException on assignment.
   */
  public static void injectVrsClient(
      BaseActivity instance, Provider<VRSClient> vrsClientProvider) {
    instance.vrsClient = vrsClientProvider.get();
  }

  public static void injectSharedPreferences(
      BaseActivity instance, Provider<VRSharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectAlertRetriever(
      BaseActivity instance, Provider<AlertRetriever> alertRetrieverProvider) {
    instance.alertRetriever = alertRetrieverProvider.get();
  }

  public static void injectSyncRegistry(
      BaseActivity instance, Provider<SyncRegistry> syncRegistryProvider) {
    instance.syncRegistry = syncRegistryProvider.get();
  }

  public static void injectLocalizer(
      BaseActivity instance, Provider<Localizer> localizerProvider) {
    instance.localizer = localizerProvider.get();
  }

  public static void injectVrContext(
      BaseActivity instance, Provider<VRContext> vrContextProvider) {
    instance.vrContext = vrContextProvider.get();
  }

  public static void injectFeatureManager(
      BaseActivity instance, Provider<FeatureManager> featureManagerProvider) {
    instance.featureManager = featureManagerProvider.get();
  }

  public static void injectTracker(BaseActivity instance, Provider<Tracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }

  public static void injectTrackingEventSender(
      BaseActivity instance, Provider<TrackingEventSender> trackingEventSenderProvider) {
    instance.trackingEventSender = trackingEventSenderProvider.get();
  }

  public static void injectTimeProvider(
      BaseActivity instance, Provider<TimeProvider> timeProvider) {
    // The provider parameter here is named timeProvider, the same as the field it feeds.
    instance.timeProvider = timeProvider.get();
  }

  public static void injectCrashLogger(
      BaseActivity instance, Provider<CrashLogger> crashLoggerProvider) {
    instance.crashLogger = crashLoggerProvider.get();
  }
}
