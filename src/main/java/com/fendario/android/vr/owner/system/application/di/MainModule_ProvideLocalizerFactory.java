/*
 * Supplies Localizer objects through MainModule.provideLocalizer, which wraps the module's stored
 * context in a ResourceLocalizer; each get() calls the module again, and a null result raises
 * NullPointerException.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.localization.Localizer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideLocalizerFactory implements Factory<Localizer> {
  private final MainModule module;

  public MainModule_ProvideLocalizerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Localizer get() {
    return Preconditions.checkNotNull(
        module.provideLocalizer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Localizer> create(MainModule module) {
    return new MainModule_ProvideLocalizerFactory(module);
  }
}
