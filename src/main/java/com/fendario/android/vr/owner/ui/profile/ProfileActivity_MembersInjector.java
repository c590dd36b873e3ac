/*
 * Injects a ProfileActivity in two stages. The fields it inherits from BaseActivity are handed to
 * BaseActivity_MembersInjector's static inject methods, one provider per field. The activity's own
 * fileUtil and photoUploadManager are then written directly. The thirteen providers are stored at
 * construction and read only in injectMembers, so each injection fetches its values again.
 */
package com.fendario.android.vr.owner.ui.profile;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.base.BaseActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.profile.helpers.ProfilePhotoUploadManager;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.FileUtil;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a ProfileActivity. The fields it inherits from BaseActivity are set through
 * BaseActivity_MembersInjector, then its own fileUtil and photoUploadManager are set.
 */
public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<VRSClient> vrsClientProvider;

  /**
   * The first eleven providers, through crashLoggerProvider, feed the inherited BaseActivity
   * fields; only the last two belong to ProfileActivity itself.
   */
  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<AlertRetriever> alertRetrieverProvider;

  private final Provider<SyncRegistry> syncRegistryProvider;

  private final Provider<Localizer> localizerProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<TrackingEventSender> trackingEventSenderProvider;

  /**
   * This field holds a Provider of TimeProvider, not a TimeProvider; the name lacks the Provider
   * suffix used by the other fields.
   */
  private final Provider<TimeProvider> timeProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<ProfilePhotoUploadManager> photoUploadManagerProvider;

  /**
   * The parameter order must match create and the order in which callers pass providers. Two
   * providers of the same type would be mixed up silently, but each type appears only once here.
   */
  public ProfileActivity_MembersInjector(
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
      Provider<ProfilePhotoUploadManager> photoUploadManagerProvider) {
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
    this.photoUploadManagerProvider = photoUploadManagerProvider;
  }

  /**
   * Same arguments as the constructor, in the same order.
   */
  public static MembersInjector<ProfileActivity> create(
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
      Provider<ProfilePhotoUploadManager> photoUploadManagerProvider) {
    return new ProfileActivity_MembersInjector(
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
        photoUploadManagerProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // Nothing is injected into a null activity; the exception is thrown before any provider is
    // read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself, not a value, is passed to each static base method, so
    // BaseActivity_MembersInjector decides when get is called.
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
    // The activity's own fields are set after all inherited ones, so code in these setters, if
    // any, can rely on the base fields already being present.
    instance.fileUtil = fileUtilProvider.get();
    instance.photoUploadManager = photoUploadManagerProvider.get();
  }
}
