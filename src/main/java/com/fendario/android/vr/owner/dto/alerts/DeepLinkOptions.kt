/*
 * Gson maps the JSON keys action and action_param onto a DeepLinkAction and its string parameter,
 * forming one deep-link target.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkAction

data class DeepLinkOptions(
        @SerializedName("action")
        @Expose
        val deepLinkAction: DeepLinkAction,

        @SerializedName("action_param")
        @Expose
        val actionParam: String)
