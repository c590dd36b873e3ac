/*
 * Creates a new AuthHelper on each get from the current preferences and VRContext values.
 */
package com.fendario.android.vr.owner.ui.web;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AuthHelper on every get from the preferences and VRContext bindings.
 */
public final class AuthHelper_Factory implements Factory<AuthHelper> {
  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<VRContext> vrContextProvider;

  public AuthHelper_Factory(
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRContext> vrContextProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vrContextProvider = vrContextProvider;
  }

  @Override
  public AuthHelper get() {
    // Nothing is cached here, so two calls return two AuthHelper objects that share whatever the
    // providers return.
    return new AuthHelper(sharedPreferencesProvider.get(), vrContextProvider.get());
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static Factory<AuthHelper> create(
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRContext> vrContextProvider) {
    return new AuthHelper_Factory(sharedPreferencesProvider, vrContextProvider);
  }
}
