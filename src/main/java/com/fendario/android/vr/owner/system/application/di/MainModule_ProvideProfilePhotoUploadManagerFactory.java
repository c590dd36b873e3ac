/*
 * Supplies a ProfilePhotoUploadManager by resolving a VRContext and a FileUtil and passing them to
 * MainModule.provideProfilePhotoUploadManager. Unlike the photo upload factory, it takes the app
 * context rather than a database helper. Each get() resolves both providers and calls the module
 * method anew, and nothing is cached here.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.ui.profile.helpers.ProfilePhotoUploadManager;
import com.fendario.android.vr.owner.utils.FileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideProfilePhotoUploadManagerFactory
    implements Factory<ProfilePhotoUploadManager> {
  private final MainModule module;

  private final Provider<VRContext> contextProvider;

  private final Provider<FileUtil> fileUtilProvider;

  public MainModule_ProvideProfilePhotoUploadManagerFactory(
      MainModule module,
      Provider<VRContext> contextProvider,
      Provider<FileUtil> fileUtilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileUtilProvider = fileUtilProvider;
  }

  @Override
  public ProfilePhotoUploadManager get() {
    // The context is resolved first, then the FileUtil. A null return from the module is rejected
    // with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideProfilePhotoUploadManager(contextProvider.get(), fileUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfilePhotoUploadManager> create(
      MainModule module,
      Provider<VRContext> contextProvider,
      Provider<FileUtil> fileUtilProvider) {
    return new MainModule_ProvideProfilePhotoUploadManagerFactory(
        module, contextProvider, fileUtilProvider);
  }
}
