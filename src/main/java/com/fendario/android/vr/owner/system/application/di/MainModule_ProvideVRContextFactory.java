/*
 * Adapts MainModule's VRContext provider method to Dagger's Factory interface. Each get() pulls
 * fresh values from the preferences, Gson and Localizer providers and passes them to
 * module.provideVRContext. A null result is rejected. The static create method builds the same
 * factory and returns it typed as Factory<VRContext>.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.google.gson.Gson;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideVRContextFactory implements Factory<VRContext> {
  private final MainModule module;

  private final Provider<VRSharedPreferences> vrSharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Localizer> localizerProvider;

  public MainModule_ProvideVRContextFactory(
      MainModule module,
      Provider<VRSharedPreferences> vrSharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<Localizer> localizerProvider) {
    this.module = module;
    this.vrSharedPreferencesProvider = vrSharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.localizerProvider = localizerProvider;
  }

  @Override
  public VRContext get() {
    // The three providers are resolved in argument order on every call, so whether the VRContext
    // is shared is decided by the providers and the module, not by this factory. A null from the
    // module throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideVRContext(
            vrSharedPreferencesProvider.get(), gsonProvider.get(), localizerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VRContext> create(
      MainModule module,
      Provider<VRSharedPreferences> vrSharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<Localizer> localizerProvider) {
    return new MainModule_ProvideVRContextFactory(
        module, vrSharedPreferencesProvider, gsonProvider, localizerProvider);
  }
}
