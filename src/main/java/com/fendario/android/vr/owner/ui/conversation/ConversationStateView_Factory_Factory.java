/*
 * A Dagger Factory that builds a ConversationStateView.Factory from a Localizer provider and a
 * ConversationActionView.Factory provider.
 */
package com.fendario.android.vr.owner.ui.conversation;

import com.fendario.android.vr.owner.localization.Localizer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationStateView_Factory_Factory implements Factory<ConversationStateView.Factory> {
    private final Provider<Localizer> localizerProvider;
    private final Provider<ConversationActionView.Factory> conversationActionViewFactoryProvider;

    public ConversationStateView_Factory_Factory(Provider<Localizer> localizerProvider, Provider<ConversationActionView.Factory> conversationActionViewFactoryProvider) {
        this.localizerProvider = localizerProvider;
        this.conversationActionViewFactoryProvider = conversationActionViewFactoryProvider;
    }

    /**
     * Calls both providers on every get, so each call returns a new Factory; whether its
     * dependencies are shared depends on the providers.
     */
    @Override
    public ConversationStateView.Factory get() {
        return new ConversationStateView.Factory(localizerProvider.get(), conversationActionViewFactoryProvider.get());
    }

    /**
     * Static entry point equal to the constructor; it returns the instance typed as the Dagger
     * Factory interface.
     */
    public static Factory<ConversationStateView.Factory> create(Provider<Localizer> localizerProvider, Provider<ConversationActionView.Factory> conversationActionViewFactoryProvider) {
        return new ConversationStateView_Factory_Factory(localizerProvider, conversationActionViewFactoryProvider);
    }
}
