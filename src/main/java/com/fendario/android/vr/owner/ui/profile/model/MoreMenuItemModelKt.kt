/*
 * Flags items whose URL contains "/logout" in any letter case; a null URL gives false.
 */
@file:JvmName("MoreMenuItemModelKt")

package com.fendario.android.vr.owner.ui.profile.model

val MoreMenuItemModel.logout: Boolean
    get() {
        val url = url
        return url?.toLowerCase()?.contains("/logout") ?: false
    }
