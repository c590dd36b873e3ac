/*
 * Holds the title and the one body text that Gson reads for the instant-book decline confirmation
 * screen.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InstantBookDeclineConfirmationScreen(
        @SerializedName("title")
        val title: String,
        @SerializedName("body1")
        val body1: String
) : Serializable
