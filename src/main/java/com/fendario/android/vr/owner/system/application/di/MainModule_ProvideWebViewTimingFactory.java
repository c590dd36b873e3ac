/*
 * Adapts MainModule's WebviewTiming provider method to a Dagger Factory whose only input is a
 * VRUri. get() takes a VRUri from uriProvider, passes it to module.provideWebViewTiming and
 * rejects a null result.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.model.VRUri;
import com.fendario.android.vr.owner.model.WebviewTiming;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideWebViewTimingFactory implements Factory<WebviewTiming> {
  private final MainModule module;

  private final Provider<VRUri> uriProvider;

  public MainModule_ProvideWebViewTimingFactory(MainModule module, Provider<VRUri> uriProvider) {
    this.module = module;
    this.uriProvider = uriProvider;
  }

  @Override
  public WebviewTiming get() {
    // uriProvider is queried before the module call on every get(), so an exception from it
    // surfaces here before the module runs.
    return Preconditions.checkNotNull(
        module.provideWebViewTiming(uriProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebviewTiming> create(MainModule module, Provider<VRUri> uriProvider) {
    return new MainModule_ProvideWebViewTimingFactory(module, uriProvider);
  }
}
