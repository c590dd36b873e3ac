/*
 * Supplies a Retrofit instance by resolving a Gson, the dynamic host interceptor, the shared
 * preferences, the HTTP debug interceptor and a CrashLogger, and passing them to
 * MainModule.provideTokenAuthRetrofit. Its dependency list matches the OkHttpClient factory's,
 * except that Gson takes the place of the token auth manager. The constructor and create only
 * store the module and the five providers. Each get() resolves all of them and calls the module
 * method again, with no caching here.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.google.gson.Gson;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor;
import com.fendario.android.vr.owner.ui.debug.HttpDebugInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainModule_ProvideTokenAuthRetrofitFactory implements Factory<Retrofit> {
  private final MainModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<DynamicHostInterceptor> dynamicHostInterceptorProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<HttpDebugInterceptor> httpDebugInterceptorProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public MainModule_ProvideTokenAuthRetrofitFactory(
      MainModule module,
      Provider<Gson> gsonProvider,
      Provider<DynamicHostInterceptor> dynamicHostInterceptorProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<HttpDebugInterceptor> httpDebugInterceptorProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.dynamicHostInterceptorProvider = dynamicHostInterceptorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.httpDebugInterceptorProvider = httpDebugInterceptorProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so Gson is resolved first and the crash logger last.
    // If a provider throws, the module method is never reached. A null return becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideTokenAuthRetrofit(
            gsonProvider.get(),
            dynamicHostInterceptorProvider.get(),
            sharedPreferencesProvider.get(),
            httpDebugInterceptorProvider.get(),
            crashLoggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      MainModule module,
      Provider<Gson> gsonProvider,
      Provider<DynamicHostInterceptor> dynamicHostInterceptorProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<HttpDebugInterceptor> httpDebugInterceptorProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new MainModule_ProvideTokenAuthRetrofitFactory(
        module,
        gsonProvider,
        dynamicHostInterceptorProvider,
        sharedPreferencesProvider,
        httpDebugInterceptorProvider,
        crashLoggerProvider);
  }
}
