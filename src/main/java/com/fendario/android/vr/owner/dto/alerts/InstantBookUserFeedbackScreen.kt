/*
 * Carries only a title and one body text for a feedback screen, read by Gson from JSON.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InstantBookUserFeedbackScreen(
        @SerializedName("title")
        val title: String,
        @SerializedName("body1")
        val body1: String) : Serializable
