/*
 * Fills the eight injected fields of MainWebViewActivity from stored providers, writing each field
 * directly. The activity calls this injection at the start of its onCreate, through
 * MainComponentHolder, before it reads urlUtils, sharedPreferences, vrContext, webviewTiming or
 * authHelper. Providers are read on every injectMembers call, so a recreated activity gets its
 * values fetched again.
 */
package com.fendario.android.vr.owner.ui.web;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.model.WebviewTiming;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.UrlUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MainWebViewActivity's eight injected fields. It is not a BaseActivity, so no base
 * injector is involved; every field is assigned directly.
 */
public final class MainWebViewActivity_MembersInjector implements MembersInjector<MainWebViewActivity> {
  private final Provider<UrlUtils> urlUtilsProvider;

  private final Provider<VRSClient> vrsClientProvider;

  private final Provider<WebviewTiming> webviewTimingProvider;

  private final Provider<VRSharedPreferences> sharedPreferencesProvider;

  private final Provider<Localizer> localizerProvider;

  /**
   * The AuthHelper read from this provider is the one the web client uses after each page finishes
   * loading to copy sign-in cookies into the preferences.
   */
  private final Provider<AuthHelper> authHelperProvider;

  private final Provider<VRContext> vrContextProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * The parameter order must match create and the order in which the fields are assigned below.
   */
  public MainWebViewActivity_MembersInjector(
      Provider<UrlUtils> urlUtilsProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<WebviewTiming> webviewTimingProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Localizer> localizerProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.urlUtilsProvider = urlUtilsProvider;
    this.vrsClientProvider = vrsClientProvider;
    this.webviewTimingProvider = webviewTimingProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizerProvider = localizerProvider;
    this.authHelperProvider = authHelperProvider;
    this.vrContextProvider = vrContextProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<MainWebViewActivity> create(
      Provider<UrlUtils> urlUtilsProvider,
      Provider<VRSClient> vrsClientProvider,
      Provider<WebviewTiming> webviewTimingProvider,
      Provider<VRSharedPreferences> sharedPreferencesProvider,
      Provider<Localizer> localizerProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<VRContext> vrContextProvider,
      Provider<FeatureManager> featureManagerProvider) {
    return new MainWebViewActivity_MembersInjector(
        urlUtilsProvider,
        vrsClientProvider,
        webviewTimingProvider,
        sharedPreferencesProvider,
        localizerProvider,
        authHelperProvider,
        vrContextProvider,
        featureManagerProvider);
  }

  @Override
  public void injectMembers(MainWebViewActivity instance) {
    // A null activity fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in declaration order; none of the providers is called with another
    // field's value, so the order has no effect on the results.
    instance.urlUtils = urlUtilsProvider.get();
    instance.vrsClient = vrsClientProvider.get();
    instance.webviewTiming = webviewTimingProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.localizer = localizerProvider.get();
    instance.authHelper = authHelperProvider.get();
    // vrContext must be set before onCreate builds homeUrl from it and before onPageFinished
    // compares URLs with its domain.
    instance.vrContext = vrContextProvider.get();
    instance.featureManager = featureManagerProvider.get();
  }
}
