/*
 * Builds a ConversationActionView.Factory from a localizer provider and a VRContext provider. Each
 * get() call asks both providers for a value and constructs a new Factory, and create is a static
 * shortcut for the constructor.
 */
package com.fendario.android.vr.owner.ui.conversation;

import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.system.application.VRContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationActionView_Factory_Factory implements Factory<ConversationActionView.Factory> {
  private final Provider<Localizer> localizerProvider;

  private final Provider<VRContext> vrContextProvider;

  public ConversationActionView_Factory_Factory(Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider) {
    this.localizerProvider = localizerProvider;
    this.vrContextProvider = vrContextProvider;
  }

  @Override
  public ConversationActionView.Factory get() {
    // Nothing is cached here: two get() calls produce two separate Factory objects.
    return new ConversationActionView.Factory(localizerProvider.get(), vrContextProvider.get());
  }

  public static Factory<ConversationActionView.Factory> create(
      Provider<Localizer> localizerProvider, Provider<VRContext> vrContextProvider) {
    return new ConversationActionView_Factory_Factory(localizerProvider, vrContextProvider);
  }
}
