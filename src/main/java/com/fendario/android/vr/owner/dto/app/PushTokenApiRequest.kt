/*
 * Request body with the current push token and, optionally, the token it replaces.
 */
package com.fendario.android.vr.owner.dto.app

import com.google.gson.annotations.SerializedName

data class PushTokenApiRequest @JvmOverloads constructor(
    @SerializedName("push_notification_token")
    val pushNotificationToken: String,

    @SerializedName("previous_push_notification_token")
    val previousPushNotificationToken: String? = null
)
