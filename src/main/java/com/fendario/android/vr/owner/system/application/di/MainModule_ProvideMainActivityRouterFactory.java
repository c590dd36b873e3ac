/*
 * Supplies MainActivityRouter objects by pulling a FeatureManager, a VRContext and a
 * PushNotificationTracking from their providers and passing them to
 * MainModule.provideMainActivityRouter. Providers are stored at construction and consulted only
 * inside get(), so the chain behind PushNotificationTracking, its VRS client, preferences and time
 * provider, is resolved when a router is requested, not when the factory is made.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking;
import com.fendario.android.vr.owner.ui.main.MainActivityRouter;
import com.fendario.android.vr.owner.utils.FeatureManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainActivityRouterFactory
    implements Factory<MainActivityRouter> {
  private final MainModule module;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<PushNotificationTracking> pushNotificationTrackingProvider;

  public MainModule_ProvideMainActivityRouterFactory(
      MainModule module,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<PushNotificationTracking> pushNotificationTrackingProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
    this.vrContextProvider = vrContextProvider;
    this.pushNotificationTrackingProvider = pushNotificationTrackingProvider;
  }

  @Override
  public MainActivityRouter get() {
    // A null router from the module becomes a NullPointerException carrying the message below, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideMainActivityRouter(
            featureManagerProvider.get(),
            vrContextProvider.get(),
            pushNotificationTrackingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor, typed to the Factory interface.
   */
  public static Factory<MainActivityRouter> create(
      MainModule module,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<PushNotificationTracking> pushNotificationTrackingProvider) {
    return new MainModule_ProvideMainActivityRouterFactory(
        module, featureManagerProvider, vrContextProvider, pushNotificationTrackingProvider);
  }
}
