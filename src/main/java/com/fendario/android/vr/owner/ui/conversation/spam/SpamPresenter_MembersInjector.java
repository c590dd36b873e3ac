/*
 * Dagger injector for SpamPresenter. It holds a Localizer provider and a VRSClient provider, and
 * on each injectMembers call writes a value from each into the presenter's fields after rejecting
 * a null instance.
 */
package com.fendario.android.vr.owner.ui.conversation.spam;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpamPresenter_MembersInjector implements MembersInjector<SpamPresenter> {

  private final Provider<Localizer> localizerProvider;

  private final Provider<VRSClient> vrsClientProvider;

  public SpamPresenter_MembersInjector(Provider<Localizer> localizerProvider, Provider<VRSClient> vrsClientProvider) {
    this.localizerProvider = localizerProvider;
    this.vrsClientProvider = vrsClientProvider;
  }

  public static MembersInjector<SpamPresenter> create(Provider<Localizer> localizerProvider, Provider<VRSClient> vrsClientProvider) {
    return new SpamPresenter_MembersInjector(localizerProvider, vrsClientProvider);
  }

  @Override
  public void injectMembers(SpamPresenter instance) {
    // Checked before either provider is queried, so a null target creates no dependencies.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are assigned directly, so they must remain non-private. The localizer is set
    // before the client.
    instance.localizer = localizerProvider.get();
    instance.vrsClient = vrsClientProvider.get();
  }
}
