/*
 * Supplies a TimeProvider by calling the no-argument MainModule.provideTimeProvider on each get(),
 * holding nothing but the module.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.utils.TimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  private final MainModule module;

  public MainModule_ProvideTimeProviderFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public TimeProvider get() {
    // A null return throws a NullPointerException with the message below rather than reaching
    // callers.
    return Preconditions.checkNotNull(
        module.provideTimeProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimeProvider> create(MainModule module) {
    return new MainModule_ProvideTimeProviderFactory(module);
  }
}
