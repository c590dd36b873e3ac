/*
 * Dagger members injector for CheckInIntentService that sets its five injected fields from
 * providers. create just wraps the providers, and injectMembers calls each provider's get() once
 * per service, in field order. A null service is rejected before any field is touched. The
 * service's fields are protected, and this class is in the same package, so it can assign them
 * directly.
 */
package com.fendario.android.vr.owner.system.synchronization.services;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;
import com.fendario.android.vr.owner.utils.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each provider is kept rather than resolved up front, so every injection asks its provider
 * afresh.
 */
public final class CheckInIntentService_MembersInjector implements MembersInjector<CheckInIntentService> {
  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<VRContext> vrContextProvider;

  public CheckInIntentService_MembersInjector(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRContext> vrContextProvider) {
    this.vrsClientProvider = vrsClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.vrContextProvider = vrContextProvider;
  }

  /**
   * Factory with the same parameter order as the constructor; swapping two providers of different
   * types would not compile, but the order still has to line up.
   */
  public static MembersInjector<CheckInIntentService> create(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRContext> vrContextProvider) {
    return new CheckInIntentService_MembersInjector(vrsClientProvider, sharedPreferencesProvider, synchronizerProvider, featureManagerProvider, vrContextProvider);
  }

  @Override
  public void injectMembers(CheckInIntentService instance) {
    // Nothing is assigned when the target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, fields assigned before it remain set and the later ones stay unset.
    instance.vrsClient = vrsClientProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.synchronizer = synchronizerProvider.get();
    instance.featureManager = featureManagerProvider.get();
    instance.vrContext = vrContextProvider.get();
  }
}
