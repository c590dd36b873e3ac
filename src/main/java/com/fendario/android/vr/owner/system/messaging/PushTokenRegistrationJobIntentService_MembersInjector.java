/*
 * Performs field injection on an existing PushTokenRegistrationJobIntentService. It writes a
 * VRSharedPreferences and a VRSClient, taken from two providers, into its sharedPreferences and
 * vrsClient fields.
 */
package com.fendario.android.vr.owner.system.messaging;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushTokenRegistrationJobIntentService_MembersInjector
    implements MembersInjector<PushTokenRegistrationJobIntentService> {
  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<VRSClient> vrsClientProvider;

  public PushTokenRegistrationJobIntentService_MembersInjector(
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRSClient> vrsClientProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vrsClientProvider = vrsClientProvider;
  }

  public static MembersInjector<PushTokenRegistrationJobIntentService> create(
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRSClient> vrsClientProvider) {
    return new PushTokenRegistrationJobIntentService_MembersInjector(
        sharedPreferencesProvider, vrsClientProvider);
  }

  @Override
  public void injectMembers(PushTokenRegistrationJobIntentService instance) {
    // A null target throws NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment order is preferences, then client. Each injectMembers call pulls fresh values, so
    // injecting the same instance twice replaces both fields.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.vrsClient = vrsClientProvider.get();
  }
}
