/*
 * Supplies a RetrofitVRSClient by resolving a Gson instance, a Retrofit instance, the token auth
 * manager, the VRContext and the Localizer, and passing them in that order to
 * MainModule.provideRetrofitVRSClient. Which Retrofit instance arrives depends on the binding
 * behind retrofitProvider, chosen outside this class. The constructor and create only store
 * references. Every get() resolves all five providers and calls the module method again, with no
 * caching here.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.google.gson.Gson;
import com.fendario.android.vr.owner.client.RetrofitVRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.network.TokenAuthManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainModule_ProvideRetrofitVRSClientFactory
    implements Factory<RetrofitVRSClient> {
  private final MainModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * Resolved on each get(), and the factory does not keep the Retrofit it receives.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<TokenAuthManager> tokenAuthManagerProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<Localizer> localizerProvider;

  public MainModule_ProvideRetrofitVRSClientFactory(
      MainModule module,
      Provider<Gson> gsonProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<TokenAuthManager> tokenAuthManagerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<Localizer> localizerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.retrofitProvider = retrofitProvider;
    this.tokenAuthManagerProvider = tokenAuthManagerProvider;
    this.vrContextProvider = vrContextProvider;
    this.localizerProvider = localizerProvider;
  }

  @Override
  public RetrofitVRSClient get() {
    // The providers are resolved left to right before the module runs, so an exception in an early
    // provider skips the later ones. A null return becomes a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideRetrofitVRSClient(
            gsonProvider.get(),
            retrofitProvider.get(),
            tokenAuthManagerProvider.get(),
            vrContextProvider.get(),
            localizerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitVRSClient> create(
      MainModule module,
      Provider<Gson> gsonProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<TokenAuthManager> tokenAuthManagerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<Localizer> localizerProvider) {
    return new MainModule_ProvideRetrofitVRSClientFactory(
        module,
        gsonProvider,
        retrofitProvider,
        tokenAuthManagerProvider,
        vrContextProvider,
        localizerProvider);
  }
}
