/*
 * Fills the four dependency fields of a LoginActivity by calling get() on each stored Provider and
 * assigning the result directly. Build it with create or the constructor, then call injectMembers
 * for each activity.
 */
package com.fendario.android.vr.owner.ui.main;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.ui.web.AuthHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<AuthHelper> authHelperProvider;

  private final Provider<VRContext> vrAppContextProvider;

  public LoginActivity_MembersInjector(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<VRContext> vrAppContextProvider) {
    this.vrsClientProvider = vrsClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.authHelperProvider = authHelperProvider;
    this.vrAppContextProvider = vrAppContextProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<VRSClient> vrsClientProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<VRContext> vrAppContextProvider) {
    return new LoginActivity_MembersInjector(
        vrsClientProvider, sharedPreferencesProvider, authHelperProvider, vrAppContextProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity fails immediately, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment only compiles if the target fields are non-private and visible from this
    // package, so LoginActivity's fields must stay protected or wider. Each get() runs at
    // injection time, in this order, so if one provider fails, the fields after it stay unset.
    instance.vrsClient = vrsClientProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.authHelper = authHelperProvider.get();
    instance.vrAppContext = vrAppContextProvider.get();
  }
}
