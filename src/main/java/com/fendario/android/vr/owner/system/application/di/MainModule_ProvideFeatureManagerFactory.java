/*
 * Supplies FeatureManager objects by reading the VRSharedPreferences provider at each get() and
 * passing that value to MainModule.provideFeatureManager.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.utils.FeatureManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideFeatureManagerFactory implements Factory<FeatureManager> {
  private final MainModule module;

  private final Provider<VRSharedPreferences> vrSharedPreferencesProvider;

  public MainModule_ProvideFeatureManagerFactory(
      MainModule module, Provider<VRSharedPreferences> vrSharedPreferencesProvider) {
    this.module = module;
    this.vrSharedPreferencesProvider = vrSharedPreferencesProvider;
  }

  @Override
  public FeatureManager get() {
    // The preferences provider is queried on every call, never in the constructor, so the factory
    // can be built before any preferences object exists; a null from the module raises
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFeatureManager(vrSharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeatureManager> create(
      MainModule module, Provider<VRSharedPreferences> vrSharedPreferencesProvider) {
    return new MainModule_ProvideFeatureManagerFactory(module, vrSharedPreferencesProvider);
  }
}
