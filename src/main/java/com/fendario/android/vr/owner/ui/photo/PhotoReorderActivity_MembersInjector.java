/*
 * Injects thirteen dependencies into a PhotoReorderActivity, following Dagger's MembersInjector
 * contract. One javax.inject Provider per dependency is kept in a final field, supplied once by
 * the constructor or the create factory. When injectMembers runs, eleven providers go to static
 * helpers on BaseActivity_MembersInjector together with the activity. The remaining two, for
 * PhotoUploadManager and FileUtil, are read with get() and assigned directly. Unlike the
 * PhotoActivity injector, this one takes no SystemNotification provider and lists
 * PhotoUploadManager before FileUtil.
 */
package com.fendario.android.vr.owner.ui.photo;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.base.BaseActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.FileUtil;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps no per-activity state, so a single instance can inject any number of activities.
 */
public final class PhotoReorderActivity_MembersInjector
    implements MembersInjector<PhotoReorderActivity> {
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
   * Holds the provider for the TimeProvider type; the field name drops the usual suffix, but it is
   * passed on like every other provider.
   */
  private final Provider<TimeProvider> timeProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  private final Provider<PhotoUploadManager> photoUploadManagerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  /**
   * Only records the providers, so building the injector obtains no dependency yet. The last two
   * parameters are the activity's own dependencies, with PhotoUploadManager ahead of FileUtil.
   */
  public PhotoReorderActivity_MembersInjector(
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
      Provider<PhotoUploadManager> photoUploadManagerProvider,
      Provider<FileUtil> fileUtilProvider) {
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
    this.photoUploadManagerProvider = photoUploadManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
  }

  /**
   * Same parameters and order as the constructor; arguments carried over from the PhotoActivity
   * injector must put PhotoUploadManager before FileUtil here.
   */
  public static MembersInjector<PhotoReorderActivity> create(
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
      Provider<PhotoUploadManager> photoUploadManagerProvider,
      Provider<FileUtil> fileUtilProvider) {
    return new PhotoReorderActivity_MembersInjector(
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
        photoUploadManagerProvider,
        fileUtilProvider);
  }

  @Override
  public void injectMembers(PhotoReorderActivity instance) {
    // A null target is rejected before any provider or helper is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper receives the provider rather than its value, leaving retrieval and assignment of
    // the eleven base dependencies to BaseActivity_MembersInjector; they run before the subclass
    // fields are set.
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
    // One get() per call for each own field; a throw from this first one leaves fileUtil
    // unassigned while the base fields are already handled.
    instance.photoUploadManager = photoUploadManagerProvider.get();
    instance.fileUtil = fileUtilProvider.get();
  }
}
