/*
 * Shows the details of a single owner conversation and hands results from its child screens back
 * to the screen that opened it. The Conversation and a countdown end time come in through intent
 * extras, and applyConversationToLayoutElements fills the header, property, dates, guest and
 * payment rows from them. A state view built from the conversation chooses the header text,
 * colours and whether the header shows a live countdown; getInlineTickerText renders that
 * countdown, and the CountDownTimer is cancelled in onStop and rebuilt on every resume. Each row
 * opens a child activity with the FAKE_CTA_ACTION request code, and an OK result from any of them
 * is passed on to the parent before this screen finishes.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelper
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelperListener
import com.fendario.android.vr.owner.utils.ActivityRequestCode
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil

import java.math.BigDecimal
import javax.inject.Inject

/**
 * Also acts as the send-quote bottom sheet listener: it exposes its own helper and forwards
 * activity results, back presses and quote-success callbacks to it.
 */
class ConversationDetailsActivity : BaseActivity(),
        TrackedActivity by TrackedActivityResDataHolder(R.string.tracking_page_conversation, R.string.tracking_category_conversation_details),
        SendQuoteBottomSheetHelperListener {
    /**
     * Timer driving the header countdown; replaced on each layout pass and cancelled in onStop so
     * it does not keep updating a stopped screen.
     */
    private var ticker: CountDownTimer? = null
    private var conversation: Conversation? = null
    /**
     * Absolute end time in epoch milliseconds from the intent; 0 when the extra is missing, which
     * makes the remaining time negative and shows a zero countdown.
     */
    private var countDownTimerEndTime: Long = 0
    @Inject
    lateinit var conversationStateViewFactory: ConversationStateView.Factory
    private var conversationStateView: ConversationStateView? = null
    private lateinit var sendQuoteBottomSheetHelperLocal : SendQuoteBottomSheetHelper<ConversationDetailsActivity>

    /**
     * The rest of this class reaches the helper through this getter as the
     * sendQuoteBottomSheetHelper property.
     */
    override fun getSendQuoteBottomSheetHelper(): SendQuoteBottomSheetHelper<*> =
            sendQuoteBottomSheetHelperLocal

    /**
     * The same title is forwarded to every child screen as CONVERSATION_TITLE.
     */
    override fun getToolbarTitle(): String {
        return safelyGetStringExtra("CONVERSATION_TITLE")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before applyConversationToLayoutElements, which uses
        // conversationStateViewFactory.
        MainComponentHolder.getInstance(this).inject(this)
        // The layout must be set before any findViewById call in the layout pass.
        setContentView(R.layout.activity_conversation_details)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

        // The safe cast leaves conversation null when the extra is absent; the layout pass then
        // logs and returns without filling the views.
        conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
        conversation?.let { ConversationUtil.setTrackingContext(this, it) }
        countDownTimerEndTime = intent.getLongExtra("COUNTDOWN_TIMER_END_TIME", 0)
        sendQuoteBottomSheetHelperLocal = SendQuoteBottomSheetHelper(this, localizer, vrsClient, tracker)
        // onResume runs right after this and applies the layout again, so on first launch the
        // views are filled twice.
        applyConversationToLayoutElements(conversation)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume, which rebuilds the timer from countDownTimerEndTime, so the
        // countdown continues correctly after returning.
        ticker?.cancel()
    }

    override fun onResume() {
        Log.d("TAG", "ON RESUME")
        super.onResume()
        // Covers the case where onCreate could not read the conversation; it retries the same
        // intent extra.
        if (conversation == null) {
            conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
        }
        applyConversationToLayoutElements(conversation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            sendQuoteBottomSheetHelper.onActivityResult(requestCode, resultCode, it)
            // Only results from child screens opened by this activity's rows, and only successful
            // ones, are passed on; other results stop at the helper.
            if (ActivityRequestCode.fromCode(requestCode) == ActivityRequestCode.FAKE_CTA_ACTION
                    && resultCode == RESULT_OK) {
                // propagate to parent activity
                it.putExtra("CONVERSATION_MODEL", this.conversation)
                // When the child reports that the quote sheet was shown, the new message is read
                // and written back; the cast to Conversation.Message requires that extra to be
                // present.
                if (it.getBooleanExtra("SEND_QUOTE_BOTTOM_SHEET_DISPLAYED", false)) {
                    val updatedMessage =
                        it.getSerializableExtra("NEW_CONVERSATION_MESSAGE") as Conversation.Message
                    it.putExtra("SEND_QUOTE_BOTTOM_SHEET_DISPLAYED", true)
                    it.putExtra("NEW_CONVERSATION_MESSAGE", updatedMessage)
                }
                // The child's own Intent, now carrying the conversation, becomes this activity's
                // result, so the parent gets the child's extras as well.
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun postSendQuoteSuccessCallback(conversation: Conversation, message: Conversation.Message) {
        sendQuoteBottomSheetHelper.onSuccessCallbackForChildConversationActivity(this, conversation, message)
    }

    override fun onBackPressed() {
        // While the bottom sheet is open, back closes it instead of leaving the screen.
        if (sendQuoteBottomSheetHelper.shouldInterceptBackButton()) {
            sendQuoteBottomSheetHelper.onBackPressed()
        } else {
            super.onBackPressed()
            slideOut()
        }
    }

    /**
     * Sets elements of the layout according to the Conversation object.
     * Called from onCreate and again in onResume.
     */
    private fun applyConversationToLayoutElements(conversation: Conversation?) {
        if (conversation == null) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "Conversation was not set properly"))
            return
        }

        // Passing true requests the details-tab variant; every header text, colour and ticker flag
        // below is read from this view.
        conversationStateView = conversationStateViewFactory.forConversation(conversation, this, true)

        // Button setup
        ConversationUtil.setupActionButtons(this, true, conversation, false, conversationStateViewFactory)

        // Conversation Header
        val detailHeader = findViewById<TextView>(R.id.detail_header)
        detailHeader.text = conversationStateView?.detailsTabHeader
        // Falls back to the default header colour when no state view is present.
        detailHeader.setTextColor(conversationStateView?.detailsTabHeaderColor ?: ContextCompat.getColor(this, R.color.conversation_header_text))

        // Conversation Header Content
        val detailHeaderContent = findViewById<TextView>(R.id.detail_header_content)
        // Visibility follows the subhead alone, even when the ticker text is shown instead of it.
        StyleUtil.setVisibility(detailHeaderContent, conversationStateView?.detailsTabSubhead != null)

        if (conversationStateView?.hasTickerInEducationAndDetailsHeader ?: false) {

            // For example, an end time 90,000 ms ahead gives millisecondsLeft 90000, and the first
            // tick shows about 89 seconds.
            val millisecondsLeft = countDownTimerEndTime - System.currentTimeMillis()

            // Cancels any timer left from an earlier pass so two timers never write to the same
            // view.
            ticker?.cancel()

            if (millisecondsLeft > 0) {
                ticker = object : CountDownTimer(millisecondsLeft, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val detailHeaderLocal = findViewById<TextView>(R.id.detail_header_content)
                        // Whole seconds are passed: 89,500 ms left becomes 89, which is formatted
                        // as 01:29.
                        detailHeaderLocal.text = getInlineTickerText(conversation, millisUntilFinished / 1000)
                    }

                    override fun onFinish() {
                        val detailHeaderLocal = findViewById<TextView>(R.id.detail_header_content)
                        detailHeaderLocal.text = getInlineTickerText(conversation, 0)
                    }
                }.start()
            } else {
                // A countdown that has already ended shows 00:00 without starting a timer.
                detailHeaderContent.text = getInlineTickerText(conversation, 0)
            }
        } else {
            detailHeaderContent.text = conversationStateView?.detailsTabSubhead
        }

        /* Property Overview */
        val propertyOverview = findViewById<View>(R.id.conversation_details_property_overview)
        (propertyOverview.findViewById<View>(R.id.menu_item_text) as TextView).text = conversation.propertyDescription

        // bookingReference
        val bookingReference = propertyOverview.findViewById<View>(R.id.menu_item_subtext) as TextView
        // A null or empty booking reference hides the subtext row.
        if (TextUtils.isEmpty(conversation.bookingReference)) {
            bookingReference.visibility = View.GONE
        } else {
            bookingReference.visibility = View.VISIBLE
            bookingReference.text = conversation.bookingReference
            bookingReference.setTextColor(resources.getColor(R.color.text_gray))
        }

        (propertyOverview.findViewById<View>(R.id.menu_item_container) as RelativeLayout).setOnClickListener {
            val intent = Intent(applicationContext, ChildPropertyDetailsActivity::class.java)
            intent.putExtra("CONVERSATION_MODEL", conversation)
            intent.putExtra("CONVERSATION_TITLE", toolbarTitle)
            tracker.trackItemClick(this, "Property")
            // Uses FAKE_CTA_ACTION so that an OK result from the child is forwarded by
            // onActivityResult.
            startActivityWithSlideInForResult(intent, ActivityRequestCode.FAKE_CTA_ACTION.code)
        }

        /* Dates Overview */
        val dates = localizer.formatArrivalAndDepartureRange(conversation.arrivalDate, conversation.departureDate, true)
        val datesOverview = findViewById<View>(R.id.conversation_details_dates)
        (datesOverview.findViewById<View>(R.id.menu_item_text) as TextView).text = dates
        val days = datesOverview.findViewById<View>(R.id.menu_item_subtext) as TextView
        // The same flag controls both visibility and whether the day count text is set.
        StyleUtil.setVisibility(days, conversationStateView?.showDateNote() ?: false)
        if (conversationStateView?.showDateNote() ?: false) {
            days.text = ConversationUtil.getDaysText(conversation, localizer)
            conversationStateView?.let { days.setTextColor(it.detailsDatesHighlightColor) }
        }

        (datesOverview.findViewById<View>(R.id.menu_item_container) as RelativeLayout).setOnClickListener {
            val intent = Intent(applicationContext, ConversationCalendarActivity::class.java)
            intent.putExtra("NAV_HIDE", true)
            intent.putExtra("CONVERSATION_MODEL", conversation)
            intent.putExtra("CONVERSATION_DATE_RANGE", dates)
            intent.putExtra("CONVERSATION_TITLE", toolbarTitle)
            tracker.trackItemClick(this, "Calendar")
            startActivityWithSlideInForResult(intent, ActivityRequestCode.FAKE_CTA_ACTION.code)
        }

        /* Guest Information */
        val guestInfo = findViewById<View>(R.id.conversation_details_guest_info)
        (guestInfo.findViewById<View>(R.id.menu_item_text) as TextView).text =
                getTranslation(Translation.CONVERSATION_DETAIL_GUEST_INFO)
        (guestInfo.findViewById<View>(R.id.menu_item_subtext) as TextView).text =
                StyleUtil.getAdultsChildren(localizer, conversation.numAdults, conversation.numChildren)

        (findViewById<LinearLayout>(R.id.conversation_details_guest_info).findViewById<View>(R.id.menu_item_container) as RelativeLayout).setOnClickListener {
            val intent = Intent(applicationContext, ChildGuestsActivity::class.java)
            intent.putExtra("CONVERSATION_MODEL", conversation)
            intent.putExtra("CONVERSATION_TITLE", toolbarTitle)
            tracker.trackItemClick(this, "Guest")
            startActivityWithSlideInForResult(intent, ActivityRequestCode.FAKE_CTA_ACTION.code)
        }

        /* Payment Information */
        val shouldShowPaymentInfo = if (conversation.ownerEarns == null) BigDecimal.ZERO.compareTo(BigDecimal.ZERO) > 0 else conversation.ownerEarns.compareTo(BigDecimal.ZERO) > 0
        StyleUtil.setVisibility(findViewById(R.id.conversation_details_payment_breakdown), shouldShowPaymentInfo)
        if (shouldShowPaymentInfo) {
            val formatter = localizer.formatMoney(conversation.currency)
            val guestPays = formatter.format(conversation.guestPays)
            val paymentBreakdown = findViewById<View>(R.id.conversation_details_payment_breakdown)
            (paymentBreakdown.findViewById<View>(R.id.menu_item_text) as TextView).text =
                    if (featureManager.isEnabled(Feature.DAMAGE_DEPOSIT_NEW_COPY))
                        getTranslation(Translation.SUBTOTAL_AMOUNT, guestPays)
                    else
                        getTranslation(Translation.CONVERSATION_GUEST_PAYS_AMOUNT, guestPays)

            val youEarn = paymentBreakdown.findViewById<View>(R.id.menu_item_subtext) as TextView
            youEarn.text =
                    getTranslation(Translation.CONVERSATION_YOU_EARN_AMOUNT, formatter.format(conversation.ownerEarns))
            // The owner's earnings are emphasised at 18sp bold, unlike the other rows' subtext.
            youEarn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            youEarn.typeface = Typeface.DEFAULT_BOLD

            (paymentBreakdown.findViewById<View>(R.id.menu_item_container) as RelativeLayout)
                    .setOnClickListener {
                        val intent = Intent(this, ChildPaymentBreakdownActivity::class.java)
                        intent.putExtra("CONVERSATION_MODEL", conversation)
                        intent.putExtra("CONVERSATION_TITLE", toolbarTitle)
                        tracker.trackItemClick(this, "Payment")
                        startActivityWithSlideInForResult(intent, ActivityRequestCode.FAKE_CTA_ACTION.code)
                    }
        }
    }

    /**
     * Get text for the inline ticker given the remaining time
     * @param millisUntilFinished remaining time in seconds
     */
    internal fun getInlineTickerText(conversation: Conversation, millisUntilFinished: Long): SpannableString {
        // The unformatted template is fetched first so the position of the countdown placeholder
        // can be found before substitution.
        val subheadString = localizer.localize(Translation.CONVERSATION_EDUCATION_BOOKING_REQUEST)

        val subheadSpannableString: SpannableString
        // Position is where counter text should go
        var placeholderIndex = subheadString.indexOf("%1\$s")
        // Two placeholder styles are accepted: positional printf style first, then indexed brace
        // style.
        if (placeholderIndex == -1) {
            placeholderIndex = subheadString.indexOf("{0}")
        }

        if (placeholderIndex <= -1) {
            // Without a placeholder the plain subhead is shown, and the time argument goes unused.
            subheadSpannableString = SpannableString(conversationStateView?.detailsTabSubhead)
        } else {
            // Highlight the countdown inside the localized text
            val countDownText = DateUtils.formatElapsedTime(millisUntilFinished)
            val yellowCountDownColor = ContextCompat.getColor(baseContext, R.color.secondary_color)

            val formatter = localizer.formatMoney(conversation.currency)
            // The countdown fills the first argument and the formatted owner earnings fill the
            // second.
            val finalSpannedString = localizer.localize(Translation.CONVERSATION_EDUCATION_BOOKING_REQUEST, countDownText, formatter.format(conversation.ownerEarns))
            subheadSpannableString = SpannableString(finalSpannedString)
            // The colour span starts at the placeholder's index in the template and covers the
            // length of the countdown text, so it lands on the countdown when no text before that
            // placeholder is substituted.
            subheadSpannableString.setSpan(
                    ForegroundColorSpan(yellowCountDownColor), placeholderIndex,
                    placeholderIndex + countDownText.length, 0)
        }

        return subheadSpannableString
    }

    companion object {
        /**
         * Used as the tag for the exception logged when the conversation extra is missing.
         */
        private var TAG = ConversationDetailsActivity::class.java.simpleName
    }
}
