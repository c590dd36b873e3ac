/*
 * Fills four dependency fields of an existing DebugActivity from javax.inject providers held since
 * construction. The constructor and create only store the providers, and nothing is resolved until
 * injectMembers runs. Each injection asks every provider again, so whether the activity gets a
 * shared object or a fresh one depends on how that provider is scoped.
 */
package com.fendario.android.vr.owner.ui.debug;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.web.AuthHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugActivity_MembersInjector implements MembersInjector<DebugActivity> {
  private final Provider<VRSharedPreferences> vrSharedPreferencesProvider;

  private final Provider<AuthHelper> authHelperProvider;

  private final Provider<VRContext> vrAppContextProvider;

  private final Provider<AlertRetriever> alertRetrieverProvider;

  public DebugActivity_MembersInjector(
      Provider<VRSharedPreferences> vrSharedPreferencesProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<VRContext> vrAppContextProvider,
      Provider<AlertRetriever> alertRetrieverProvider) {
    this.vrSharedPreferencesProvider = vrSharedPreferencesProvider;
    this.authHelperProvider = authHelperProvider;
    this.vrAppContextProvider = vrAppContextProvider;
    this.alertRetrieverProvider = alertRetrieverProvider;
  }

  public static MembersInjector<DebugActivity> create(
      Provider<VRSharedPreferences> vrSharedPreferencesProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<VRContext> vrAppContextProvider,
      Provider<AlertRetriever> alertRetrieverProvider) {
    return new DebugActivity_MembersInjector(
        vrSharedPreferencesProvider,
        authHelperProvider,
        vrAppContextProvider,
        alertRetrieverProvider);
  }

  @Override
  public void injectMembers(DebugActivity instance) {
    // A null target fails with NullPointerException before any provider is asked, so no provider
    // work happens for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct writes compile only while the activity's fields are visible from this package,
    // so making any of them private breaks this class.
    instance.vrSharedPreferences = vrSharedPreferencesProvider.get();
    instance.authHelper = authHelperProvider.get();
    instance.vrAppContext = vrAppContextProvider.get();
    instance.alertRetriever = alertRetrieverProvider.get();
  }
}
