/*
 * Dagger factory that constructs a new TokenAuthManager on every get() from the Retrofit and
 * VRSharedPreferences its providers return. Each instance has its own token cache, timestamp and
 * refreshLock, so refresh serialisation holds only among users of the same instance.
 */
package com.fendario.android.vr.owner.system.network;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TokenAuthManager_Factory implements Factory<TokenAuthManager> {
  private final Provider<Retrofit> tokenAuthRetrofitProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  public TokenAuthManager_Factory(
      Provider<Retrofit> tokenAuthRetrofitProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider) {
    this.tokenAuthRetrofitProvider = tokenAuthRetrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public TokenAuthManager get() {
    // The Retrofit is used inside the constructor to create the token endpoint, so it has to be
    // fully configured by the time get() runs.
    return new TokenAuthManager(tokenAuthRetrofitProvider.get(), sharedPreferencesProvider.get());
  }

  public static Factory<TokenAuthManager> create(
      Provider<Retrofit> tokenAuthRetrofitProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider) {
    return new TokenAuthManager_Factory(tokenAuthRetrofitProvider, sharedPreferencesProvider);
  }
}
