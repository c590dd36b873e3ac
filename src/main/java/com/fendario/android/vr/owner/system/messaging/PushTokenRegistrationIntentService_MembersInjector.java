/*
 * Performs field injection on an existing PushTokenRegistrationIntentService. injectMembers sets
 * its sharedPreferences, vrsClient and crashLogger fields from three providers, in that order.
 */
package com.fendario.android.vr.owner.system.messaging;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.logger.CrashLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushTokenRegistrationIntentService_MembersInjector
    implements MembersInjector<PushTokenRegistrationIntentService> {
  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public PushTokenRegistrationIntentService_MembersInjector(
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vrsClientProvider = vrsClientProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  /**
   * Static factory mirroring the constructor's parameter order.
   */
  public static MembersInjector<PushTokenRegistrationIntentService> create(
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new PushTokenRegistrationIntentService_MembersInjector(
        sharedPreferencesProvider, vrsClientProvider, crashLoggerProvider);
  }

  @Override
  public void injectMembers(PushTokenRegistrationIntentService instance) {
    // Null targets are rejected with NullPointerException before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so they must be reachable from this package. If one
    // provider throws, the fields before it are already assigned and the later ones keep their
    // previous values.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.vrsClient = vrsClientProvider.get();
    instance.crashLogger = crashLoggerProvider.get();
  }
}
