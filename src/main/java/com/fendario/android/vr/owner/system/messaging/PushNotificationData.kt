/*
 * Holds a push message's data map as nullable fields; convert copies five known keys into them,
 * and isTargetedNotification checks one of them.
 */
package com.fendario.android.vr.owner.system.messaging

import java.io.Serializable

data class PushNotificationData(val message: String?, val conversationId: Long?, private val reason: String?, val target: String?,
                                val uuid: String?) : Serializable {

    companion object {
        fun convert(data: Map<String, String>): PushNotificationData {
            val message = data["message"]
            // A missing key gives null, but a present non-numeric value makes toLong throw
            // NumberFormatException.
            val conversationId = data["conversationId"]?.toLong()
            val reason = data["reason"]
            val target = data["target"]
            val uuid = data["uuid"]
            return PushNotificationData(message, conversationId, reason, target, uuid)
        }
    }

    /**
     * Depends only on whether the target key was present, not on its content.
     */
    fun isTargetedNotification(): Boolean {
        return target != null
    }

}
