/*
 * Dagger injector for ReasonSelectionDialog. It stores one Localizer provider and, on
 * injectMembers, writes a value from it into the dialog's localizer field after rejecting a null
 * target.
 */
package com.fendario.android.vr.owner.ui.conversation.decline;

import com.fendario.android.vr.owner.localization.Localizer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReasonSelectionDialog_MembersInjector implements MembersInjector<ReasonSelectionDialog> {

  private final Provider<Localizer> localizerProvider;

  public ReasonSelectionDialog_MembersInjector(Provider<Localizer> localizerProvider) {
    this.localizerProvider = localizerProvider;
  }

  public static MembersInjector<ReasonSelectionDialog> create(Provider<Localizer> localizerProvider) {
    return new ReasonSelectionDialog_MembersInjector(localizerProvider);
  }

  @Override
  public void injectMembers(ReasonSelectionDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so localizer must stay non-private and package-visible.
    instance.localizer = localizerProvider.get();
  }
}
