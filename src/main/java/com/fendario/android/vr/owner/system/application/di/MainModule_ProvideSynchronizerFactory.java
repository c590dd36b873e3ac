/*
 * Supplies a Synchronizer by resolving the shared preferences and a CrashLogger and passing them
 * to MainModule.provideSynchronizer. Only the module and the two providers are stored at
 * construction. Each get() resolves both providers and calls the module method again. Any
 * single-instance behaviour must therefore come from the module or from scoping around this
 * factory.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideSynchronizerFactory implements Factory<Synchronizer> {
  private final MainModule module;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public MainModule_ProvideSynchronizerFactory(
      MainModule module,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public Synchronizer get() {
    // Rejects a null Synchronizer with a NullPointerException carrying the message below, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideSynchronizer(sharedPreferencesProvider.get(), crashLoggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Synchronizer> create(
      MainModule module,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new MainModule_ProvideSynchronizerFactory(
        module, sharedPreferencesProvider, crashLoggerProvider);
  }
}
