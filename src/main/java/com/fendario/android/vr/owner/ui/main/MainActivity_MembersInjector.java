/*
 * Fills the dependency fields of a MainActivity from eleven javax.inject Provider objects,
 * following Dagger's MembersInjector contract. The providers are captured once, through the
 * constructor or the static create factory, and kept in final fields. Each later injectMembers
 * call pulls one value from every provider and writes it straight into the matching field of the
 * given activity. The providers are the only thing shared between calls.
 */
package com.fendario.android.vr.owner.ui.main;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.UrlUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The only state is the final provider fields, so one injector can serve any number of
 * MainActivity instances, one injectMembers call each.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UrlUtils> urlUtilsProvider;

  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<Localizer> localizerProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<SyncRegistry> synchRegistryProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<PushNotificationTracking> pushNotificationTrackingProvider;

  private final Provider<PhotoUploadManager> photoUploadManagerProvider;

  /**
   * Only stores the providers; no get() is invoked here, so building the injector does not yet
   * create any dependency. Arguments are stored as given, without a null check, so a null provider
   * surfaces only later, as a NullPointerException inside injectMembers.
   */
  public MainActivity_MembersInjector(
      Provider<UrlUtils> urlUtilsProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Localizer> localizerProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<SyncRegistry> synchRegistryProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<PushNotificationTracking> pushNotificationTrackingProvider,
      Provider<PhotoUploadManager> photoUploadManagerProvider) {
    this.urlUtilsProvider = urlUtilsProvider;
    this.vrsClientProvider = vrsClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizerProvider = localizerProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.synchRegistryProvider = synchRegistryProvider;
    this.vrContextProvider = vrContextProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.pushNotificationTrackingProvider = pushNotificationTrackingProvider;
    this.photoUploadManagerProvider = photoUploadManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, with the same parameters in the same order, one
   * provider per injected field.
   */
  public static MembersInjector<MainActivity> create(
      Provider<UrlUtils> urlUtilsProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Localizer> localizerProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<SyncRegistry> synchRegistryProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<PushNotificationTracking> pushNotificationTrackingProvider,
      Provider<PhotoUploadManager> photoUploadManagerProvider) {
    return new MainActivity_MembersInjector(
        urlUtilsProvider,
        vrsClientProvider,
        sharedPreferencesProvider,
        localizerProvider,
        synchronizerProvider,
        synchRegistryProvider,
        vrContextProvider,
        featureManagerProvider,
        mainActivityRouterProvider,
        pushNotificationTrackingProvider,
        photoUploadManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Rejects a null target before any provider is consulted, so no dependency is obtained for a
    // call that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field receives the result of exactly one get() per call; whether that is a fresh object
    // or a shared one depends on how the provider was bound, not on this class. Fields are written
    // top to bottom, so if a get() throws, the fields above it are already set and the rest keep
    // their previous values.
    instance.urlUtils = urlUtilsProvider.get();
    instance.vrsClient = vrsClientProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.localizer = localizerProvider.get();
    instance.synchronizer = synchronizerProvider.get();
    instance.synchRegistry = synchRegistryProvider.get();
    instance.vrContext = vrContextProvider.get();
    instance.featureManager = featureManagerProvider.get();
    instance.mainActivityRouter = mainActivityRouterProvider.get();
    instance.pushNotificationTracking = pushNotificationTrackingProvider.get();
    instance.photoUploadManager = photoUploadManagerProvider.get();
  }
}
