/*
 * Shows the cost breakdown of a child conversation: onCreate reads the Conversation extra, builds
 * a ConversationStateView for it, then fills a cost list with one row per nonzero amount, an
 * optional payment schedule list, and the booking contract and edit-quote actions. The state view
 * is shared state: setupPaymentBreakdown, setupActions and isEditQuote all read it, so it must
 * exist before they run. Back presses and activity results go to the send-quote bottom sheet
 * helper first, and every tracking value comes from one fixed resource holder.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.tracking.setTrackingContext
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedLinearLayout
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelper
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelperListener
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil

import java.math.BigDecimal
import java.util.ArrayList
import javax.inject.Inject

class ChildPaymentBreakdownActivity : BaseActivity(), TrackedActivity, SendQuoteBottomSheetHelperListener {

    @Inject
    lateinit var conversationStateViewFactory: ConversationStateView.Factory

    /**
     * Null until onCreate builds it, and stays null if the Conversation extra is missing; every
     * reader checks for null before use.
     */
    private var conversationStateView: ConversationStateView? = null

    /**
     * Assigned in onCreate and returned by getSendQuoteBottomSheetHelper; being lateinit, reading
     * it before onCreate has run throws.
     */
    private lateinit var sendQuoteBottomSheetHelperLocal: SendQuoteBottomSheetHelper<ChildPaymentBreakdownActivity>

    /**
     * Holds the screen title and tracking page resource IDs from which the tracking category,
     * context, label and page overrides at the end of the class are read.
     */
    private val trackedActivityResDataHolder =
            TrackedActivityResDataHolder(
                    R.string.title_screen_payment_detail_child_convo,
                    R.string.tracking_page_payment_detail_child_convo
            )

    companion object {
        private val TAG = ChildPaymentBreakdownActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainComponentHolder.getInstance(this).inject(this)

        setContentView(R.layout.activity_payment_breakdown)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

        sendQuoteBottomSheetHelperLocal = SendQuoteBottomSheetHelper(this, localizer, vrsClient, tracker)
        // An absent extra yields null here, which the check below handles.
        val conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?

        if (conversation == null) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "Conversation was not set properly"))
            // Returning leaves the inflated layout unpopulated and conversationStateView null.
            return
        }

        conversation.setTrackingContext(this)

        // Must be assigned before setupPaymentBreakdown and setupActions, which both read
        // conversationStateView.
        conversationStateView = conversationStateViewFactory.forConversation(conversation, this, true)
        setupPaymentBreakdown(conversation)
        setupActions(conversation)
    }

    override fun getToolbarTitle(): String {
        // The title is taken from an intent extra, not from the conversation model.
        return this.safelyGetStringExtra("CONVERSATION_TITLE")
    }

    override fun getSendQuoteBottomSheetHelper(): SendQuoteBottomSheetHelper<*> {
        return sendQuoteBottomSheetHelperLocal
    }

    override fun postSendQuoteSuccessCallback(conversation: Conversation, message: Conversation.Message) {
        // The same child-conversation success handling is used by the property details screen.
        sendQuoteBottomSheetHelper.onSuccessCallbackForChildConversationActivity(this, conversation, message)
    }

    /**
     * True only when a state view exists, it has a detail action, and that action is the
     * EDIT_QUOTE constant by reference identity; any failed step short-circuits to false before
     * detailAction is dereferenced.
     */
    private val isEditQuote: Boolean
        get() = conversationStateView != null &&
                conversationStateView!!.hasDetailAction() &&
                conversationStateView!!.detailAction!!.action === Conversation.Action.EDIT_QUOTE

    override fun onBackPressed() {
        // While the send-quote bottom sheet wants the back press it consumes it and the activity
        // stays open; otherwise the activity finishes with a slide-out animation.
        if (sendQuoteBottomSheetHelper.shouldInterceptBackButton()) {
            sendQuoteBottomSheetHelper.onBackPressed()
        } else {
            super.onBackPressed()
            slideOut()
        }
    }

    /**
     * Builds the cost list in fixed order: rental cost, positive fees, then booking fee, tax,
     * deposit, guest total and owner earnings, each of the last five only when nonzero; afterwards
     * decides whether the payment schedule divider stays visible.
     */
    private fun setupPaymentBreakdown(conversation: Conversation) {
        ConversationUtil.setupActionButtons(this, true, conversation, false, conversationStateViewFactory)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

        // One formatter for the conversation's currency is reused for every row so all amounts are
        // formatted alike.
        val currencyFormat = localizer.formatMoney(conversation.currency)
        val recyclerView = findViewById<RecyclerView>(R.id.cost_breakdown)
        val adapter = ConversationDetailItemAdapter(recyclerView)
        recyclerView.adapter = adapter
        recyclerView.visibility = View.VISIBLE

        // Populate the cancellation policy and booking contract text views
        val cancellationPolicyHeaderView = findViewById<TextView>(R.id.text_cancellation_policy)
        cancellationPolicyHeaderView.text = getTranslation(Translation.PAYMENT_DETAIL_CANCELLATION_POLICY)
        val cancellationPolicyNameView = findViewById<TextView>(R.id.text_val_cancellation_policy)
        cancellationPolicyNameView.text = conversation.cancelationPolicyName
        val bookingContractHeaderView = findViewById<TextView>(R.id.text_booking_contract)
        bookingContractHeaderView.text = getTranslation(Translation.PAYMENT_DETAIL_BOOKING_CONTRACT)

        // The rental cost row is always added, even when the subtotal is zero.
        adapter.addItem(ConversationDetailItem(
                getTranslation(Translation.PAYMENT_DETAIL_RENTAL_COST),
                currencyFormat.format(conversation.subtotal)))

        val feeItems = conversation.fees

        // filter only the relevant items
        val filteredFeeItems = ArrayList<Conversation.Fee>()
        // Fees with a null amount or an amount of zero or less are dropped; for fees of 50, 0 and
        // null only the 50 row is shown.
        for (item in feeItems) {
            if (item.amount != null && item.amount!!.toDouble() > 0) {
                filteredFeeItems.add(item)
            }
        }

        for (feeItem in filteredFeeItems) {
            adapter.addItem(ConversationDetailItem(
                    feeItem.name,
                    currencyFormat.format(feeItem.amount)))
        }

        // compareTo ignores BigDecimal scale, so 0.00 counts as zero and hides the row, while a
        // negative amount still gets a row; the same test guards each row below.
        if (BigDecimal.ZERO.compareTo(conversation.bookingFee) != 0) {
            adapter.addItem(ConversationDetailItem(
                    getTranslation(Translation.PAYMENT_DETAIL_BOOKING_FEE),
                    currencyFormat.format(conversation.bookingFee)))
        }

        if (BigDecimal.ZERO.compareTo(conversation.tax) != 0) {
            adapter.addItem(ConversationDetailItem(
                    getTranslation(Translation.PAYMENT_DETAIL_TAX),
                    currencyFormat.format(conversation.tax)))
        }

        if (BigDecimal.ZERO.compareTo(conversation.refundableDeposit) != 0) {
            // The feature flag only switches the label text; the amount shown is the same either
            // way.
            adapter.addItem(ConversationDetailItem(
                    if (featureManager.isEnabled(Feature.DAMAGE_DEPOSIT_NEW_COPY))
                        getTranslation(Translation.DAMAGE_DEPOSIT)
                    else
                        getTranslation(Translation.PAYMENT_DETAIL_DAMAGE_DEPOSIT),
                    currencyFormat.format(conversation.refundableDeposit)))
        }

        if (BigDecimal.ZERO.compareTo(conversation.guestPays) != 0) {
            // The guest total row carries a secondary text saying it includes the damage deposit,
            // and the same flag switches both its label and that text.
            adapter.addItem(ConversationDetailItem(
                    if (featureManager.isEnabled(Feature.DAMAGE_DEPOSIT_NEW_COPY))
                        getTranslation(Translation.SUBTOTAL)
                    else
                        getTranslation(Translation.PAYMENT_DETAIL_GUEST_PAYS),
                    currencyFormat.format(conversation.guestPays),
                    if (featureManager.isEnabled(Feature.DAMAGE_DEPOSIT_NEW_COPY))
                        getTranslation(Translation.INCLUDES_DAMAGE_DEPOSIT)
                    else
                        getTranslation(Translation.PAYMENT_DETAIL_INCLUDES_DAMAGE)))
        }

        if (BigDecimal.ZERO.compareTo(conversation.ownerEarns) != 0) {
            // The owner earnings row has no secondary text and a bold typeface, setting it apart
            // as the last figure.
            adapter.addItem(ConversationDetailItem(
                    getTranslation(Translation.PAYMENT_DETAIL_YOU_EARN),
                    currencyFormat.format(conversation.ownerEarns),
                    null, Typeface.DEFAULT_BOLD))
        }

        // Populate the cancellation policy name view
        val cancellationPolicyNameView2 = findViewById<TextView>(R.id.text_val_cancellation_policy)
        cancellationPolicyNameView2.text = conversation.cancelationPolicyName

        // Stays true unless the state view allows a schedule and showPaymentSchedule found at
        // least one payment or refund; only then is the divider kept visible.
        var hidePaymentSchedule = true
        if (conversationStateView != null && conversationStateView!!.showPaymentSchedule()) {
            hidePaymentSchedule = !showPaymentSchedule(conversation)
        }

        if (hidePaymentSchedule) {
            val bookingDepositFrameDivider = findViewById<View>(R.id.booking_deposit_frame_divider)
            bookingDepositFrameDivider.visibility = View.GONE
        }
    }

    /**
     * Fills the payment_schedule list and returns whether it had anything to show; with both lists
     * empty it leaves that RecyclerView untouched and returns false. With two scheduled payments
     * and one refund it adds three rows, payments first, and returns true.
     */
    private fun showPaymentSchedule(conversation: Conversation): Boolean {
        val quote = conversation.quote
        val paymentScheduleItems = quote.paymentSchedule
        val refundItems = conversation.quote.refunds

        val recyclerView = findViewById<RecyclerView>(R.id.payment_schedule)
        val showPaymentSchedule = !paymentScheduleItems.isEmpty() || !refundItems.isEmpty()
        if (showPaymentSchedule) {
            val adapter = ConversationDetailItemAdapter(recyclerView)
            recyclerView.adapter = adapter
            recyclerView.visibility = View.VISIBLE

            val currencyFormat = localizer.formatMoney(conversation.currency)

            for (paymentScheduleItem in paymentScheduleItems) {
                val item = ConversationDetailItem.fromPayment(paymentScheduleItem, currencyFormat, localizer)
                adapter.addItem(item)
            }

            for (refundItem in refundItems) {
                // Every refund gets the same generic refund label with its total, so refund rows
                // differ only by amount.
                val item = ConversationDetailItem(
                        getTranslation(Translation.CONVERSATION_PAYMENT_TYPE_REFUND),
                        currencyFormat.format(refundItem.total))
                adapter.addItem(item)
            }
        }
        return showPaymentSchedule
    }

    private fun setupActions(conversation: Conversation) {
        // Tapping the whole booking contract frame, not just its text, opens the contract URL in
        // whatever app handles ACTION_VIEW for it.
        val layout = findViewById<TrackedLinearLayout>(R.id.booking_contract_frame)
        val textView = findViewById<TextView>(R.id.booking_contract_action)
        textView.text = getTranslation(Translation.VIEW_ACTION)
        layout.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(conversation.bookingContractUrl))
            startActivity(intent)
        }

        // Looked up as nullable, so a layout without this view skips the label and click handler
        // setup.
        val textEditQuote = findViewById<TextView?>(R.id.text_edit_quote)

        if (conversationStateView != null) {
            if (textEditQuote != null && conversationStateView!!.hasDetailAction()) {
                if (isEditQuote) {
                    // The tracking action follows isEditQuote: edit for the EDIT_QUOTE detail
                    // action, view for any other detail action.
                    TrackedViewHelper.setTrackingAction(textEditQuote, R.string.tracking_action_edit_quote)
                } else {
                    TrackedViewHelper.setTrackingAction(textEditQuote, R.string.tracking_action_view_quote)
                }
                textEditQuote.text = conversationStateView!!.detailAction!!.buttonText
                textEditQuote.setOnClickListener(conversationStateView!!.detailAction!!.handler)
            }
            // Visibility follows hasDetailAction whether or not the text was set above; with no
            // state view this call is skipped entirely.
            StyleUtil.setVisibility(textEditQuote, conversationStateView!!.hasDetailAction())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The bottom sheet helper sees the result before the base class handles it.
        sendQuoteBottomSheetHelper.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each tracking property delegates to the resource holder, so the values are the same for
     * every instance of this screen.
     */
    override val trackingCategory: String
        get() = trackedActivityResDataHolder.trackingCategory

    override val trackingContext: TrackingContext
        get() = trackedActivityResDataHolder.trackingContext

    override fun getTrackingLabel(): String? {
        return trackedActivityResDataHolder.trackingLabel
    }

    override val trackingPage: String
        get() = trackedActivityResDataHolder.trackingPage
}
