/*
 * Holds one slide's title, subtitle and body text, filled by Gson from the JSON keys of the same
 * names.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InstantBookLearnMoreSlide(
        @SerializedName("title")
        val title: String,
        @SerializedName("subtitle")
        val subtitle: String,
        @SerializedName("body")
        val body: String) : Serializable
