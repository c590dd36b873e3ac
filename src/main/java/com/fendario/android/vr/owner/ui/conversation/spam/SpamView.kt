/*
 * Shows the spam reporting screens for one conversation: the reason selector, the thank-you dialog
 * and an error toast. SpamPresenter calls back into showThankYou and showFailedToReportSpam once
 * the server answers.
 */
package com.fendario.android.vr.owner.ui.conversation.spam

import android.support.v4.app.FragmentManager
import android.widget.Toast

import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity

open class SpamView (private val conversationActivity: ConversationActivity,
                     private val localizer: Localizer,
                     private val fragmentManager: FragmentManager,
                     private var conversation: Conversation) {

    fun showThankYou() {
        val dialog = SpamReasonThankYouDialogFragment()
        dialog.show(fragmentManager, "spamThankYouDialog")
    }

    fun showFailedToReportSpam() {
        Toast.makeText(conversationActivity, localizer.localize(Translation.SPAM_ERROR_MESSAGE),
                Toast.LENGTH_SHORT).show()
    }

    fun showSelectReasonForReport() {
        val reasonSelector = SpamReasonSelectorDialogFragment()
        // A new presenter is made for each request and given this view, so the server's answer
        // comes back to this instance.
        val presenter = SpamPresenter(conversationActivity, this)
        // conversationId must not be null here, because the !! throws otherwise.
        reasonSelector.setArguments(conversation.conversationId!!.toLong(),
                conversation.spamReasons, presenter)
        reasonSelector.show(fragmentManager, "spamReasonsDialog")
    }

}
