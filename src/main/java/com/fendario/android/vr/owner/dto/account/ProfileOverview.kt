/*
 * Holds the account summary read from JSON: an optional photo, performance data, optional first
 * and last names, and the email address, which lands in ownerEmail.
 */
package com.fendario.android.vr.owner.dto.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.fendario.android.vr.owner.dto.photo.PhotoApiModel

data class ProfileOverview (@Expose @SerializedName("photo") val photo : PhotoApiModel?,
                            @Expose @SerializedName("performance") val performance : PerformanceOverviewApiModel,
                            @Expose @SerializedName("first_name") val firstName : String?,
                            @Expose @SerializedName("last_name") val lastName : String?,
                            @Expose @SerializedName("email") val ownerEmail : String
)
