/*
 * Dagger injector for SpamReasonSelectorDialogFragment. It keeps a Localizer provider and a
 * Tracker provider, and on injectMembers assigns one value from each to the fragment's fields once
 * the instance is known to be non-null.
 */
package com.fendario.android.vr.owner.ui.conversation.spam;

import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpamReasonSelectorDialogFragment_MembersInjector implements MembersInjector<SpamReasonSelectorDialogFragment> {

  private final Provider<Localizer> localizerProvider;

  private final Provider<Tracker> trackerProvider;

  public SpamReasonSelectorDialogFragment_MembersInjector(Provider<Localizer> localizerProvider, Provider<Tracker> trackerProvider) {
    this.localizerProvider = localizerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SpamReasonSelectorDialogFragment> create(Provider<Localizer> localizerProvider, Provider<Tracker> trackerProvider) {
    return new SpamReasonSelectorDialogFragment_MembersInjector(localizerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(SpamReasonSelectorDialogFragment instance) {
    // A null fragment is rejected before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes require localizer and tracker to stay visible to this package. Each call
    // fetches fresh values from the providers.
    instance.localizer = localizerProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
