/*
 * Screen for accepting a booking request. It gives the shared message screen the booking header,
 * the accept-specific tracking ids and the booking details, and it makes the action button send
 * the message through vrsClient. A tap with an empty message shows the failure toast. Otherwise
 * the tap shows the progress bar, marks the send as in progress, tracks it and starts the request.
 * The response handler either returns the updated conversation to the caller with RESULT_OK or
 * hands the error back to the base class.
 */
package com.fendario.android.vr.owner.ui.conversation.action

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.AcceptBookingResponse
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder

import java.io.Serializable

class AcceptBookingActivity : AbstractMessageResponseActivity(), TrackedActivity by TrackedActivityResDataHolder(R.string.vrs_owner_android_inquiry_accept, R.string.vrs_owner_android_inquiry_accept_f_future) {

    override val header: String
        get() = getTranslation(Translation.BOOKING_REQUEST)

    override fun createTracking(): AbstractMessageResponseActivityTracking {
        return AbstractMessageResponseActivityTracking(this, tracker,
                R.string.vrs_owner_android_inquiry_accept_g_denial,
                R.string.vrs_owner_android_inquiry_accept_g_denial_edit,
                R.string.vrs_owner_android_inquiry_accept_g_denial_cancel)
    }

    override fun setupActionButton(conversation: Conversation) {
        val acceptButton = findViewById<Button>(R.id.action_button)
        acceptButton.text = getTranslation(Translation.ACCEPT_ACTION)
        findViewById<Button>(R.id.action_button).setOnClickListener(View.OnClickListener {
            // Taps are ignored while a request is pending, so only one accept request is in flight
            // at a time.
            if (messageSending) {
                return@OnClickListener
            }

            if (TextUtils.isEmpty(messageBody)) {
                showMessageFailure()
            } else {
                val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
                progressBar.visibility = View.VISIBLE
                messageSending = true
                // messageBody cannot be null here, because the empty check above also rejects
                // null.
                tracking.trackAction(originalMessageBody, messageBody!!)
                vrsClient.startAcceptBooking(conversation, messageBody, AcceptBookingResponseHandler(this))
            }
        })
    }

    private class AcceptBookingResponseHandler internal constructor(activity: AcceptBookingActivity) : ActivityResponseHandler<AcceptBookingActivity, AcceptBookingResponse>(activity) {

        override fun onSuccess(acceptBookingResponse: AcceptBookingResponse, activity: AcceptBookingActivity) {
            val progressBar = activity.findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.visibility = View.GONE
            // Marks the send as done, so that leaving the screen does not report a cancel.
            activity.sentData = true
            val intent = Intent()
            // The caller receives the conversation from the server response, not the one this
            // screen was launched with.
            intent.putExtra("CONVERSATION_MODEL", acceptBookingResponse.conversation as Serializable)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }

        override fun onFailure(t: Throwable, activity: AcceptBookingActivity) {
            // The base class hides the progress bar, clears messageSending and shows the error
            // toast.
            activity.handleApiError(t)
        }
    }

    override fun includeBookingDetails(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.activity_accept_booking
    }
}
