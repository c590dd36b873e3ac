/*
 * Shows the booking calendar for one conversation's rental unit on top of the shared calendar
 * screen. onCreate reads the Conversation from the intent and finishes at once if it is missing.
 * Otherwise it builds a ConversationStateView, which decides whether the header date note and the
 * action buttons appear. It then creates the send-quote helper, fills the header and asks for a
 * calendar update. Injection must run before the factory is used, and the lateinit fields are only
 * assigned once the conversation has passed the null check. Back presses and activity results go
 * to the quote helper before the base class.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.extensions.forDevice
import com.fendario.android.vr.owner.system.extensions.setEpochforUtc
import com.fendario.android.vr.owner.ui.calendar.AbstractCalendarActivity
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelper
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelperListener
import com.fendario.android.vr.owner.ui.conversation.model.ConversationCalendar
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil
import org.joda.time.LocalDate

class ConversationCalendarActivity : AbstractCalendarActivity(), SendQuoteBottomSheetHelperListener {
    private var conversation: Conversation? = null
    /**
     * Assigned by the injection call in onCreate, so it is only usable after that call.
     */
    lateinit var conversationStateViewFactory: ConversationStateView.Factory
    private lateinit var conversationStateView: ConversationStateView
    private lateinit var sendQuoteBottomSheetHelperLocal: SendQuoteBottomSheetHelper<ConversationCalendarActivity>

    override fun getLayout() = R.layout.activity_conversation_calendar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainComponentHolder.getInstance(this).inject(this)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
        // getSerializableExtra returns null when the extra is absent, and the nullable cast passes
        // that null through to the check below.
        this.conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
        if (conversation == null) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "ConversationIntentData was not set properly"))
            finish()
            return
        }
        // The !! throws if the factory returns no view for this conversation.
        conversationStateView = conversationStateViewFactory.forConversation(conversation, this, true)!!

        sendQuoteBottomSheetHelperLocal = SendQuoteBottomSheetHelper(this, localizer, vrsClient, tracker)

        // The !! is needed because a mutable property is not smart-cast after the null check. The
        // early return above means it cannot fail here.
        initHeader(conversationStateView, conversation !!)
        ConversationUtil.setupActionButtons(this, true, conversation, false, conversationStateViewFactory)
        updateCalendar()
    }

    override fun getToolbarTitle() = safelyGetStringExtra("CONVERSATION_TITLE")

    /**
     * Focuses the month of the arrival date, read as a UTC epoch. Without a conversation it falls
     * back to forDevice on a fresh LocalDate.
     */
    override fun getCalenderToFocus(): LocalDate = conversation?.let {
        LocalDate().setEpochforUtc(it.arrivalDate)
    } ?: LocalDate().forDevice()

    override fun getRentalUnitId() = conversation?.propertyId

    override fun getSendQuoteBottomSheetHelper(): SendQuoteBottomSheetHelper<*> = sendQuoteBottomSheetHelperLocal

    override fun postSendQuoteSuccessCallback(conversation: Conversation, message: Conversation.Message) {
        sendQuoteBottomSheetHelper.onSuccessCallbackForChildConversationActivity(this, conversation, message)
    }

    private fun initHeader(conversationStateView: ConversationStateView, conversation: Conversation) {
        // The date range comes straight from the intent. If the extra is absent, the TextView is
        // left empty.
        findViewById<TextView>(R.id.dateRange).text = intent.getStringExtra("CONVERSATION_DATE_RANGE")

        val view = findViewById<TextView>(R.id.nightsAvailable)

        // Text and colour are set only when the note is shown. Visibility below uses the same
        // flag, so a hidden note keeps its old content.
        if (conversationStateView.showDateNote()) {
            view.text = ConversationUtil.getDaysText(conversation, localizer)
            view.setTextColor(conversationStateView.getDetailsDatesHighlightColor())
        }
        StyleUtil.setVisibility(view, conversationStateView.showDateNote())
    }

    /**
     * This screen has no last-updated label, so the value is ignored.
     */
    override fun setLastUpdated(lastUpdatedSeconds: Long) {
        // Do nothing
    }

    /**
     * No impression is sent from this screen.
     */
    override fun sendImpression() {
        // Do nothing
    }

    override fun refreshCalendar(calendars: List<ConversationCalendar>) {
        super.refreshCalendar(calendars)
        if (conversationStateView.showCTAs()) {
            // Pads the header by the action bar's height so the bar does not cover calendar
            // content. The height is 0 if the bar has not been laid out yet.
            findViewById<RelativeLayout>(R.id.cal_header).setPadding(0, 0, 0, findViewById<LinearLayout>(R.id.conversation_action_bar).height)
        }
    }

    override fun onBackPressed() {
        // An open quote sheet consumes the back press, so the activity stays and does not slide
        // out.
        if (sendQuoteBottomSheetHelper.shouldInterceptBackButton()) {
            sendQuoteBottomSheetHelper.onBackPressed()
            return
        }
        super.onBackPressed()
        slideOut()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The quote helper sees every result before the base class handles it.
        sendQuoteBottomSheetHelper.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private var TAG: String = "ConversationCalendarActivity"
    }
}
