/*
 * Dagger members injector for NavigationIntentService that sets its four injected fields from
 * providers. injectMembers rejects a null service and then calls each provider's get() once, in
 * field order. Two of the service's fields are package-private, and this class shares its package,
 * so it can assign them directly.
 */
package com.fendario.android.vr.owner.system.synchronization.services;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps providers rather than instances, so each service gets what its bindings yield at injection
 * time.
 */
public final class NavigationIntentService_MembersInjector implements MembersInjector<NavigationIntentService> {
  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<Localizer> localizerProvider;

  public NavigationIntentService_MembersInjector(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRContext> vrContextProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Localizer> localizerProvider) {
    this.vrsClientProvider = vrsClientProvider;
    this.vrContextProvider = vrContextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizerProvider = localizerProvider;
  }

  /**
   * Factory whose parameter order matches the constructor.
   */
  public static MembersInjector<NavigationIntentService> create(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRContext> vrContextProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Localizer> localizerProvider) {
    return new NavigationIntentService_MembersInjector(vrsClientProvider, vrContextProvider, sharedPreferencesProvider, localizerProvider);
  }

  @Override
  public void injectMembers(NavigationIntentService instance) {
    // No provider is called for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields already assigned stay set.
    instance.vrsClient = vrsClientProvider.get();
    instance.vrContext = vrContextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.localizer = localizerProvider.get();
  }
}
