package com.fendario.android.vr.owner.dto.deeplink

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks the server to resolve a link the app was opened with.
 */
data class DeepLinkApiRequest(
        @SerializedName("url")
        @Expose
        val url: String)
