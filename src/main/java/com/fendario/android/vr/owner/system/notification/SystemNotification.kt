/*
 * Builds and posts the app's system notifications: failed photo uploads for a listing or for the
 * profile, and incoming push messages. Each public show method assembles an Intent, or a back
 * stack of them, and wraps it in a PendingIntent. It then hands title, text and intent to notify,
 * which makes sure the notification channel exists and posts under a fixed id from the
 * Notification enum. Because ids are fixed per kind, a new notification of a kind replaces the old
 * one. dismissFailedImageUploadNotification clears both upload-failure variants at once, since
 * they share one id.
 */
package com.fendario.android.vr.owner.system.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.model.URLPath
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.messaging.PushNotificationData
import com.fendario.android.vr.owner.ui.listing.ManageListingActivity
import com.fendario.android.vr.owner.ui.listing.MyListingsActivity
import com.fendario.android.vr.owner.ui.main.MainActivity
import com.fendario.android.vr.owner.ui.photo.PhotoActivity
import com.fendario.android.vr.owner.ui.profile.ProfileActivity
import com.fendario.android.vr.owner.utils.UrlUtils

import java.net.URL

class SystemNotification(
    private val context: Context,
    private val localizer: Localizer,
    private val vrContext: VRContext,
    private val notificationManager: NotificationManager
) {

    /**
     * Kinds of screen a push notification can point at; fromString maps unknown or null input to
     * DEFAULT.
     */
    enum class TargetedNotification {
        DEFAULT,
        SHOW_INBOX,
        SHOW_CONVERSATION,
        SHOW_CALENDAR,
        SHOW_LISTINGS,
        SHOW_ACCOUNT;

        companion object {

            /**
             * Checks the name against every constant first, because valueOf throws on an unknown
             * name; e.g. "SHOW_CALENDAR" yields SHOW_CALENDAR, while "show_calendar" or null
             * yields DEFAULT, since the match is case-sensitive.
             */
            fun fromString(value: String?): TargetedNotification {
                if (value != null && TargetedNotification.values().any { it.name == value }) {
                    return TargetedNotification.valueOf(value)
                }

                return TargetedNotification.DEFAULT
            }
        }
    }

    /**
     * Ids passed to NotificationManager; both upload-failure paths share id 2, so showing one
     * replaces the other.
     */
    enum class Notification(val id: Int) {
        MESSAGE_RECEIVED(1),
        UPLOAD_FAILED(2),
        PUSH_NOTIFICATION(3)
    }


    fun showFailedImageUploadNotification(rentalUnitId: Long) {
        val uploadIntent = Intent(context, PhotoActivity::class.java)
            .putExtra("RENTAL_UNIT_ID", rentalUnitId)

        val rentalUnitContextIntent = Intent(context, ManageListingActivity::class.java)
            .putExtra("RENTAL_UNIT_ID", rentalUnitId)

        // Builds the back stack MyListings, then ManageListing, then Photo, so pressing back from
        // the photo screen returns through the listing screens.
        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder
            .addNextIntent(Intent(context, MyListingsActivity::class.java))
            .addNextIntent(rentalUnitContextIntent)
            .addNextIntent(uploadIntent)

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses this PendingIntent and
        // replaces its extras, so the newest call's rental unit id wins.
        val resultPendingIntent = taskStackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        notify(
            Notification.UPLOAD_FAILED,
            context.getString(R.string.TripAdvisor),
            localizer.localize(Translation.FAILED_PHOTO_UPLOAD_NOTIFICATION_TEXT),
            resultPendingIntent
        )
    }

    fun showFailedProfileImageUploadNotification() {
        val profileIntent = Intent(context, ProfileActivity::class.java)

        val resultPendingIntent = PendingIntent.getActivity(
            context,
            0,
            profileIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        notify(
            Notification.UPLOAD_FAILED,
            context.getString(R.string.TripAdvisor),
            localizer.localize(Translation.FAILED_PHOTO_UPLOAD_NOTIFICATION_TEXT),
            resultPendingIntent
        )
    }

    fun dismissFailedImageUploadNotification() {
        remove(Notification.UPLOAD_FAILED)
    }

    fun showPushNotification(pushNotificationData: PushNotificationData) {
        // Starts MainActivity in a new task, clearing activities above an existing instance, with
        // the GCM_LAUNCH flag and the push payload as extras and no data URI by default.
        val notificationIntent = Intent(context, MainActivity::class.java)
            .putExtra(
                "GCM_LAUNCH",
                true
            )
            .putExtra(
                "NOTIFICATION_DATA",
                pushNotificationData
            )
            .setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            .setData(null)

        if (pushNotificationData.conversationId != null
        ) {
            // Wrapping the string in URL throws MalformedURLException if the domain string has no
            // recognised protocol.
            val conversationUrl = URL(
                UrlUtils.getWebViewDomain(vrContext.domain, context.getString(R.string.environment))
                        + '/'.toString() + URLPath.CONVERSATION.page
                        + '/'.toString() + pushNotificationData.conversationId
            ).toString()

            // Collapse repeated slashes that are not part of the scheme separator
            val sanitizedUrl = conversationUrl.replace(Regex("(?<=[^:\\s])(\\/+\\/)"), "/")
            notificationIntent.data = Uri.parse(sanitizedUrl)

        }

        // FLAG_ONE_SHOT lets the PendingIntent fire only once; FLAG_UPDATE_CURRENT puts the newest
        // push data into it when an earlier one with request code 0 is still pending.
        val resultPendingIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_ONE_SHOT
        )

        // A null or empty message posts nothing, although the PendingIntent above has already been
        // created.
        if(pushNotificationData.message != null &&  pushNotificationData.message.isNotEmpty()) {
            notify(
                Notification.PUSH_NOTIFICATION,
                context.getString(R.string.TripAdvisor),
                pushNotificationData.message,
                resultPendingIntent
            )
        }
    }

    private fun remove(notification: Notification) {
        notificationManager.cancel(notification.id)
    }

    private fun notify(notification: Notification, title: String, message: String, resultPendingIntent: PendingIntent) {
        // Registering a channel whose id already exists leaves it in place, so doing this on every
        // post ensures the channel exists before the builder below uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a notification channel for SDK 26 and above
            val channel = NotificationChannel("com.fendario.android.vr.owner", context.getString(R.string.TripAdvisor), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        // The channel id must match the one registered above, since on Android O and later a
        // notification on an unregistered channel is not shown.
        val builder = NotificationCompat.Builder(context, "com.fendario.android.vr.owner")
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_tripadvisor_logo))
            .setSmallIcon(R.drawable.ic_tripadvisor_logo)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)

        // Posting under an id already on screen replaces that notification; setAutoCancel removes
        // it when tapped.
        notificationManager.notify(notification.id, builder.build())
    }
}
