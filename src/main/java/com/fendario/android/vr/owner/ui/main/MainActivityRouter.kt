/*
 * Chooses and opens the first screen for an activity, using the intent it was launched with. route
 * looks for a push notification only when the launch flag "GCM_LAUNCH" is true, and tracks the
 * click when the notification has a uuid. If the web-view fallback feature is on, it opens the web
 * screen in a fresh task and stops there. Otherwise it maps the notification to a
 * TargetedNotification and builds that screen's intent with vrContext and featureManager. route
 * only starts activities and never finishes the caller, so closing the caller is left to whoever
 * calls route.
 */
package com.fendario.android.vr.owner.ui.main

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.messaging.PushNotificationData
import com.fendario.android.vr.owner.system.notification.SystemNotification.TargetedNotification
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity
import com.fendario.android.vr.owner.ui.inbox.InboxActivity
import com.fendario.android.vr.owner.ui.listing.MyListingsActivity
import com.fendario.android.vr.owner.ui.profile.ProfileActivity
import com.fendario.android.vr.owner.ui.web.MainWebViewActivity
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.FeatureManager

/**
 * Opens the first real screen once MainActivity has a signed-in owner: the inbox, or, when the app
 * was opened from a push notification ("GCM_LAUNCH" with "NOTIFICATION_DATA"), the screen the
 * notification targets. While the web-view safety fallback is on, MainWebViewActivity is opened
 * instead of any native screen.
 */
class MainActivityRouter(private val featureManager: FeatureManager,
                         private val vrContext: VRContext,
                         private val pushNotificationTracking: PushNotificationTracking) {

    fun route(activity: Activity, intent: Intent?) {
        // The safe cast "as?" turns a missing extra, or an extra of another type, into null, and
        // route then treats the launch as having no notification.
        val notification = if (intent != null && intent.getBooleanExtra("GCM_LAUNCH", false))
            intent.getSerializableExtra("NOTIFICATION_DATA") as? PushNotificationData else null
        // Tracking runs before the fallback check, so a tapped notification is counted on the web
        // path as well; a notification without a uuid is not tracked.
        notification?.uuid?.let { pushNotificationTracking.trackPushNotificationClicked(it) }

        if (featureManager.isEnabled(Feature.FEATURE_WEBVIEW_SAFETY_FALLBACK)) {
            // The notification's conversation URL, if any, is opened in the web screen.
            val webIntent = Intent(activity, MainWebViewActivity::class.java)
            // Without a notification URL the data is null, and MainWebViewActivity then loads its
            // own home page.
            webIntent.data = intent?.data
            // CLEAR_TASK with NEW_TASK empties the current task, so the web screen becomes the
            // only screen in it and back cannot return to a native screen.
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(webIntent)
            return
        }

        val conversationId = notification?.conversationId
        // The cases are checked in order. No notification gives SHOW_INBOX. A targeted
        // notification gives fromString(target). Any other notification gives DEFAULT. For
        // example, an untargeted notification with conversationId 42 becomes DEFAULT and opens
        // conversation "42" over the inbox.
        val target = when {
            notification == null -> TargetedNotification.SHOW_INBOX
            notification.isTargetedNotification() -> TargetedNotification.fromString(notification.target)
            else -> TargetedNotification.DEFAULT
        }
        Log.d(TAG, "route to $target")
        when (target) {
            // The three tab screens take no extra parameter, so null is passed.
            TargetedNotification.SHOW_CALENDAR -> start(activity, CalendarActivity.INTENT_BUILDER.build(activity, vrContext, featureManager, null))
            TargetedNotification.SHOW_LISTINGS -> start(activity, MyListingsActivity.INTENT_BUILDER.build(activity, vrContext, featureManager, null))
            TargetedNotification.SHOW_ACCOUNT -> start(activity, ProfileActivity.INTENT_BUILDER.build(activity, vrContext, featureManager, null))
            TargetedNotification.SHOW_CONVERSATION, TargetedNotification.DEFAULT ->
                if (conversationId != null) {
                    // The conversation opens on top of the inbox, so back leads there.
                    activity.startActivities(arrayOf(inboxIntent(activity),
                            ConversationActivity.INTENT_BUILDER.build(activity, vrContext, featureManager, conversationId.toString())))
                } else {
                    start(activity, inboxIntent(activity))
                }
            TargetedNotification.SHOW_INBOX -> start(activity, inboxIntent(activity))
        }
    }

    private fun inboxIntent(activity: Activity): Intent =
            InboxActivity.INTENT_BUILDER.build(activity, vrContext, featureManager, null)

    /**
     * A single point where route starts a single intent; the conversation case calls
     * startActivities directly instead.
     */
    private fun start(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "MainActivityRouter"
    }
}
