/*
 * Supplies FileUtil objects by calling MainModule.provideFileUtil on each get(), which builds one
 * from the module's application context; a null result raises NullPointerException rather than
 * being returned.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.utils.FileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideFileUtilFactory implements Factory<FileUtil> {
  private final MainModule module;

  public MainModule_ProvideFileUtilFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public FileUtil get() {
    return Preconditions.checkNotNull(
        module.provideFileUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileUtil> create(MainModule module) {
    return new MainModule_ProvideFileUtilFactory(module);
  }
}
