/*
 * Adapts MainModule's VRSClient provider method to a Dagger Factory. get() obtains the
 * preferences, the feature manager, the Retrofit-backed client and the mocked client, and hands
 * all four to module.provideVRSClient, which decides the single VRSClient returned. A null result
 * is rejected with NullPointerException.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.client.RetrofitVRSClient;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.ui.debug.MockedVRSClient;
import com.fendario.android.vr.owner.utils.FeatureManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideVRSClientFactory implements Factory<VRSClient> {
  private final MainModule module;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<RetrofitVRSClient> retrofitVRSClientProvider;

  private final Provider<MockedVRSClient> mockedVRSClientProvider;

  public MainModule_ProvideVRSClientFactory(
      MainModule module,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<RetrofitVRSClient> retrofitVRSClientProvider,
      Provider<MockedVRSClient> mockedVRSClientProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.retrofitVRSClientProvider = retrofitVRSClientProvider;
    this.mockedVRSClientProvider = mockedVRSClientProvider;
  }

  @Override
  public VRSClient get() {
    // Both client providers run on every get(), even though only one VRSClient comes back.
    // Whatever it costs to obtain the Retrofit client and the mocked client is therefore paid on
    // each call. Providers are queried in parameter order, so one that throws stops the ones after
    // it.
    return Preconditions.checkNotNull(
        module.provideVRSClient(
            sharedPreferencesProvider.get(),
            featureManagerProvider.get(),
            retrofitVRSClientProvider.get(),
            mockedVRSClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, taking the same four providers in the same
   * order.
   */
  public static Factory<VRSClient> create(
      MainModule module,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<RetrofitVRSClient> retrofitVRSClientProvider,
      Provider<MockedVRSClient> mockedVRSClientProvider) {
    return new MainModule_ProvideVRSClientFactory(
        module,
        sharedPreferencesProvider,
        featureManagerProvider,
        retrofitVRSClientProvider,
        mockedVRSClientProvider);
  }
}
