/*
 * Adapts MainModule's no-argument VRUri provider method to a Dagger Factory. get() calls
 * module.provideVRUri each time and throws NullPointerException with the shown message if it
 * returns null.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.model.VRUri;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideVRUriFactory implements Factory<VRUri> {
  private final MainModule module;

  public MainModule_ProvideVRUriFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public VRUri get() {
    return Preconditions.checkNotNull(
        module.provideVRUri(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VRUri> create(MainModule module) {
    return new MainModule_ProvideVRUriFactory(module);
  }
}
