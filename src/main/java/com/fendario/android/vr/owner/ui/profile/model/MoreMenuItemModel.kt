/*
 * Holds one menu entry with nested child entries; label, children and visible can change after
 * construction.
 */
package com.fendario.android.vr.owner.ui.profile.model

data class MoreMenuItemModel (
    val url: String?,
    val isExternalURL: Boolean,
    var label: String?,
    val menuID: String,
    val key: String?,
    var children: List<MoreMenuItemModel>,
    var visible: Boolean
)
