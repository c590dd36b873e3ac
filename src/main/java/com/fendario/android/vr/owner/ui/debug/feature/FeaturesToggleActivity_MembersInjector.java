/*
 * Fills the FeatureManager and VRSharedPreferences fields of a FeaturesToggleActivity from two
 * providers stored at construction. create is a static shortcut to the constructor. Both providers
 * are asked on every injectMembers call, in field order.
 */
package com.fendario.android.vr.owner.ui.debug.feature;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.utils.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeaturesToggleActivity_MembersInjector
    implements MembersInjector<FeaturesToggleActivity> {
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  public FeaturesToggleActivity_MembersInjector(
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FeaturesToggleActivity> create(
      Provider<FeatureManager> featureManagerProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider) {
    return new FeaturesToggleActivity_MembersInjector(
        featureManagerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FeaturesToggleActivity instance) {
    // Fails with NullPointerException on a null activity before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay non-private for this to compile.
    instance.featureManager = featureManagerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
