/*
 * Dagger factory that builds a new UrlUtils on each get call, taking its VRUri from the provider
 * at that moment, so no instance is cached here.
 */
package com.fendario.android.vr.owner.utils;

import com.fendario.android.vr.owner.model.VRUri;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UrlUtils_Factory implements Factory<UrlUtils> {
  private final Provider<VRUri> vrUriProvider;

  public UrlUtils_Factory(Provider<VRUri> vrUriProvider) {
    this.vrUriProvider = vrUriProvider;
  }

  @Override
  public UrlUtils get() {
    return new UrlUtils(vrUriProvider.get());
  }

  public static Factory<UrlUtils> create(Provider<VRUri> vrUriProvider) {
    return new UrlUtils_Factory(vrUriProvider);
  }
}
