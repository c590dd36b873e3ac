/*
 * Describes a screen with a title, one body text and a list of decline reasons.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key "options" fills rejectOptions, so renaming the property leaves parsing unchanged.
 */
data class InstantBookTellUsWhyScreen(
        @SerializedName("title")
        val title: String,
        @SerializedName("body1")
        val body1: String,
        @SerializedName("options")
        val rejectOptions: List<InstantBookDeclineReason>) : Serializable
