/*
 * Dagger factory that builds a new SyncRegistry on each get call, taking the VRSharedPreferences
 * from its provider at that moment rather than at construction.
 */
package com.fendario.android.vr.owner.synchronization;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncRegistry_Factory implements Factory<SyncRegistry> {
    private final Provider<VRSharedPreferences> storeProvider;

    public SyncRegistry_Factory(Provider<VRSharedPreferences> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public SyncRegistry get() {
        return new SyncRegistry(storeProvider.get());
    }

    /**
     * Static creation helper; equivalent to calling the constructor with the same provider.
     */
    public static Factory<SyncRegistry> create(Provider<VRSharedPreferences> storeProvider) {
        return new SyncRegistry_Factory(storeProvider);
    }


}
