/*
 * Dagger factory that builds a Retrofit by passing Gson and OkHttpClient from their providers into
 * MainModule.provideRetrofit on each get(). Whether each call yields a new instance depends on the
 * providers and the module, and a null result throws with the fixed message.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Supplies the main Retrofit via provideRetrofit, built on the Gson and OkHttpClient bindings.
 */
public final class MainModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final MainModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public MainModule_ProvideRetrofitFactory(
      MainModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked at call time, not in the constructor, so each get() draws current
    // values from them.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      MainModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new MainModule_ProvideRetrofitFactory(module, gsonProvider, clientProvider);
  }
}
