/*
 * Sets the HttpDebugInterceptor field of a DebugHttpLogsActivity from a Provider stored at
 * construction. The interceptor is fetched on each injectMembers call, not when this injector is
 * built.
 */
package com.fendario.android.vr.owner.ui.debug;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugHttpLogsActivity_MembersInjector
    implements MembersInjector<DebugHttpLogsActivity> {
  private final Provider<HttpDebugInterceptor> httpDebugInterceptorProvider;

  public DebugHttpLogsActivity_MembersInjector(
      Provider<HttpDebugInterceptor> httpDebugInterceptorProvider) {
    this.httpDebugInterceptorProvider = httpDebugInterceptorProvider;
  }

  public static MembersInjector<DebugHttpLogsActivity> create(
      Provider<HttpDebugInterceptor> httpDebugInterceptorProvider) {
    return new DebugHttpLogsActivity_MembersInjector(httpDebugInterceptorProvider);
  }

  @Override
  public void injectMembers(DebugHttpLogsActivity instance) {
    // A null activity fails fast, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpDebugInterceptor = httpDebugInterceptorProvider.get();
  }
}
