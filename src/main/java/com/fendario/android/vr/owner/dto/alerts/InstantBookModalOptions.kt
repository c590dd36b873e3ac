/*
 * Gathers the seven screens of one modal flow into a single object, each read by Gson from its own
 * snake_case JSON key.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because this class is Serializable, every nested screen type must also be Serializable, or Java
 * serialization of the whole object fails at run time.
 */
data class InstantBookModalOptions(
        @SerializedName("initial_screen")
        val initialScreen: InstantBookInitialScreen,
        @SerializedName("accept_screen")
        val acceptScreen: InstantBookAcceptScreen,
        @SerializedName("tell_us_why_screen")
        val tellUsWhyScreen: InstantBookTellUsWhyScreen,
        @SerializedName("learn_more_screen")
        val learnMoreScreen: InstantBookLearnMoreScreen,
        @SerializedName("information_screen")
        val informationScreen: InstantBookInformationScreen,
        @SerializedName("user_feedback_screen")
        val userFeedbackScreen: InstantBookUserFeedbackScreen,
        @SerializedName("decline_confirmation_screen")
        val declineConfirmationScreen: InstantBookDeclineConfirmationScreen) : Serializable
