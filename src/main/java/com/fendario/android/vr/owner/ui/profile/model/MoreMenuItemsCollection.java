package com.fendario.android.vr.owner.ui.profile.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * One node of the navigation menu (the root) with the menu items shown under it. The empty
 * collection has no root and no items.
 */
public class MoreMenuItemsCollection {
    @Nullable
    private final MoreMenuItemModel root;
    @NonNull
    private final List<MoreMenuItemModel> items;

    public MoreMenuItemsCollection() {
        this(null, Collections.<MoreMenuItemModel>emptyList());
    }

    public MoreMenuItemsCollection(@Nullable MoreMenuItemModel root, @NonNull List<MoreMenuItemModel> items) {
        this.root = root;
        this.items = items;
    }

    @Nullable
    public MoreMenuItemModel getRoot() {
        return root;
    }

    @NonNull
    public List<MoreMenuItemModel> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "MoreMenuItemsCollection(root=" + root + ", items=" + items + ")";
    }
}
