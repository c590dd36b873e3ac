/*
 * Holds the title, subtitle and two body texts of the instant-book accept screen, each read by
 * Gson from its same-named key.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InstantBookAcceptScreen(
        @SerializedName("title")
        val title: String,
        @SerializedName("subtitle1")
        val subtitle1: String,
        @SerializedName("body1")
        val body1: String,
        @SerializedName("body2")
        val body2: String
) : Serializable
