/*
 * Shows a conversation's adult and child counts and, when both email and phone are present, the
 * guest's contact details; the conversation arrives as a Serializable intent extra. onCreate
 * injects dependencies, inflates the layout, builds the SendQuoteBottomSheetHelper and wires the
 * action buttons through ConversationUtil. Back presses, activity results and the send-quote
 * success callback are all routed through that helper. If the extra is missing, the failure is
 * logged and the screen keeps only its layout and toolbar.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelper
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelperListener
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import javax.inject.Inject

class ChildGuestsActivity : BaseActivity(), SendQuoteBottomSheetHelperListener {
    @Inject lateinit var conversationStateViewFactory: ConversationStateView.Factory

    /**
     * Assigned in onCreate before the intent check, so back presses and activity results find it
     * initialized even when the conversation extra is missing.
     */
    private lateinit var sendQuoteBottomSheetHelperLocal: SendQuoteBottomSheetHelper<ChildGuestsActivity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.let<ChildGuestsActivity, Unit> {
            MainComponentHolder.getInstance(it)
                .inject(this)
            setContentView(R.layout.activity_child_guest)
            setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
            sendQuoteBottomSheetHelperLocal = SendQuoteBottomSheetHelper(this, localizer, vrsClient, tracker)
            // A missing "CONVERSATION_MODEL" extra yields null, which the cast to a nullable
            // Conversation keeps as null.
            val conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
            if (conversation == null) {
                crashLogger.logException(it, IntentDataNotFoundException(CLASS_NAME, "Conversation was not set properly"))
                // Because let is inline, this returns from onCreate itself, leaving the action
                // buttons and texts unset.
                return
            }
            ConversationUtil.setupActionButtons(this, true, conversation, false,  conversationStateViewFactory)
            setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

            findViewById<TextView>(R.id.text_n_adults).text = getTranslation(Translation.CONVERSATION_DETAIL_ADULTS, conversation.numAdults)
            findViewById<TextView>(R.id.text_n_children).text = getTranslation(Translation.CONVERSATION_DETAIL_CHILDREN, conversation.numChildren)
            findViewById<TextView>(R.id.guest_title).text = getTranslation(Translation.CONVERSATION_DETAIL_GUESTS)
            findViewById<TextView>(R.id.contact_info_note).text = getTranslation(Translation.CONVERSATION_DETAIL_CONTACT_INFO_HINT)

            // Contact details need both fields. With an email but an empty or null phone, the
            // contact block is hidden, and the note shows the send-quote disclaimer if SEND_QUOTE
            // is allowed, otherwise the guest-paid disclaimer.
            if (TextUtils.isEmpty(conversation.guestEmail) || TextUtils.isEmpty(conversation.guestPhone)) {
                findViewById<RelativeLayout>(R.id.contact_content)?.visibility = View.GONE
                findViewById<TextView>(R.id.contact_info_note)?.run {
                    if (conversation.isActionAllowed(Conversation.Action.SEND_QUOTE)) {
                        findViewById<TextView>(R.id.contact_info_note).text = localizer.localize(Translation.CONVERSATION_SEND_QUOTE_DISCLAIMER)
                    } else {
                        findViewById<TextView>(R.id.contact_info_note).text = localizer.localize(Translation.CONVERSATION_GUEST_PAID_DISCLAIMER)
                    }
                }
            } else {
                findViewById<TextView>(R.id.contact_info_note)?.run { visibility = View.GONE }
                // Name, email and phone are filled only when all three views exist in the inflated
                // layout.
                if (findViewById<TextView>(R.id.text_guest_name) != null &&
                        findViewById<TextView>(R.id.text_guest_email) != null &&
                        findViewById<TextView>(R.id.text_guest_phone) != null) {
                    findViewById<TextView>(R.id.contact_information).text = getTranslation(Translation.CONVERSATION_DETAIL_GUEST_CONTACT_INFO)
                    findViewById<TextView>(R.id.text_guest_name).text = conversation.renterFullName
                    findViewById<TextView>(R.id.text_guest_email).text = conversation.guestEmail
                    findViewById<TextView>(R.id.text_guest_phone).text = conversation.guestPhone
                }
            }
        }
    }

    override fun getSendQuoteBottomSheetHelper(): SendQuoteBottomSheetHelper<*> {
        return sendQuoteBottomSheetHelperLocal
    }

    /**
     * Delegates to the helper's child-conversation handler, passing this activity along with the
     * conversation and the sent message.
     */
    override fun postSendQuoteSuccessCallback(conversation: Conversation, message: Conversation.Message) {
        getSendQuoteBottomSheetHelper().onSuccessCallbackForChildConversationActivity(this, conversation, message)
    }

    /**
     * The title comes from the "CONVERSATION_TITLE" extra through safelyGetStringExtra.
     */
    override fun getToolbarTitle(): String {
        return safelyGetStringExtra("CONVERSATION_TITLE")
    }

    /**
     * While the helper claims the back key, it consumes the press and the activity stays open.
     * Otherwise the activity finishes and slideOut runs after the base handling.
     */
    override fun onBackPressed() {
        if (getSendQuoteBottomSheetHelper().shouldInterceptBackButton()) {
            getSendQuoteBottomSheetHelper().onBackPressed()
        } else {
            super.onBackPressed()
            slideOut()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper sees every result before the base class does, regardless of request code.
        getSendQuoteBottomSheetHelper().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun sendImpression() {
        // no-op
    }

    override val trackingCategory: String
        get() = TRACKING_CATEGORY

    companion object {
        private const val TRACKING_CATEGORY = "CHILDGUESTS"
        private val CLASS_NAME = "ChildGuestsActivity"
    }
}
