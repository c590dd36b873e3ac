/*
 * Sends a quote reply in a conversation by configuring the shared message-response screen with its
 * layout, header, booking details and tracking ids, then wiring the action button. A tap with a
 * non-empty body records the tracking action, shows progress, sets the sending flag, builds the
 * local message and starts the quote request. On success the handler returns that message under
 * "NEW_CONVERSATION_MESSAGE" as the result and finishes the screen; on failure it passes the error
 * to handleApiError.
 */
package com.fendario.android.vr.owner.ui.conversation.action

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.utils.CalendarHelper

class SendQuoteActivity : AbstractMessageResponseActivity(), TrackedActivity {
    /**
     * Holds the page and category string resources that the four tracking overrides at the end of
     * the class read from.
     */
    private val trackedActivityResDataHolder = TrackedActivityResDataHolder(R.string.tracking_page_conversation, R.string.tracking_category_send_quote)

    private var sendQuoteMessage: Conversation.Message? = null

    /**
     * The three resource ids are the send, edit and cancel actions, in the order the shared
     * tracking object takes them.
     */
    override fun createTracking(): AbstractMessageResponseActivityTracking {
        return AbstractMessageResponseActivityTracking(this, tracker,
                R.string.tracking_action_send_quote,
                R.string.tracking_action_send_quote_edit,
                R.string.tracking_action_send_quote_cancel)
    }

    override val header: String
        get() = getTranslation(Translation.SEND_QUOTE_ACTION)

    override fun getLayout(): Int {
        return R.layout.activity_send_quote
    }

    override fun includeBookingDetails(): Boolean {
        return true
    }

    override fun setupActionButton(conversation: Conversation) {
        findViewById<Button>(R.id.action_button).setText(getTranslation(Translation.SEND_ACTION))
        findViewById<Button>(R.id.action_button).setOnClickListener {
            // Taps that arrive while a request is in flight are ignored, so double taps start only
            // one send.
            if (!messageSending) {
                // A null or empty body shows the failure message and sends nothing.
                if (TextUtils.isEmpty(messageBody)) {
                    showMessageFailure()
                } else {
                    tracking.trackAction(originalMessageBody, messageBody!!)
                    showProgressBar()
                    messageSending = true
                    // For example, timeInMillis 1700000000123 becomes 1700000000 after the
                    // division below.
                    val calendar = CalendarHelper.getUtcCalendar()
                    // The message is built before the request so that onSuccess can return it to
                    // the caller. Its timestamp is the current UTC time in seconds, as the list reads it.
                    sendQuoteMessage = Conversation.Message(messageBody, calendar.timeInMillis / 1000)
                    vrsClient.startSendQuote(conversation, messageBody, QuoteResponseHandler(this@SendQuoteActivity))
                }
            }
        }
    }


    /**
     * The base handler hands the activity to each callback, so the handler reads sendQuoteMessage
     * and finishes the screen through it.
     */
    private class QuoteResponseHandler(activity: SendQuoteActivity) : ActivityResponseHandler<SendQuoteActivity, Conversation.Quote>(activity) {
        override fun onSuccess(quote: Conversation.Quote, activity: SendQuoteActivity) {
            activity.hideProgressBar()
            val quoteActivityIntent = Intent()
            quoteActivityIntent.putExtra("NEW_CONVERSATION_MESSAGE", activity.sendQuoteMessage)
            activity.sentData = true
            activity.setResult(Activity.RESULT_OK, quoteActivityIntent)
            activity.finish()
        }

        override fun onFailure(t: Throwable, activity: SendQuoteActivity) {
            activity.handleApiError(t)
        }

    }

    override val trackingContext get() = trackedActivityResDataHolder.trackingContext

    override val trackingPage get() = trackedActivityResDataHolder.trackingPage

    override val trackingCategory get() = trackedActivityResDataHolder.trackingCategory

    override fun getTrackingLabel() = trackedActivityResDataHolder.trackingLabel
}
