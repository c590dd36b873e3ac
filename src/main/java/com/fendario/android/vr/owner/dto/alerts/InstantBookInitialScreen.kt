/*
 * Holds the instant-book initial screen's title, three subtitles and three body texts, and Gson
 * sets each one from its same-named key.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because it is Serializable, a parsed screen can be put in a Bundle or Intent extra.
 */
data class InstantBookInitialScreen(
        @SerializedName("title")
        val title: String,
        @SerializedName("subtitle1")
        val subtitle1: String,
        @SerializedName("subtitle2")
        val subtitle2: String,
        @SerializedName("subtitle3")
        val subtitle3: String,
        @SerializedName("body1")
        val body1: String,
        @SerializedName("body2")
        val body2: String,
        @SerializedName("body3")
        val body3: String
) : Serializable
