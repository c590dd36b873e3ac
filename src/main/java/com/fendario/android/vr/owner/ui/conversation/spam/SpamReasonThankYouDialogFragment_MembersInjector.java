/*
 * Dagger injector for SpamReasonThankYouDialogFragment. It holds a single Localizer provider, and
 * each injectMembers call sets the fragment's localizer field from it after a null check.
 */
package com.fendario.android.vr.owner.ui.conversation.spam;

import com.fendario.android.vr.owner.localization.Localizer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpamReasonThankYouDialogFragment_MembersInjector implements MembersInjector<SpamReasonThankYouDialogFragment> {

  private final Provider<Localizer> localizerProvider;

  public SpamReasonThankYouDialogFragment_MembersInjector(Provider<Localizer> localizerProvider) {
    this.localizerProvider = localizerProvider;
  }

  public static MembersInjector<SpamReasonThankYouDialogFragment> create(Provider<Localizer> localizerProvider) {
    return new SpamReasonThankYouDialogFragment_MembersInjector(localizerProvider);
  }

  @Override
  public void injectMembers(SpamReasonThankYouDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it must stay non-private. The provider is queried once
    // per injection.
    instance.localizer = localizerProvider.get();
  }
}
