/*
 * Dagger members injector that sets the tracker field of a TrackedDialogFragment from the Tracker
 * provider passed to its constructor or to the static create factory.
 */
package com.fendario.android.vr.owner.system.tracking.views;

import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackedDialogFragment_MembersInjector implements MembersInjector<TrackedDialogFragment> {
	private final Provider<Tracker> trackerProvider;

	public TrackedDialogFragment_MembersInjector(Provider<Tracker> provider) {
		this.trackerProvider = provider;
	}

	public static MembersInjector<TrackedDialogFragment> create(Provider<Tracker> provider) {
		return new TrackedDialogFragment_MembersInjector(provider);
	}

	@Override
	public void injectMembers(TrackedDialogFragment instance) {
		// A null fragment throws a NullPointerException and leaves the provider unused.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.tracker = this.trackerProvider.get();
		}
	}
}
