/*
 * Holds the screens an alert applies to, read from the JSON key screens.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AlertRules (@Expose @SerializedName("screens") val screens : List<AlertScreen>)
