/*
 * Supplies an OkHttpClient on demand. It resolves five dependencies (token auth manager, dynamic
 * host interceptor, shared preferences, HTTP debug interceptor, crash logger) from their providers
 * and hands them to MainModule.provideOkHttpClient. The constructor and the static create method
 * only store the module and the providers, so no dependency is resolved until get() is called.
 * Each get() resolves every provider and calls the module method again. Whether callers share one
 * client therefore depends on the module and the bindings behind the providers, not on this class.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor;
import com.fendario.android.vr.owner.system.network.TokenAuthManager;
import com.fendario.android.vr.owner.ui.debug.HttpDebugInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MainModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Receiver of the provide call. It is not checked for null here, so a null module fails only
   * later, inside get().
   */
  private final MainModule module;

  private final Provider<TokenAuthManager> tokenAuthManagerProvider;

  private final Provider<DynamicHostInterceptor> dynamicHostInterceptorProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<HttpDebugInterceptor> httpDebugInterceptorProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public MainModule_ProvideOkHttpClientFactory(
      MainModule module,
      Provider<TokenAuthManager> tokenAuthManagerProvider,
      Provider<DynamicHostInterceptor> dynamicHostInterceptorProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<HttpDebugInterceptor> httpDebugInterceptorProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.module = module;
    this.tokenAuthManagerProvider = tokenAuthManagerProvider;
    this.dynamicHostInterceptorProvider = dynamicHostInterceptorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.httpDebugInterceptorProvider = httpDebugInterceptorProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the arguments left to right, so the providers are resolved in declaration
    // order before the module method runs. If any provider throws, the module is never called. A
    // null result becomes a NullPointerException carrying the message below, so callers of get()
    // never receive null.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            tokenAuthManagerProvider.get(),
            dynamicHostInterceptorProvider.get(),
            sharedPreferencesProvider.get(),
            httpDebugInterceptorProvider.get(),
            crashLoggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor that adds no checks and no caching.
   */
  public static Factory<OkHttpClient> create(
      MainModule module,
      Provider<TokenAuthManager> tokenAuthManagerProvider,
      Provider<DynamicHostInterceptor> dynamicHostInterceptorProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<HttpDebugInterceptor> httpDebugInterceptorProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new MainModule_ProvideOkHttpClientFactory(
        module,
        tokenAuthManagerProvider,
        dynamicHostInterceptorProvider,
        sharedPreferencesProvider,
        httpDebugInterceptorProvider,
        crashLoggerProvider);
  }
}
