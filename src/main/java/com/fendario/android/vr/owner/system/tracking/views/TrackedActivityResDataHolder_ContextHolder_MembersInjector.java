/*
 * Dagger members injector for the nested ContextHolder type of TrackedActivityResDataHolder. It
 * stores one Context provider, and each injectMembers call assigns the provider's Context to the
 * holder's contextForResources field.
 */
package com.fendario.android.vr.owner.system.tracking.views;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackedActivityResDataHolder_ContextHolder_MembersInjector
		implements MembersInjector<TrackedActivityResDataHolder.ContextHolder> {
	private final Provider<Context> contextForResourcesProvider;

	public TrackedActivityResDataHolder_ContextHolder_MembersInjector(Provider<Context> provider) {
		this.contextForResourcesProvider = provider;
	}

	public static MembersInjector<TrackedActivityResDataHolder.ContextHolder> create(Provider<Context> provider) {
		return new TrackedActivityResDataHolder_ContextHolder_MembersInjector(provider);
	}

	@Override
	public void injectMembers(TrackedActivityResDataHolder.ContextHolder instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// The provider is consulted on every injection, so each holder receives whatever
			// Context the provider yields at that moment.
			instance.contextForResources = this.contextForResourcesProvider.get();
		}
	}
}
