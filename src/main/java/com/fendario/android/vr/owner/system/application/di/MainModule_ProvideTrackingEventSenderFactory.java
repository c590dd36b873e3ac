/*
 * Supplies a TrackingEventSender by resolving a VRSClient, the shared preferences, a TimeProvider,
 * a CrashLogger and a Tracker and passing them, in that order, to
 * MainModule.provideTrackingEventSender. The constructor and create only store references. Every
 * get() resolves all five providers again, so each call also triggers whatever work the Tracker
 * provider does before the module method runs.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTrackingEventSenderFactory
    implements Factory<TrackingEventSender> {
  private final MainModule module;

  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  /**
   * Resolved last on each get(). Any cost or failure in obtaining the Tracker is met only after
   * the other four dependencies have already been resolved.
   */
  private final Provider<Tracker> trackerProvider;

  public MainModule_ProvideTrackingEventSenderFactory(
      MainModule module,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<TimeProvider> timeProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<Tracker> trackerProvider) {
    this.module = module;
    this.vrsClientProvider = vrsClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.timeProvider = timeProvider;
    this.crashLoggerProvider = crashLoggerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public TrackingEventSender get() {
    // If the module returns null, a NullPointerException with the message below is thrown instead
    // of a value being returned.
    return Preconditions.checkNotNull(
        module.provideTrackingEventSender(
            vrsClientProvider.get(),
            sharedPreferencesProvider.get(),
            timeProvider.get(),
            crashLoggerProvider.get(),
            trackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackingEventSender> create(
      MainModule module,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<TimeProvider> timeProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<Tracker> trackerProvider) {
    return new MainModule_ProvideTrackingEventSenderFactory(
        module,
        vrsClientProvider,
        sharedPreferencesProvider,
        timeProvider,
        crashLoggerProvider,
        trackerProvider);
  }
}
