/*
 * Supplies MockedVRSClient objects by passing the current values of the Gson and VRContext
 * providers to MainModule.provideMockedVRSClient, which builds the client with the app's
 * AssetManager.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.google.gson.Gson;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.ui.debug.MockedVRSClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMockedVRSClientFactory implements Factory<MockedVRSClient> {
  private final MainModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<VRContext> vrContextProvider;

  public MainModule_ProvideMockedVRSClientFactory(
      MainModule module, Provider<Gson> gsonProvider, Provider<VRContext> vrContextProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.vrContextProvider = vrContextProvider;
  }

  @Override
  public MockedVRSClient get() {
    // Both providers are called on each get() before the module runs, in argument order; a null
    // client raises NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideMockedVRSClient(gsonProvider.get(), vrContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MockedVRSClient> create(
      MainModule module, Provider<Gson> gsonProvider, Provider<VRContext> vrContextProvider) {
    return new MainModule_ProvideMockedVRSClientFactory(module, gsonProvider, vrContextProvider);
  }
}
