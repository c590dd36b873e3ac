/*
 * Shows a list of spam reasons for the user to pick from and forwards the pick to SpamPresenter.
 * The caller must call setArguments before the dialog is shown, since onCreateDialog reads the id,
 * labels and presenter stored there. Picking a reason records a tracking event, sends the report
 * and closes the dialog. The cancel button and any dismissal record a cancel event.
 */
package com.fendario.android.vr.owner.ui.conversation.spam

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.dto.conversation.ConversationSpamReason
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.utils.tracking.Tracker

import java.util.ArrayList

class SpamReasonSelectorDialogFragment : DialogFragment() {

    private var conversationId: Long = 0L
    private var spamReasons: List<Conversation.ConversationSpamReasonApiModel> = ArrayList()
    private lateinit var spamPresenter: SpamPresenter
    lateinit var tracker: Tracker
    lateinit var localizer: Localizer

    /**
     * Stores the values in fields instead of the fragment's Bundle, and returns this so the call
     * can be chained.
     */
    fun setArguments(conversationId: Long,
            spamReasons: List<Conversation.ConversationSpamReasonApiModel>,
            spamPresenter: SpamPresenter): SpamReasonSelectorDialogFragment {
        this.conversationId = conversationId
        this.spamReasons = spamReasons
        this.spamPresenter = spamPresenter
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injects tracker and localizer before either is used below.
        MainComponentHolder.getInstance(activity).inject(this)
        activity?.let { activity ->
            tracker.trackImpressionRes(activity, R.string.tracking_category_decline)
            // Labels are copied by position, so item i in the list shows spamReasons[i].
            val reasonItems : Array<CharSequence?> = arrayOfNulls(spamReasons.size)
            for ((i, reason) in spamReasons.withIndex()) {
                reasonItems[i] = reason.label
            }
            val builder = AlertDialog.Builder(activity, R.style.GenericAlertDialog)
                    .setTitle(localizer.localize(Translation.SPAM_REASON_SELECTOR_TITLE))
                    .setItems(reasonItems, { _, selectedReasonIndex ->
                        val chosenReason = ConversationSpamReason.values()[selectedReasonIndex]
                        // The clicked index is looked up in ConversationSpamReason.values(), not
                        // in spamReasons, so the labels must be listed in the enum's declaration
                        // order. For example, clicking the second label sends values()[1], and an
                        // index past the enum's last entry throws.
                        tracker.trackCategoryActionLabelRes(activity, R.string
                                .conversation_reportspam, R.string.asta_report_choice,
                                chosenReason.toString())
                        spamPresenter.markConversationAsSpam(conversationId,
                                chosenReason)
                        getDialog().dismiss()
                    })
                    .setNegativeButton(localizer.localize(Translation.GENERIC_CANCEL)) { _, _ ->
                        trackCancel(activity)
                        getDialog().cancel()
                    }
                    .setOnDismissListener {
                        // track cancel on any dismissal, including back button press
                        trackCancel(activity)
                    }
            // When there is no activity, the plain dialog from the superclass is returned instead.
            return builder.create()
        }?: return super.onCreateDialog(savedInstanceState)
    }

    private fun trackCancel(activity: Context) {
        tracker.trackCategoryActionLabelRes(activity, R.string.conversation_reportspam,
                R.string.action_report_cancel)
    }

}
