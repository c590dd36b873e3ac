/*
 * Wraps MainModule.provideCrashLogger as a Factory: every get() calls the module again and turns a
 * null result into a NullPointerException, so each call yields whatever new CrashLogger the module
 * builds.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.system.logger.CrashLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideCrashLoggerFactory implements Factory<CrashLogger> {
  private final MainModule module;

  public MainModule_ProvideCrashLoggerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public CrashLogger get() {
    return Preconditions.checkNotNull(
        module.provideCrashLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CrashLogger> create(MainModule module) {
    return new MainModule_ProvideCrashLoggerFactory(module);
  }
}
