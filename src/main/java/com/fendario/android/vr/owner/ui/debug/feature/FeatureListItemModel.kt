package com.fendario.android.vr.owner.ui.debug.feature

import com.fendario.android.vr.owner.utils.Feature

/** Simple data structure to store and quickly manipulate information regarding features. */
class FeatureListItemModel
/**
 * Constructor that initializes a model given a Feature enum object and an enabled boolean.
 *
 * @param feature is the feature represented by that model
 * @param isEnabled indicates whether the feature is on or off
 */
(
    /** @return the feature represented by this model */
    val feature: Feature,

    /** @return the feature enabled status */
    var isEnabled: Boolean
) {

    /** @return the description of this feature */
    val description: String

    /** @return the key identifier of this feature */
    val featureKey: String

    // The description and key are copied from the feature once, at construction. Only isEnabled
    // can change afterwards.
    init {
        description = feature.featureDescription
        featureKey = feature.featureKey
    }
}
