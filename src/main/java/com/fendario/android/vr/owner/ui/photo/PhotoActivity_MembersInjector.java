/*
 * Injects fourteen dependencies into a PhotoActivity, following Dagger's MembersInjector contract.
 * The injector keeps one javax.inject Provider per dependency, received once through the
 * constructor or the create factory. On injectMembers, the first eleven providers are handed,
 * together with the activity, to static helpers on BaseActivity_MembersInjector, which decide how
 * those shared fields are filled. The last three, for FileUtil, SystemNotification and
 * PhotoUploadManager, are read with get() and assigned directly to fields of the activity, and the
 * shared part runs before them.
 */
package com.fendario.android.vr.owner.ui.photo;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.notification.SystemNotification;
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
 * The only state is the final provider fields, which never change after construction, so one
 * injector can be reused for many activities.
 */
public final class PhotoActivity_MembersInjector implements MembersInjector<PhotoActivity> {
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
   * Named without the usual Provider suffix because the injected type is itself TimeProvider; it
   * is still a javax.inject Provider like the other fields.
   */
  private final Provider<TimeProvider> timeProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<SystemNotification> systemNotificationProvider;

  private final Provider<PhotoUploadManager> photoUploadManagerProvider;

  /**
   * Stores the providers only; no dependency is obtained until injectMembers runs. The parameter
   * list puts the eleven BaseActivity dependencies first and the activity's own three last, the
   * same order in which they are injected.
   */
  public PhotoActivity_MembersInjector(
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
      Provider<FileUtil> fileUtilProvider,
      Provider<SystemNotification> systemNotificationProvider,
      Provider<PhotoUploadManager> photoUploadManagerProvider) {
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
    this.fileUtilProvider = fileUtilProvider;
    this.systemNotificationProvider = systemNotificationProvider;
    this.photoUploadManagerProvider = photoUploadManagerProvider;
  }

  /**
   * Static factory with the same parameters as the constructor, in the same order.
   */
  public static MembersInjector<PhotoActivity> create(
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
      Provider<FileUtil> fileUtilProvider,
      Provider<SystemNotification> systemNotificationProvider,
      Provider<PhotoUploadManager> photoUploadManagerProvider) {
    return new PhotoActivity_MembersInjector(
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
        fileUtilProvider,
        systemNotificationProvider,
        photoUploadManagerProvider);
  }

  @Override
  public void injectMembers(PhotoActivity instance) {
    // Fails on a null activity before any provider or helper is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseActivity_MembersInjector helpers receive the provider itself rather than a value, so
    // obtaining and storing each shared dependency is left to that class. Calling them in this
    // fixed sequence ensures the base fields are handled before the subclass fields below.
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
    // Each of the activity's own fields gets one get() result per call; if one throws, the base
    // fields and any own field above it are already assigned.
    instance.fileUtil = fileUtilProvider.get();
    instance.systemNotification = systemNotificationProvider.get();
    instance.photoUploadManager = photoUploadManagerProvider.get();
  }
}
