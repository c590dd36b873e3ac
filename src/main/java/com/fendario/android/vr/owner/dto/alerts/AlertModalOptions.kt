/*
 * Describes how an alert modal is drawn: a background color given as a string, an icon, title,
 * body text, a list of ModalAction buttons and three flags.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The boolean properties drop the is_ prefix of their JSON keys, and closable reads is_closeable.
 */
data class AlertModalOptions(@Expose @SerializedName("background_color") val backgroundColor : String,
                             @Expose @SerializedName("icon") val icon : AlertIcon,
                             @Expose @SerializedName("title") val title : String,
                             @Expose @SerializedName("body") val body : String,
                             @Expose @SerializedName("actions") val actions : List<ModalAction>,
                             @Expose @SerializedName("is_closeable") val closable : Boolean,
                             @Expose @SerializedName("is_fullscreen") val fullscreen : Boolean,
                             @Expose @SerializedName("is_mandatory") val mandatory : Boolean)
