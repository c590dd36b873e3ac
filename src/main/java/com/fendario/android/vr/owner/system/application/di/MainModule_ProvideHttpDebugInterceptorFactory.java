/*
 * Supplies HttpDebugInterceptor values, the type getBaseHttpBuilder adds to both HTTP clients, by
 * calling MainModule.provideHttpDebugInterceptor on every get(); two calls give two separate
 * interceptors, and a null would raise NullPointerException.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.ui.debug.HttpDebugInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideHttpDebugInterceptorFactory
    implements Factory<HttpDebugInterceptor> {
  private final MainModule module;

  public MainModule_ProvideHttpDebugInterceptorFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public HttpDebugInterceptor get() {
    return Preconditions.checkNotNull(module.provideHttpDebugInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpDebugInterceptor> create(MainModule module) {
    return new MainModule_ProvideHttpDebugInterceptorFactory(module);
  }
}
