/*
 * Dagger members injector for CheckinJob that sets six injected fields from providers: the same
 * five the check-in service receives, plus a crash logger. create only wraps the providers.
 * injectMembers rejects a null job, then calls each provider's get() once, in the order the fields
 * are listed, and assigns the results directly, so the job's fields must be visible from this
 * package.
 */
package com.fendario.android.vr.owner.system.synchronization.services;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;
import com.fendario.android.vr.owner.utils.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so each injected job gets whatever its bindings yield at
 * injection time.
 */
public final class CheckinJob_MembersInjector implements MembersInjector<CheckinJob> {
  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public CheckinJob_MembersInjector(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.vrsClientProvider = vrsClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.vrContextProvider = vrContextProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  /**
   * Static factory that builds the injector; the argument order matches the constructor.
   */
  public static MembersInjector<CheckinJob> create(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRContext> vrContextProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new CheckinJob_MembersInjector(vrsClientProvider, sharedPreferencesProvider, synchronizerProvider, featureManagerProvider, vrContextProvider, crashLoggerProvider);
  }

  @Override
  public void injectMembers(CheckinJob instance) {
    // Stops before any provider is called when the target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A provider that throws leaves the earlier fields set and the later ones unset.
    instance.vrsClient = vrsClientProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.synchronizer = synchronizerProvider.get();
    instance.featureManager = featureManagerProvider.get();
    instance.vrContext = vrContextProvider.get();
    // This is the only field here that the check-in service injector does not set.
    instance.crashLogger = crashLoggerProvider.get();
  }
}
