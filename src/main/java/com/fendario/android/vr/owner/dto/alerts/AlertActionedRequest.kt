/*
 * Request body carrying one AlertAction, which Gson writes under the key action.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AlertActionedRequest(@Expose @SerializedName("action") val alertAction : AlertAction)
