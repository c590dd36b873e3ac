/*
 * Dagger factory that builds a new DynamicHostInterceptor on each get() from the
 * VRSharedPreferences its provider returns, calling the constructor directly rather than a module
 * method.
 */
package com.fendario.android.vr.owner.system.network;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DynamicHostInterceptor_Factory implements Factory<DynamicHostInterceptor> {
  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  public DynamicHostInterceptor_Factory(Provider<VRSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DynamicHostInterceptor get() {
    // A constructor call cannot yield null, so no null check is needed here.
    return new DynamicHostInterceptor(sharedPreferencesProvider.get());
  }

  public static Factory<DynamicHostInterceptor> create(
      Provider<VRSharedPreferences> sharedPreferencesProvider) {
    return new DynamicHostInterceptor_Factory(sharedPreferencesProvider);
  }
}
