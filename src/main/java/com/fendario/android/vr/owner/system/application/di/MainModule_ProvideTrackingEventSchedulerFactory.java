/*
 * Supplies a TrackingEventScheduler by resolving the shared preferences and a CrashLogger and
 * passing them to MainModule.provideTrackingEventScheduler. It takes the same two dependencies, in
 * the same order, as the Synchronizer factory. Each get() resolves both providers and calls the
 * module method again, and this class caches nothing.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTrackingEventSchedulerFactory
    implements Factory<TrackingEventScheduler> {
  private final MainModule module;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public MainModule_ProvideTrackingEventSchedulerFactory(
      MainModule module,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public TrackingEventScheduler get() {
    // The preferences are resolved before the crash logger. A null return becomes a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideTrackingEventScheduler(
            sharedPreferencesProvider.get(), crashLoggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackingEventScheduler> create(
      MainModule module,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new MainModule_ProvideTrackingEventSchedulerFactory(
        module, sharedPreferencesProvider, crashLoggerProvider);
  }
}
