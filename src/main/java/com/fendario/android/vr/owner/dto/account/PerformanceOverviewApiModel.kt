/*
 * Gson model for a performance overview response that maps snake_case JSON keys to properties
 * through SerializedName. Every field is marked Expose, so it is still read when Gson is set to
 * exclude fields without that annotation.
 */
package com.fendario.android.vr.owner.dto.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All rates, goal scores, data flags and visibility flags are taken from the payload as they are.
 * The class derives none of them, so whether hasNoAcceptResponseRateData agrees with the two
 * single has-data flags depends only on the server.
 */
public data class PerformanceOverviewApiModel(
        @Expose @SerializedName("response_rate") val responseRate: Int,
        @Expose @SerializedName("response_time") val responseTime: Int,
        @Expose @SerializedName("acceptance_rate") val acceptRate: Int,
        @Expose @SerializedName("response_rate_goal_score") val responseRateGoalScore: Int,
        @Expose @SerializedName("acceptance_rate_goal_score") val acceptRateGoalScore: Int,
        @Expose @SerializedName("has_response_rate_data") val hasResponseRateData: Boolean,
        @Expose @SerializedName("has_acceptance_rate_data") val hasAcceptRateData: Boolean,
        @Expose @SerializedName("has_no_acceptance_rate_or_response_rate_data") val hasNoAcceptResponseRateData: Boolean,
        @Expose @SerializedName("response_time_visible") val responseTimeVisible: Boolean,
        @Expose @SerializedName("response_visible") val responseVisible: Boolean,
        @Expose @SerializedName("acceptance_visible") val acceptVisible: Boolean,
        @Expose @SerializedName("acceptance_rate_score_name") val acceptScoreName: ScoreName,
        @Expose @SerializedName("response_rate_score_name") val responseScoreName: ScoreName
)
