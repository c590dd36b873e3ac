package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Class to hold a ModalAction api response
 */
data class ModalAction(
    @SerializedName("action") @Expose val action: DeepLinkOptions,
    @SerializedName("action_type") @Expose val action_type: ModalActionType,
    @SerializedName("title") @Expose val title: String)
