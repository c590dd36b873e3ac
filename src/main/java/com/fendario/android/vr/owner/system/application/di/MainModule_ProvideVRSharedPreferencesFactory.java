/*
 * Adapts MainModule's VRSharedPreferences provider method to a Dagger Factory. get() takes the
 * Context from applicationProvider and passes it to module.provideVRSharedPreferences, throwing
 * NullPointerException if the module returns null.
 */
package com.fendario.android.vr.owner.system.application.di;

import android.content.Context;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideVRSharedPreferencesFactory implements Factory<VRSharedPreferences> {
  private final MainModule module;

  private final Provider<Context> applicationProvider;

  public MainModule_ProvideVRSharedPreferencesFactory(
      MainModule module, Provider<Context> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VRSharedPreferences get() {
    // The Context is fetched anew on each get(). Whether one VRSharedPreferences instance is
    // reused across calls is left to the module and to any scoping around this factory.
    return Preconditions.checkNotNull(
        module.provideVRSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VRSharedPreferences> create(
      MainModule module, Provider<Context> applicationProvider) {
    return new MainModule_ProvideVRSharedPreferencesFactory(module, applicationProvider);
  }
}
