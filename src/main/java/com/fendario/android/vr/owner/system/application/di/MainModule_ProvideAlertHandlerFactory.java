/*
 * Builds AlertRetriever instances on demand by combining MainModule.provideAlertHandler with six
 * dependency providers. The module and providers are fixed at construction; get() resolves every
 * provider afresh on each call, in parameter order, and passes the results to the module, so the
 * factory keeps no instance between calls. create is a static shortcut to the constructor.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideAlertHandlerFactory implements Factory<AlertRetriever> {
  private final MainModule module;

  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<VRSharedPreferences> vrSharedPreferencesProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Holds a Provider of TimeProvider, not a TimeProvider itself; get() calls it to obtain a value
   * each time.
   */
  private final Provider<TimeProvider> timeProvider;

  public MainModule_ProvideAlertHandlerFactory(
      MainModule module,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRSharedPreferences> vrSharedPreferencesProvider,
      Provider<Tracker> trackerProvider,
      Provider<TimeProvider> timeProvider) {
    this.module = module;
    this.vrsClientProvider = vrsClientProvider;
    this.vrContextProvider = vrContextProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.vrSharedPreferencesProvider = vrSharedPreferencesProvider;
    this.trackerProvider = trackerProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public AlertRetriever get() {
    // Each provider's get() runs before the module method, left to right, so an exception in any
    // of them aborts construction; if provideAlertHandler returns null, Preconditions.checkNotNull
    // throws NullPointerException with the given message instead of handing null on.
    return Preconditions.checkNotNull(
        module.provideAlertHandler(
            vrsClientProvider.get(),
            vrContextProvider.get(),
            featureManagerProvider.get(),
            vrSharedPreferencesProvider.get(),
            trackerProvider.get(),
            timeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; returning the Factory interface lets callers hold the
   * factory without naming this class.
   */
  public static Factory<AlertRetriever> create(
      MainModule module,
      Provider<VRSClient> vrsClientProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRSharedPreferences> vrSharedPreferencesProvider,
      Provider<Tracker> trackerProvider,
      Provider<TimeProvider> timeProvider) {
    return new MainModule_ProvideAlertHandlerFactory(
        module,
        vrsClientProvider,
        vrContextProvider,
        featureManagerProvider,
        vrSharedPreferencesProvider,
        trackerProvider,
        timeProvider);
  }
}
