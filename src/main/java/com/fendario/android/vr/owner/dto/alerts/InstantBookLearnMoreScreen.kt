/*
 * Wraps the ordered list of learn-more slides that Gson reads from the slides key.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InstantBookLearnMoreScreen(
        @SerializedName("slides")
        val slides: List<InstantBookLearnMoreSlide>
) : Serializable
