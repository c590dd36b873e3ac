/*
 * Loads the default navigation tree from the localizer's JSON and replaces each label, at every
 * depth, with its localized text. Labels are matched by lowercasing them and looking them up in
 * the lowercase map from Translation; labels without a match stay as they are. Items are changed
 * in place, and the same list is returned.
 */
package com.fendario.android.vr.owner.system.synchronization.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fendario.android.vr.owner.dto.app.Navigation
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation

class DefaultNavigationReader {

    private val TAG = "DefaultNavigationReader"

    /*
        Obtains the default set of navigation
     */
    fun getDefaultNavigation(localizer: Localizer): List<Navigation> {
        // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Navigation objects rather than maps.
        val navigationListType = object : TypeToken<ArrayList<Navigation>>() {

        }.type
        val navigationList = Gson().fromJson<List<Navigation>>(localizer.getDefaultV3NavigationJson(), navigationListType)

        // The map is built once and passed down through every recursive call.
        val lowercaseDefaultMap = Translation.getLowerCaseByDefaultMap()

        for (item in navigationList) {
            translateLabel(item, lowercaseDefaultMap, localizer)
            translateChildLabels(item, lowercaseDefaultMap, localizer)
        }
        return navigationList
    }

    private fun translateChildLabels(navigationParent: Navigation, byDefault: Map<String, Translation>, localizer: Localizer) {
        // Items with no children end the recursion here.
        if (navigationParent.getItems().isEmpty()) {
            return
        }
        for (child in navigationParent.getItems()) {
            translateLabel(child, byDefault, localizer)
            translateChildLabels(child, byDefault, localizer)
        }
    }

    private fun translateLabel(navigationParent: Navigation?, byDefault: Map<String, Translation>, localizer: Localizer) {
        // Null items and items without a label are left untouched.
        if (navigationParent == null || navigationParent.getLabel() == null) {
            return
        }
        // For example, a label "Home" is looked up as "home"; a match replaces the label with the
        // localizer's text for that Translation.
        val navigationTranslation = byDefault.get(navigationParent.getLabel().toLowerCase())
        Log.d(TAG, "lookup translation for " + navigationParent.getLabel().toLowerCase())
        if (navigationTranslation != null) {
            Log.d(TAG, "found " + navigationParent.getLabel().toLowerCase())
            navigationParent.setLabel(localizer.localize(navigationTranslation))
        } else {
            Log.d(TAG, "not found " + navigationParent.getLabel().toLowerCase())
        }
    }
}
