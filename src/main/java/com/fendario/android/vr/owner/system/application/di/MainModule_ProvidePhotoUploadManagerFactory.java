/*
 * Supplies a PhotoUploadManager by resolving a PhotosDatabaseOpenHelper and a FileUtil from their
 * providers and passing them to MainModule.providePhotoUploadManager. Construction only stores
 * references. Each get() resolves both providers and calls the module method again, and this class
 * keeps no instance between calls.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.utils.FileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidePhotoUploadManagerFactory
    implements Factory<PhotoUploadManager> {
  private final MainModule module;

  private final Provider<PhotosDatabaseOpenHelper> photosDatabaseOpenHelperProvider;

  private final Provider<FileUtil> fileUtilProvider;

  public MainModule_ProvidePhotoUploadManagerFactory(
      MainModule module,
      Provider<PhotosDatabaseOpenHelper> photosDatabaseOpenHelperProvider,
      Provider<FileUtil> fileUtilProvider) {
    this.module = module;
    this.photosDatabaseOpenHelperProvider = photosDatabaseOpenHelperProvider;
    this.fileUtilProvider = fileUtilProvider;
  }

  @Override
  public PhotoUploadManager get() {
    // The database helper is resolved before the FileUtil, matching the module method's parameter
    // order. A null return becomes a NullPointerException with the message below instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        module.providePhotoUploadManager(
            photosDatabaseOpenHelperProvider.get(), fileUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PhotoUploadManager> create(
      MainModule module,
      Provider<PhotosDatabaseOpenHelper> photosDatabaseOpenHelperProvider,
      Provider<FileUtil> fileUtilProvider) {
    return new MainModule_ProvidePhotoUploadManagerFactory(
        module, photosDatabaseOpenHelperProvider, fileUtilProvider);
  }
}
