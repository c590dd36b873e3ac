package com.fendario.android.vr.owner.ui.profile.model

import android.util.Log
import com.fendario.android.vr.owner.dto.app.Navigation
import com.fendario.android.vr.owner.system.application.VRContext

class ProfileMenuItemGenerator(){

    private val TAG: String = "ProfileItemGenerator"

    /**
     * Find the navigation item with the id `parentId` in the V3 navigation model and convert it
     * and its children into a MoreMenuItemsCollection.
     *
     * @param vrContext vrContext
     * @param parentId id of the item
     * @param couldBeExternal whether the item and its direct children may be marked as external
     * when they have no link
     * @return a MoreMenuItemsCollection with the matching item and its children, or an empty
     * collection if no item matches
     */
    fun translateNavigationList(vrContext: VRContext, parentId: String, couldBeExternal: Boolean = false): MoreMenuItemsCollection {
        val root = getRoot(vrContext, parentId, couldBeExternal)
        if (root == null) {
            // A missing id yields an empty collection, never null.
            Log.d(TAG, "found no navigation item $parentId")
            return MoreMenuItemsCollection()
        }
        Log.d(TAG, "found navigation item $parentId")
        val menuItems = translateMoreNavigation(vrContext, root, couldBeExternal)
        // The root's children are translated twice: once inside the root model and once as the
        // flat list. This gives two separate sets of instances.
        return MoreMenuItemsCollection(translateItem(vrContext, root, couldBeExternal), menuItems)
    }



    /**
     * Get the node in the navigation tree we want to get (and show)
     *
     * @param vrContext vrContext
     * @param parentId the ID of the node we want
     * @param couldBeExternal passed on to the search
     * @return Navigation matching parentId, or null if we don't find the
     * node in the V3 navigation model
     */
    private fun getRoot(vrContext: VRContext, parentId: String, couldBeExternal: Boolean): Navigation? {
        val navigationList = vrContext.getV3NavModel().toList<Navigation>()
        return getRoot(navigationList, vrContext, parentId, couldBeExternal)
    }

    /**
     * Get the node in the navigation tree we want to get (and show). Nodes found below the
     * top level are only accepted if they have children.
     *
     * @param navigationList the list of navigation items to analyze
     * @param vrContext vrContext
     * @param parentId the ID of the node we want
     * @param couldBeExternal passed on to the recursive search
     * @return Navigation matching parentId, or null if we don't find the
     * node under the given list
     */
    private fun getRoot(navigationList: List<Navigation>, vrContext : VRContext, parentId: String, couldBeExternal: Boolean): Navigation? {
        navigationList.forEach {
            Log.d(TAG, "nav: $it")
        }
        // An exact match at this level wins before any deeper search, even if it has no children.
        navigationList
                .firstOrNull { it.id == parentId }
                ?.let { return it }
        // map is eager, so every subtree is searched and logged. The first nested match that has
        // children is returned; nested matches with no children are skipped.
        return navigationList
                .filter { it.items.isNotEmpty() }
                .map { getRoot(it.items.toList(), vrContext, parentId, couldBeExternal) }
                .firstOrNull { it != null && it.items.isNotEmpty() }
    }

    /**
     * Translate the Navigation.items list (or empty List if it has no items)
     * into a List of MoreMenuItemModels
     *
     * @param vrContext vrContext
     * @param navigation Navigation
     * @param couldBeExternal whether the items may be marked as external when they have no link
     * @return List of MoreMenuItemModels
     */
    private fun translateMoreNavigation(vrContext: VRContext, navigation: Navigation, couldBeExternal: Boolean): List<MoreMenuItemModel> {
        if (navigation.items.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<MoreMenuItemModel>()
        navigation.items.forEach {
            result.add(translateItem(vrContext, it, couldBeExternal))
        }
        return result
    }


    /**
     * Translate a Navigation item into a MoreMenuItemModel
     *
     * @param vrContext vrContext
     * @param item Navigation object indicating the item to transform
     * @param couldBeExternal whether the item is marked as external when it has no link
     * @return MoreMenuItemModel corresponding to the given Navigation item, with recursive children
     */
    private fun translateItem(vrContext: VRContext, item: Navigation, couldBeExternal: Boolean): MoreMenuItemModel {
        // Items with a link get an absolute https URL on vrContext.domain, with the link appended
        // directly. Items without a link keep their raw url, which may be null.
        val url = if (item.link == null) { item.url } else { makeLink(vrContext, item) }
        val isExternal = item.link == null && couldBeExternal
        // Children below this item may always be external, whatever the caller passed. Every item
        // starts visible.
        return MoreMenuItemModel(url, isExternal, item.label, item.id, item.key, translateMoreNavigation(vrContext, item, true), true)
    }

    private fun makeLink(vrContext: VRContext, item: Navigation): String {
        return "https://" + vrContext.domain + item.link
    }
}
