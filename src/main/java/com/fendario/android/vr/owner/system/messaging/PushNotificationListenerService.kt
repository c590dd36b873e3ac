/*
 * Receives Firebase push traffic. New tokens start a registration service, and incoming messages
 * are parsed, tracked by UUID and then shown as a system notification. Dependencies are injected
 * in onCreate, before Firebase calls either callback, so the lateinit fields are set by the time
 * messages arrive. Token registration uses the JobIntentService on Android O and later, and the
 * plain IntentService below that.
 */
package com.fendario.android.vr.owner.system.messaging

import android.content.Intent
import android.os.Build
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.notification.SystemNotification
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking
import com.fendario.android.vr.owner.utils.VRNonFatalException
import javax.inject.Inject

class PushNotificationListenerService : FirebaseMessagingService() {
    companion object {
        /**
         * Trimmed to 23 characters, the longest log tag that older Android versions accept.
         */
        private val tag = PushNotificationListenerService::class.simpleName?.take(23)
    }

    @Inject
    protected lateinit var systemNotification: SystemNotification

    @Inject
    protected lateinit var pushNotificationTracking: PushNotificationTracking

    override fun onCreate() {
        super.onCreate()
        // Must run before any callback reads the lateinit fields, which otherwise throw
        // UninitializedPropertyAccessException.
        MainComponentHolder.getInstance(this).inject(this)
    }

    override fun onNewToken(token: String) {
        Log.d(tag, "Token listener service triggered")
        // From Android O on, the token is registered through a JobIntentService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushTokenRegistrationJobIntentService.enqueueWork(this, Intent())
        } else {
            // An explicit intent naming the service class; it carries no extras.
            val intentService = Intent(this@PushNotificationListenerService, PushTokenRegistrationIntentService::class.java)
            startService(intentService)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Parsing runs first, so a non-numeric conversationId throws before any tracking or
        // display.
        val data = PushNotificationData.convert(message.data)
        if (message.from != null) {
            Log.d(tag, "From: ${message.from} Data: $data")
        }
        // Tracking runs for every message with a non-empty uuid, even one that is not shown below;
        // a missing or empty uuid is reported as a non-fatal instead.
        if (data.uuid != null && data.uuid.isNotEmpty()) {
            pushNotificationTracking.trackPushNotificationReceived(data.uuid)
        } else {
            Crashlytics.logException(VRNonFatalException("Missing UUID in push notification: From: ${message.from} Data: $data"))
        }

        // Only messages with non-empty text reach the notification; others stop here, after
        // tracking.
        if (data.message == null || data.message.isEmpty()) {
            return
        }

        systemNotification.showPushNotification(data)
    }
}
