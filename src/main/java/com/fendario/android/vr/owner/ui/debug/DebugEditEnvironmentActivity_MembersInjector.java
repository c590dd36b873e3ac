/*
 * Sets the VRContext field of a DebugEditEnvironmentActivity from a Provider stored at
 * construction. The provider is asked once per injectMembers call, not when this injector is
 * built.
 */
package com.fendario.android.vr.owner.ui.debug;

import com.fendario.android.vr.owner.system.application.VRContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugEditEnvironmentActivity_MembersInjector
    implements MembersInjector<DebugEditEnvironmentActivity> {
  private final Provider<VRContext> vrContextProvider;

  public DebugEditEnvironmentActivity_MembersInjector(Provider<VRContext> vrContextProvider) {
    this.vrContextProvider = vrContextProvider;
  }

  public static MembersInjector<DebugEditEnvironmentActivity> create(
      Provider<VRContext> vrContextProvider) {
    return new DebugEditEnvironmentActivity_MembersInjector(vrContextProvider);
  }

  @Override
  public void injectMembers(DebugEditEnvironmentActivity instance) {
    // Rejects a null activity before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vrContext = vrContextProvider.get();
  }
}
