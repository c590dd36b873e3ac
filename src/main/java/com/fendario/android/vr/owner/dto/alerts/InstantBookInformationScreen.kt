/*
 * Carries the text of the instant-book information screen: a title, two subtitles and five
 * numbered body paragraphs, each read by Gson from the JSON key of the same name.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InstantBookInformationScreen(
        @SerializedName("title")
        val title: String,
        @SerializedName("subtitle1")
        val subtitle1: String,
        @SerializedName("subtitle2")
        val subtitle2: String,
        @SerializedName("body1")
        val body1: String,
        @SerializedName("body2")
        val body2: String,
        @SerializedName("body3")
        val body3: String,
        @SerializedName("body4")
        val body4: String,
        @SerializedName("body5")
        val body5: String
) : Serializable
