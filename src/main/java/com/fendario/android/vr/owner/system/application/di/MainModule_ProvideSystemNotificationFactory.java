/*
 * Supplies a SystemNotification by resolving a Localizer and then a VRContext and passing them, in
 * that order, to MainModule.provideSystemNotification. Construction only stores references. Each
 * get() resolves both providers and calls the module method again.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.notification.SystemNotification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideSystemNotificationFactory
    implements Factory<SystemNotification> {
  private final MainModule module;

  private final Provider<Localizer> localizerProvider;

  private final Provider<VRContext> vrContextProvider;

  public MainModule_ProvideSystemNotificationFactory(
      MainModule module,
      Provider<Localizer> localizerProvider,
      Provider<VRContext> vrContextProvider) {
    this.module = module;
    this.localizerProvider = localizerProvider;
    this.vrContextProvider = vrContextProvider;
  }

  @Override
  public SystemNotification get() {
    // The argument order must match the module method's parameters, localizer first and context
    // second. A null result throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSystemNotification(localizerProvider.get(), vrContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SystemNotification> create(
      MainModule module,
      Provider<Localizer> localizerProvider,
      Provider<VRContext> vrContextProvider) {
    return new MainModule_ProvideSystemNotificationFactory(
        module, localizerProvider, vrContextProvider);
  }
}
