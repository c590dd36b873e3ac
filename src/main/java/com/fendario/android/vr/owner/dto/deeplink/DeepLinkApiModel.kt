package com.fendario.android.vr.owner.dto.deeplink

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a DeepLinkApiRequest: the action to take and its parameter (a
 * conversation id, a rental unit id or a URL, as the action needs). Gson skips the constructor,
 * so a missing key leaves null in these fields.
 */
data class DeepLinkApiModel(
        @SerializedName("action")
        @Expose
        val action: DeepLinkAction,

        @SerializedName("action_param")
        @Expose
        val actionParam: String?)
