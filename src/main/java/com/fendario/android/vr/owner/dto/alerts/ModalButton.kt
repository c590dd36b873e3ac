package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Class to hold the data for modal buttons
 */
data class ModalButton(
    @SerializedName("action") @Expose val action: ModalButtonAction,
    @SerializedName("background_color") @Expose val backgroundColor: String,
    @SerializedName("text_color") @Expose val textColor: String)
