/*
 * Fills the injectable fields of a PhotoUploadService with values from six Dagger providers.
 * create only stores the providers; nothing is fetched until injectMembers runs. Each provider's
 * get() is then called once per injected service, so whether a service receives a shared or a
 * fresh instance depends on how the provider is bound, not on this class. A null service is
 * rejected before any field is written.
 */
package com.fendario.android.vr.owner.system.photo;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.notification.SystemNotification;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.utils.FileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoUploadService_MembersInjector implements MembersInjector<PhotoUploadService> {
  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<SystemNotification> systemNotificationProvider;

  private final Provider<PhotoUploadManager> photoUploadManagerProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public PhotoUploadService_MembersInjector(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<FileUtil> fileUtilProvider,
      Provider<SystemNotification> systemNotificationProvider,
      Provider<PhotoUploadManager> photoUploadManagerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.vrsClientProvider = vrsClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.systemNotificationProvider = systemNotificationProvider;
    this.photoUploadManagerProvider = photoUploadManagerProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  /**
   * Static factory that returns a new injector over the same six providers; the provider order
   * must match the constructor's parameter order.
   */
  public static MembersInjector<PhotoUploadService> create(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<FileUtil> fileUtilProvider,
      Provider<SystemNotification> systemNotificationProvider,
      Provider<PhotoUploadManager> photoUploadManagerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new PhotoUploadService_MembersInjector(vrsClientProvider, sharedPreferencesProvider, fileUtilProvider, systemNotificationProvider, photoUploadManagerProvider, crashLoggerProvider);
  }

  @Override
  public void injectMembers(PhotoUploadService instance) {
    // Fails fast on null so a half-injected service can never result.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns fields directly, which needs them to be visible from this package; if a provider
    // throws, the fields set before it stay assigned and the later ones stay unset.
    instance.vrsClient = vrsClientProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.fileUtil = fileUtilProvider.get();
    instance.systemNotification = systemNotificationProvider.get();
    instance.photoUploadManager = photoUploadManagerProvider.get();
    instance.crashLogger = crashLoggerProvider.get();
  }
}
