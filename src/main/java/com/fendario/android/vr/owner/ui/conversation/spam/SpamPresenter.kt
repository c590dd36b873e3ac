/*
 * Sends a spam report for one conversation to the server and routes the outcome back to the
 * screen. The presenter wraps the chosen reason in a request for vrsClient and hands a
 * MarkAsSpamResponseHandler the activity and the SpamView. On success that handler reloads the
 * conversation and shows the thank-you dialog; on failure it shows an error toast.
 */
package com.fendario.android.vr.owner.ui.conversation.spam

import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.conversation.ConversationSpamDetailsApiRequest
import com.fendario.android.vr.owner.dto.conversation.ConversationSpamReason
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity

class SpamPresenter(activity: ConversationActivity, private val view: SpamView) {

    lateinit var vrsClient: VRSClient
    lateinit var localizer: Localizer
    private val convoActivity: ConversationActivity

    init {
        this.convoActivity = activity
        // Fills vrsClient and localizer. Because this runs at construction, both are set before
        // markConversationAsSpam can use them.
        MainComponentHolder.getInstance(activity).inject(this)
    }

    fun markConversationAsSpam(conversationId: Long, reason: ConversationSpamReason) {
        val request = ConversationSpamDetailsApiRequest(reason)
        vrsClient.markConversationAsSpam(conversationId, request,
                MarkAsSpamResponseHandler(convoActivity, localizer, view))
    }

    class MarkAsSpamResponseHandler(activity: ConversationActivity,
            private var localizer: Localizer?,
            private val view: SpamView) : ActivityResponseHandler<ConversationActivity, Void>(activity) {

        /**
         * Reloads the conversation before showing the thank-you dialog, so the screen reflects the
         * report.
         */
        override fun onSuccess(result: Void?, activity: ConversationActivity) {
            activity.requestConversationData()
            view.showThankYou()
        }

        override fun onFailure(t: Throwable, activity: ConversationActivity) {
            view.showFailedToReportSpam()
        }
    }

}
