/*
 * Supplies a Tracker by resolving a TrackingEventScheduler, the shared preferences, a VRSClient
 * and a TimeProvider and passing them, in that order, to MainModule.provideTracker. Construction
 * only records the module and the four providers. Each get() resolves all four providers and calls
 * the module method again. Whether the scheduler and the tracker are shared instances is settled
 * by their bindings, not here.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.tracking.TrackingEventScheduler;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final MainModule module;

  /**
   * Resolved first on every get(), before the preferences, the client and the time provider.
   */
  private final Provider<TrackingEventScheduler> schedulerProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<TimeProvider> timeProvider;

  public MainModule_ProvideTrackerFactory(
      MainModule module,
      Provider<TrackingEventScheduler> schedulerProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<TimeProvider> timeProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vrsClientProvider = vrsClientProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public Tracker get() {
    // A null Tracker from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideTracker(
            schedulerProvider.get(),
            sharedPreferencesProvider.get(),
            vrsClientProvider.get(),
            timeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(
      MainModule module,
      Provider<TrackingEventScheduler> schedulerProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<TimeProvider> timeProvider) {
    return new MainModule_ProvideTrackerFactory(
        module, schedulerProvider, sharedPreferencesProvider, vrsClientProvider, timeProvider);
  }
}
