/*
 * Gson-mapped button behaviour: an action kind from ModalButtonActionEnum plus one string
 * parameter that goes with it.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ModalButtonAction(
    @Expose @SerializedName("action") val action: ModalButtonActionEnum,
    @Expose @SerializedName("action_param") val action_param: String
)
