/*
 * Maps the lowercase JSON values low, medium and high to score levels.
 */
package com.fendario.android.vr.owner.dto.account

import com.google.gson.annotations.SerializedName

enum class ScoreName {
    @SerializedName("low")
    LOW,
    @SerializedName("medium")
    MEDIUM,
    @SerializedName("high")
    HIGH
}
