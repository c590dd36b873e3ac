/*
 * Supplies a PushNotificationTracking by resolving a VRSClient, the shared preferences and a
 * TimeProvider and passing them, in that order, to MainModule.providePushNotificationTracking. The
 * constructor and create only record the module and the three providers. Each get() resolves all
 * three providers and calls the module method again. Instance sharing is therefore decided by the
 * module and the bindings, not by this class.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking;
import com.fendario.android.vr.owner.utils.TimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidePushNotificationTrackingFactory
    implements Factory<PushNotificationTracking> {
  private final MainModule module;

  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  /**
   * This is a Provider of TimeProvider, so calling get() on it yields the TimeProvider instance
   * that is handed to the module.
   */
  private final Provider<TimeProvider> timeProvider;

  public MainModule_ProvidePushNotificationTrackingFactory(
      MainModule module,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<TimeProvider> timeProvider) {
    this.module = module;
    this.vrsClientProvider = vrsClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public PushNotificationTracking get() {
    // A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePushNotificationTracking(
            vrsClientProvider.get(), sharedPreferencesProvider.get(), timeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PushNotificationTracking> create(
      MainModule module,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<TimeProvider> timeProvider) {
    return new MainModule_ProvidePushNotificationTrackingFactory(
        module, vrsClientProvider, sharedPreferencesProvider, timeProvider);
  }
}
