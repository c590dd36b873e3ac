/*
 * Supplies a PhotosDatabaseOpenHelper by calling MainModule.providePhotosDatabaseOpenHelper, which
 * takes no arguments, so the factory holds only the module.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidePhotosDatabaseOpenHelperFactory
    implements Factory<PhotosDatabaseOpenHelper> {
  private final MainModule module;

  public MainModule_ProvidePhotosDatabaseOpenHelperFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public PhotosDatabaseOpenHelper get() {
    // Calls the module on every get(), and a null result throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providePhotosDatabaseOpenHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PhotosDatabaseOpenHelper> create(MainModule module) {
    return new MainModule_ProvidePhotosDatabaseOpenHelperFactory(module);
  }
}
