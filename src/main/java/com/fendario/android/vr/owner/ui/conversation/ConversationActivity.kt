/*
 * Shows one owner–renter conversation. It reads the launch data from the intent, fetches the
 * conversation through vrsClient, and then does one of two things: it switches to a web view when
 * the state view asks for it, or it draws the messages, summary, spam notice, tip and quote modals
 * and action buttons natively. Network results come back through the nested
 * ActivityResponseHandler subclasses, which call the activity's private methods to update the UI.
 * Several mutable fields tie the flow together: conversation, conversationStateView, the
 * messageSending flag and the paging flags. The order matters: the injected factory must exist
 * before any load, conversationStateView must be rebuilt before the redirect check, and the
 * adapter exists only after addMessages has run.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.AcceptBookingResponse
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.dto.conversation.spamKt
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.tracking.setTrackingContext
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedButton
import com.fendario.android.vr.owner.system.tracking.views.TrackedImageView
import com.fendario.android.vr.owner.system.tracking.views.TrackedRelativeLayout
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelper
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelperListener
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData
import com.fendario.android.vr.owner.ui.conversation.spam.SpamView
import com.fendario.android.vr.owner.ui.web.WebViewUtil
import com.fendario.android.vr.owner.ui.web.WebviewActivity
import com.fendario.android.vr.owner.utils.CalendarHelper
import com.fendario.android.vr.owner.utils.DrawableUtil
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil

import java.math.BigDecimal

import javax.inject.Inject

/**
 * Passes true to the WebviewActivity constructor. It implements TrackedActivity by reading from
 * trackedResDataHolder, and implements SendQuoteBottomSheetHelperListener so the bottom sheet can
 * report back through postSendQuoteSuccessCallback.
 */
class ConversationActivity : WebviewActivity(true), TrackedActivity, SendQuoteBottomSheetHelperListener {

    /**
     * The three tracking properties forward to trackedResDataHolder, which is built from the page
     * and category string resources in its constructor.
     */
    override val trackingCategory: String
        get() = trackedResDataHolder.trackingCategory
    override val trackingContext: TrackingContext
        get() = trackedResDataHolder.trackingContext
    override val trackingPage: String
        get() = trackedResDataHolder.trackingPage
    override fun getTrackingLabel(): String? {
        // Uses the launch status's trackingName, so the label is null when there is no launch data
        // or no status.
        return intentLaunchData?.status?.trackingName
    }

    /**
     * Set by MainComponentHolder in onCreate; it builds the state view and the launch-time title,
     * so nothing may use it before the inject call.
     */
    @Inject lateinit var conversationStateViewFactory: ConversationStateView.Factory

    /**
     * Rebuilt for every loaded non-null conversation in applyConversationData; while it is null,
     * the spam menu item is consumed but does nothing.
     */
    private var spamView: SpamView? = null
    /**
     * Turns the page and category string resources into the tracking values exposed above.
     */
    private val trackedResDataHolder = TrackedActivityResDataHolder(R.string.tracking_page_conversation, R.string.track_conversation_category)

    /**
     * Never returns null: it yields an empty string until updateTitle or a failure handler sets
     * toolbarTitle.
     */
    override fun getToolbarTitle(): String {
        return if (toolbarTitle == null) {
            ""
        } else {
            toolbarTitle!!
        }
    }

    private var toolbarTitle: String? = null
    /**
     * Recreated on every applyConversationData call. It decides the title, the web view redirect,
     * the education row, whether CTAs show on resize and whether the countdown runs.
     */
    private var conversationStateView: ConversationStateView? = null
    /**
     * Starts as the launch data's id and is replaced by the loaded conversation's id. Both the
     * full request and the web path use it.
     */
    private var conversationId: Int = 0

    /**
     * Blocks repeated taps on the tip modal's accept button until AcceptResponseHandler clears it
     * on success or failure.
     */
    private var sentAcceptTip: Boolean = false
    /**
     * True from startMessageSending until applySentMessage or showMessageSendError. While it is
     * true, new sends are blocked, the input is disabled, the arrow is greyed and the quote modal
     * cannot be dismissed by tapping outside.
     */
    private var messageSending: Boolean = false
    /**
     * Set after the first full load. An empty page of older messages sets it back to false, which
     * stops the scroll listener from asking again.
     */
    private var gotMessages: Boolean = false
    /**
     * Keeps the scroll listener from starting a second older-messages request while one is still
     * pending.
     */
    private var requestingAdditionalMessages: Boolean = false
    /**
     * Set when the details screen returns with an action; the next refreshDataIfNecessary call
     * uses it up instead of refreshing.
     */
    private var backFromFakeAction: Boolean = false

    /**
     * Elapsed-realtime timestamp of the last full request. onResume compares it with
     * REFRESH_INTERVAL, and refreshData resets it to 0.
     */
    private var lastNetworkCheckTime: Long = 0
    private var intentLaunchData: ConversationIntentData? = null
    /**
     * Assigned only in addMessages, which runs only on the native path with a loaded conversation;
     * every other use of adapter depends on that having happened first.
     */
    private lateinit var adapter: ChatMessageListAdapter
    /**
     * Local copy of the quote text made in sendQuote. QuoteResponseHandler adds it to the list on
     * success and then clears it.
     */
    private var quoteSendingMessage: Conversation.Message? = null

    private var conversation: Conversation? = null

    /**
     * Wall-clock end of the quote acceptance window in milliseconds. It drives the tip modal
     * countdown and is passed to the details screen.
     */
    private var countDownTimerEndTime: Long = 0
    private var ticker: CountDownTimer? = null
    /**
     * Captured the first time showConfirmationModal runs, so the variant with an icon can restore
     * the header's original colors after the variant without an icon replaced them.
     */
    private var completeHeaderDefaultColors: ColorStateList? = null
    /**
     * Saved together with the default colors and restored the same way when the icon variant is
     * shown.
     */
    private var completeHeaderDefaultParams: ViewGroup.LayoutParams? = null
    /**
     * Assigned in onCreate only after launch data was found; the listener getter below returns it.
     */
    private lateinit var sendQuoteBottomSheetHelperLocal: SendQuoteBottomSheetHelper<ConversationActivity>

    override fun getSendQuoteBottomSheetHelper(): SendQuoteBottomSheetHelper<*> {
        return sendQuoteBottomSheetHelperLocal
    }

    /**
     * Sets up the views and the helpers, then starts the first full load. If the launch data is
     * missing, it logs the problem and leaves the screen without requesting anything.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before anything touches conversationStateViewFactory, including
        // updateTitle further down.
        MainComponentHolder.getInstance(this).inject(this)
        setContentView(R.layout.activity_conversation)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

        // Stamped here so the onResume that follows onCreate does not trigger a second request
        // right away.
        lastNetworkCheckTime = SystemClock.elapsedRealtime()

        // A nullable cast, so a missing extra gives null and leads to the early return below.
        intentLaunchData = intent.getSerializableExtra("CONVERSATION_MODEL") as ConversationIntentData?
        if (intentLaunchData == null) {
            // this can happen if the caller's ConversationIntentData is not set properly
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "ConversationIntentData was not set properly"))
            // Returns before the bottom sheet helper, adapter or request are set up.
            return
        }

        conversationId = intentLaunchData!!.conversationId
        // Copies the id and interest type into the tracking context before any tracked event
        // fires.
        trackingContext.conversationId = conversationId
        trackingContext.interestType = intentLaunchData?.status?.interestType
        (findViewById<View>(R.id.conversation_text_input) as EditText).hint = getTranslation(Translation.CONVERSATION_HINT_TYPE_MESSAGE)
        sendQuoteBottomSheetHelperLocal = SendQuoteBottomSheetHelper<ConversationActivity>(this, localizer, vrsClient, tracker)
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        sentAcceptTip = false
        // conversationStateView is still null here, so the title comes from the launch status and
        // renter name, or falls back to the generic title.
        updateTitle()
        setupRecyclerView()

        showProgressBar()
        // The result reaches ConversationResponseHandler, which hides the progress bar shown just
        // above.
        requestConversationData()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only if the last full request is older than REFRESH_INTERVAL, or skips once
        // after a return from the details screen.
        refreshDataIfNecessary()
    }

    override fun onStop() {
        super.onStop()
        // Stops the tip modal countdown while the screen is not visible; only a later
        // applyConversationToTipModal starts a new one.
        stopTicker()
    }

    /**
     * Cancels the timer but keeps the reference; applyConversationData clears the field itself.
     */
    private fun stopTicker() {
        if (ticker != null) {
            ticker!!.cancel()
        }
    }

    /**
     * For example, with the one-hour interval, resuming two hours after the last request
     * refetches, and resuming after ten minutes does not. backFromFakeAction makes exactly one
     * resume skip this check.
     */
    private fun refreshDataIfNecessary() {
        if (backFromFakeAction) {
            backFromFakeAction = false
        } else if (shouldRefreshData()) {
            requestConversationData()
        }
    }

    /**
     * Adds paging: when scrolling stops at the top, older messages are requested, anchored on the
     * adapter's first message id.
     */
    private fun setupRecyclerView() {

        val recyclerView = findViewById<View>(R.id.chat_list_view) as RecyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // only request older messages once the list is scrolled to the top
                if (!recyclerView.canScrollVertically(-1) && this@ConversationActivity.conversation != null && !requestingAdditionalMessages && gotMessages && adapter.conversationHasMoreMessages()) {
                    // Set before the request so later scroll events are ignored until a handler
                    // clears it.
                    requestingAdditionalMessages = true
                    if (conversation != null) {
                        // Passes the oldest loaded message id as the anchor, so the server returns
                        // messages older than it.
                        vrsClient.requestConversation(conversation!!.getConversationId(), adapter.getFirstMessageId(), ConversationScrollResponseHandler(this@ConversationActivity))
                    }
                    // The paging handler hides this again on both success and failure.
                    if (progressBar != null) {
                        progressBar!!.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Handles one page of older messages returned by the scroll-triggered request.
     */
    private class ConversationScrollResponseHandler(activity: ConversationActivity) : ActivityResponseHandler<ConversationActivity, List<Conversation.Message>>(activity) {
        public override fun onSuccess(apiResponse: List<Conversation.Message>, activity: ConversationActivity) {
            if (activity.progressBar != null) {
                activity.progressBar!!.visibility = View.GONE
            }
            // Cleared before the messages are applied so the next scroll to the top can page
            // again.
            activity.requestingAdditionalMessages = false
            activity.applyAdditionalConversationData(apiResponse)
        }

        /**
         * Clears the paging flag so the user can retry by scrolling, sets the generic title if
         * none is set, and shows the generic error view.
         */
        public override fun onFailure(t: Throwable, activity: ConversationActivity) {
            activity.requestingAdditionalMessages = false
            if (TextUtils.isEmpty(activity.toolbarTitle)) {
                activity.toolbarTitle = activity.getTranslation(Translation.CONVERSATION_TITLE_GENERIC)
                activity.refreshToolbar()
            }
            if (activity.progressBar != null) {
                activity.progressBar!!.visibility = View.GONE
            }
            activity.setGenericError(true)
        }
    }

    /**
     * Handles the full conversation load started by requestConversationData.
     */
    private class ConversationResponseHandler(activity: ConversationActivity) : ActivityResponseHandler<ConversationActivity, Conversation>(activity) {
        public override fun onSuccess(apiResponse: Conversation, activity: ConversationActivity) {
            activity.hideProgressBar()
            activity.applyConversationData(apiResponse)
            // Set only after applyConversationData, which is the step that creates the adapter the
            // scroll listener relies on.
            activity.gotMessages = true
        }

        /**
         * Same failure handling as paging, but it also hides the progress bar through
         * hideProgressBar.
         */
        public override fun onFailure(t: Throwable, activity: ConversationActivity) {
            if (TextUtils.isEmpty(activity.toolbarTitle)) {
                activity.toolbarTitle = activity.getTranslation(Translation.CONVERSATION_TITLE_GENERIC)
                activity.refreshToolbar()
            }
            activity.hideProgressBar()
            activity.setGenericError(true)

        }
    }

    /**
     * Picks the title in this order: the state view's title, then a title built from the launch
     * status and renter name, then the generic title only when the action bar has no title yet. If
     * none applies, toolbarTitle is left unchanged before the refresh.
     */
    private fun updateTitle() {
        if (this.conversationStateView != null) {
            toolbarTitle = this.conversationStateView!!.getTitle()
        } else if (intentLaunchData != null && !TextUtils.isEmpty(intentLaunchData!!.renterName)) {
            toolbarTitle = conversationStateViewFactory.getTitleForState(intentLaunchData!!.status, intentLaunchData!!.renterName)
        } else if (supportActionBar != null && TextUtils.isEmpty(supportActionBar!!.title)) {
            toolbarTitle = getTranslation(Translation.CONVERSATION_TITLE_GENERIC)
        }
        refreshToolbar()
    }

    /**
     * Adds the spam menu only when the feature flag is on, a conversation is loaded, it is not
     * already marked as spam, and SPAM_REPORTING is allowed. applyConversationData calls
     * invalidateOptionsMenu so this is checked again after each load.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (conversation != null && featureManager.isEnabled(Feature.CONVERSATION_SPAM_FLAG) && this.conversation != null && !conversation!!.spamKt() && conversation!!.isActionAllowed(Conversation.Action.SPAM_REPORTING)) {
            menuInflater.inflate(R.menu.menu_conversation, menu)
            val spamAction = menu.findItem(R.id.action_mark_as_spam)
            spamAction.title = localizer.localize(Translation.REPORT_AS_SPAM)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Reports the tap to tracking, then asks the spam view to show its reason picker; it
            // returns true even when no spam view exists yet.
            R.id.action_mark_as_spam -> {
                if (spamView != null) {
                    tracker.trackCategoryActionLabelRes(this, actionRes = R.string.track_report_spam_tapped)
                    spamView!!.showSelectReasonForReport()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the send-quote bottom sheet helper once its quote has been sent.
     */
    public override fun postSendQuoteSuccessCallback(conversation: Conversation, message: Conversation.Message) {
        showSendQuoteSuccessModal(message)
    }

    /**
     * Adds the new message to the list, shows the confirmation with its check icon, and refetches
     * so the state and buttons match the server.
     */
    private fun showSendQuoteSuccessModal(message: Conversation.Message?) {
        adapter.addItem(message, true)
        val header = getTranslation(Translation.QUOTE_SENT_CONFIRMATION_TITLE)
        val body = SpannableString(getTranslation(Translation.QUOTE_SENT_CONFIRMATION_BODY))
        showConfirmationModal(header, body, true)
        requestConversationData()
    }

    /**
     * Handles results from the action screens. Only RESULT_OK is processed, and a result from the
     * bottom sheet takes precedence over the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            // no conversation may be loaded yet, so take it from the result
            if (conversation == null) {
                if (data != null) {
                    conversation = data.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
                }
                applyConversationData(conversation ?: return)
            }

            // True when the loaded conversation has a status and the screen is not in web view
            // mode. It gates the confirmation modals below.
            val canRedirect = conversation?.status != null && !shouldRedirectToWebview()
            // Checked before the request code, so a result from the bottom sheet always shows the
            // quote confirmation.
            if (wasSendQuoteBottomSheetDisplayed(data)) {
                val message = data?.getSerializableExtra("NEW_CONVERSATION_MESSAGE") as Conversation.Message?
                showSendQuoteSuccessModal(message)
            } else {
                // Maps the request code back to the action that launched the screen; unknown codes
                // only log a warning.
                when (Constants.ActivityAction.findByKey(requestCode)) {
                    Constants.ActivityAction.SEND_QUOTE -> {
                        // The confirmation is shown only when canRedirect holds, but the
                        // conversation is refetched in every case.
                        if (canRedirect) {
                            val message = data?.getSerializableExtra("NEW_CONVERSATION_MESSAGE") as Conversation.Message?
                            showSendQuoteSuccessModal(message)
                        }
                        requestConversationData()
                    }
                    Constants.ActivityAction.DECLINE -> {
                        if (canRedirect) {
                            val message = data?.getSerializableExtra("NEW_CONVERSATION_MESSAGE") as Conversation.Message?
                            adapter.addItem(message, true)
                            // Declining a booking request shows its own header and no icon; other
                            // declines show the generic decline header with the icon.
                            if (conversation?.status == Conversation.Status.BOOKING_REQUEST) {
                                showConfirmationModal(getTranslation(Translation.ACCEPT_BOOKING_REQUEST_DECLINE_DIALOG_HEADER), getBookingSummary(false), false)
                            } else {
                                showConfirmationModal(getTranslation(Translation.DECLINE_CONFIRMATION_HEADER), getBookingSummary(false), true)
                            }
                        }
                        requestConversationData()
                    }
                    // Applies the returned conversation right away, or refetches when none came
                    // back. The summary is then built from whatever conversation is current at
                    // that moment.
                    Constants.ActivityAction.ACCEPT_BOOKING -> {
                        // apply the returned conversation, or fetch it again when none was returned
                        val acceptBookingConversation = data?.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
                        if (acceptBookingConversation != null) {
                            applyConversationData(acceptBookingConversation)
                        } else {
                            requestConversationData()
                        }
                        showConfirmationModal(getTranslation(Translation.ACCEPT_BOOKING_REQUEST_ACCEPT_DIALOG_HEADER), getBookingSummary(true), true)
                    }
                    Constants.ActivityAction.SET_RATES -> requestConversationData()
                    // Result from the details screen, which is launched from the summary with this
                    // request code. It starts the chosen action from here.
                    Constants.ActivityAction.FAKE_CTA_ACTION -> {
                        if (data != null) {
                            // onActivityResult runs before onResume, so this flag makes the coming
                            // resume skip its refresh.
                            backFromFakeAction = true
                            when (data.getSerializableExtra("ACTION_TYPE") as Conversation.Action?) {
                                Conversation.Action.DECLINE_INQUIRY -> ConversationUtil.startDeclineAction(this, conversation, false)
                                Conversation.Action.SEND_QUOTE -> ConversationUtil.startSendQuote(this, conversation, false)
                                Conversation.Action.EDIT_QUOTE -> ConversationUtil.startWebviewAction(this, conversation, false, vrContext.domain)
                                Conversation.Action.SET_RATES -> ConversationUtil.startSetRates(this, conversation, false, vrContext.domain)
                                Conversation.Action.ACCEPT_BOOKING_REQUEST -> ConversationUtil.startAcceptBookingAction(this, conversation, false)
                                else -> { }
                            }
                        }
                    }
                    // Puts the edited text back into the bottom sheet's response field; a missing
                    // extra sets it to null.
                    Constants.ActivityAction.EDIT_MESSAGE -> {
                        //Update the send/edit message field with the edited message text
                        getSendQuoteBottomSheetHelper().responseMessage = data?.getStringExtra("MESSAGE_BODY")
                    }
                    else -> Log.w(TAG, "Unhandled request code processing OnActivityResult:" + requestCode)
                }
            }
        }
    }

    /**
     * False when there is no result intent or the extra is absent.
     */
    private fun wasSendQuoteBottomSheetDisplayed(data: Intent?): Boolean {
        return data?.getBooleanExtra("SEND_QUOTE_BOTTOM_SHEET_DISPLAYED", false) ?: false
    }

    /**
     * Builds dates, then guests on a new line, plus an earnings line when isSuccess is true, with
     * only the earnings line in bold. When isSuccess is false, bold is empty and the span covers
     * no characters. With no conversation, it returns an empty string, and showConfirmationModal
     * then hides the body.
     */
    private fun getBookingSummary(isSuccess: Boolean): SpannableString {
        conversation?.let {
            var body = localizer.formatArrivalAndDepartureRange(it.arrivalDate, it.departureDate, true)
            val adultsChildren = StyleUtil.getAdultsChildren(localizer, it.numAdults, it.numChildren)
            var bold = ""
            if (isSuccess) {
                bold = '\n'.toString() + getTranslation(Translation.CONVERSATION_YOU_EARN_AMOUNT, localizer.formatMoney(it.currency).format(it.ownerEarns))
            }
            body += "\n" + adultsChildren + bold
            val ss = SpannableString(body)
            // The span starts at body.length - bold.length, so it covers exactly the appended
            // newline and earnings text at the end.
            ss.setSpan(StyleSpan(Typeface.BOLD), body.length - bold.length, body.length, 0)
            return ss
        }
        return SpannableString("")
    }

    /**
     * Closes layers one at a time, from top to bottom: tip modal, quote modal, confirmation modal,
     * then the bottom sheet. Only when none of them is open does it leave the screen with the
     * slide-out animation.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.send_tip_after_message_modal).visibility == View.VISIBLE) {
            // hide tip modal
            hideAcceptTipDialogIfShowing()
        } else if (findViewById<View>(R.id.send_quote_with_message_modal).visibility == View.VISIBLE) {
            // hide quote with tip modal
            hideMessageQuoteModal(!messageSending)
        } else if (findViewById<View>(R.id.confirmation_modal_include).visibility == View.VISIBLE) {
            // hide post action modal
            findViewById<View>(R.id.confirmation_modal_include).visibility = View.GONE
        } else if (getSendQuoteBottomSheetHelper().shouldInterceptBackButton()) {
            // The helper decides what back does while the bottom sheet is intercepting it.
            getSendQuoteBottomSheetHelper().onBackPressed()
        } else {
            // allow back to go through
            super.onBackPressed()
            // Runs after the default back handling, so the exit animation applies to the finishing
            // activity.
            slideOut()
        }
    }

    /**
     * Hides the tip modal only if it is visible.
     */
    private fun hideAcceptTipDialogIfShowing() {
        if (findViewById<View>(R.id.send_tip_after_message_modal).visibility == View.VISIBLE) {
            findViewById<View>(R.id.send_tip_after_message_modal).visibility = View.GONE
        }
    }

    /**
     * Shows the confirmation modal with the given header and optional body and icon. The header's
     * default color and layout params are saved once so that the icon variant can restore them
     * after the iconless variant changed them.
     */
    private fun showConfirmationModal(headerText: String, bodyText: SpannableString, showIcon: Boolean) {

        val completeHeader = findViewById<TextView>(R.id.complete_header)
        if (completeHeaderDefaultColors == null) {
            completeHeaderDefaultColors = completeHeader.textColors
            completeHeaderDefaultParams = completeHeader.layoutParams
        }
        findViewById<TextView>(R.id.complete_header).text = headerText
        // An empty body hides the body view, for example when getBookingSummary had no
        // conversation.
        val hasMessage = !TextUtils.isEmpty(bodyText)
        StyleUtil.setVisibility(findViewById<View>(R.id.complete_body) as TextView, hasMessage)
        if (hasMessage) {
            findViewById<TextView>(R.id.complete_body).text = bodyText
        }
        StyleUtil.setVisibility(findViewById<View>(R.id.complete_imageview) as ImageView, showIcon)

        // The icon variant restores the saved header style and tints the check drawable; the
        // drawable is skipped if it could not be loaded.
        if (showIcon) {
            completeHeader.setTextColor(completeHeaderDefaultColors)
            completeHeader.layoutParams = completeHeaderDefaultParams
            val check = DrawableUtil.getDrawable(R.drawable.ic_confirmation_check, this, R.color.cal_picker_selected)
            if (check != null) {
                (findViewById<View>(R.id.complete_imageview) as ImageView).setImageDrawable(check)
            }
        } else {
            (findViewById<View>(R.id.complete_header) as TextView).setTextColor(ContextCompat.getColor(baseContext, R.color.conversation_header_text))
            val metrics = resources.displayMetrics

            // Density-scaled margins: at density 2.0, margin8 is 16 px, so the sides get 32 px,
            // the top 40 px and the bottom 16 px.
            val margin8 = (8 * metrics.density).toInt()
            val param = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            param.setMargins(2 * margin8, (20 * metrics.density).toInt(), 2 * margin8, margin8)
            param.addRule(RelativeLayout.CENTER_HORIZONTAL)
            (findViewById<View>(R.id.complete_header) as TextView).layoutParams = param
        }
        // The modal is shown last, after every field has been filled.
        findViewById<View>(R.id.confirmation_modal_include).visibility = View.VISIBLE
    }

    /**
     * Starts a full conversation load. The timestamp is set when the request is sent, not when it
     * succeeds, so a failed request also delays the next refresh on resume.
     */
    fun requestConversationData() {
        lastNetworkCheckTime = SystemClock.elapsedRealtime()
        vrsClient.requestConversation(conversationId, ConversationResponseHandler(this))
    }

    /**
     * Shows or hides the generic error view; only the failure handlers call it with true.
     */
    fun setGenericError(show: Boolean) {
        StyleUtil.setVisibility(findViewById<View>(R.id.generic_error), show)
    }

    /**
     * Adds a page of older messages to the top. An empty page marks the history as exhausted by
     * setting gotMessages to false.
     */
    private fun applyAdditionalConversationData(messages: List<Conversation.Message>) {
        val offset = messages.size
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
        gotMessages = !messages.isEmpty()
        if (gotMessages) {
            adapter.addItemsToTop(messages)
            (findViewById<View>(R.id.chat_list_view) as RecyclerView).scrollToPosition(offset)
        }
    }

    /**
     * Stores the conversation, rebuilds the state view, and then either switches to the web view
     * or fills the native views. It ends by refreshing the menu and the title.
     */
    private fun applyConversationData(conversation: Conversation?) {
        this.conversation = conversation
        if (conversation != null) {
            // Switches the id to the server's value, which later requests and the web path use.
            conversationId = conversation.conversationId
            conversation.setTrackingContext(this)
            spamView = SpamView(this, localizer, supportFragmentManager, conversation)
            // The acceptance deadline is given as server seconds relative to serverTime, then
            // added to the device clock. For example, a quoteAcceptanceTime 1,000 s after
            // serverTime gives now + 1,000,000 ms.
            countDownTimerEndTime = System.currentTimeMillis() + (conversation.quoteAcceptanceTime - conversation.serverTime) * 1000
        }

        // Cancels and drops any running countdown before the tip modal may start a new one.
        stopTicker()
        ticker = null

        // Built even when the conversation is null, so shouldRedirectToWebview and updateTitle
        // always see the current state.
        conversationStateView = conversationStateViewFactory.forConversation(conversation, this, true)
        // Web view mode hides the native input, buttons and body, and loads the conversation's web
        // page instead.
        if (shouldRedirectToWebview()) {
            findViewById<View>(R.id.swipe_container).visibility = View.VISIBLE
            findViewById<View>(R.id.action_button_frame).visibility = View.GONE
            findViewById<View>(R.id.conversation_text_input_frame).visibility = View.GONE
            findViewById<View>(R.id.mainConversationBody).visibility = View.GONE

            val webUrl = WebViewUtil.getWebViewUrl(vrContext, getWebPath(conversationId))
            setupWebviewActivity(webUrl)
            loadWebView()
            // Runs the same stale check as onResume, which may request the conversation again.
            refreshDataIfNecessary()
        } else {
            if (progressBar != null) {
                progressBar!!.visibility = View.GONE
            }
            findViewById<View>(R.id.swipe_container).visibility = View.GONE
            // Native mode: sets up the action buttons and the input for the current conversation
            // before any messages are added.
            ConversationUtil.setupActionButtons(this, false, conversation, true, conversationStateViewFactory)
            setupInput()
            if (conversation != null) {
                // A spam conversation shows only the spam notice; otherwise the summary is shown.
                if (conversation.isSpam) {
                    findViewById<View>(R.id.conversation_spam_notice_container).visibility = View.VISIBLE
                    findViewById<View>(R.id.conversation_summary_container).visibility = View.GONE
                    (findViewById<View>(R.id.conversation_spam_notice_container) as RelativeLayout)
                            .findViewById<TextView>(R.id.conversation_spam_notice_text).text =
                            localizer.localize(Translation.SPAM_CONVERSATION_NOTICE)
                } else {
                    findViewById<View>(R.id.conversation_spam_notice_container).visibility = View.GONE
                    findViewById<View>(R.id.conversation_summary_container).visibility = View.VISIBLE
                    applyConversationToSummaryLayoutElements(conversation)
                }
                // The tip modal is refilled, and its countdown restarted, on every load, even
                // while the modal is hidden.
                applyConversationToTipModal(conversation)
                // Attaches the resize listener again, so the action buttons react to changes in
                // the body's height.
                handleScreenResize()
                // Replaces the adapter, so every full load rebuilds the message list from scratch.
                addMessages(conversation)
            }

            //Setup confirmation modal
            val close = findViewById<View>(R.id.confirmation_modal_include).findViewById<View>(R.id.action_close) as TextView
            // Labels are upper-cased in the localizer's locale so the casing follows the app's
            // language rules.
            close.text = getTranslation(Translation.GENERIC_CLOSE).toUpperCase(localizer.locale)
            val inbox = findViewById<View>(R.id.confirmation_modal_include).findViewById<View>(R.id.action_goto_inbox) as TextView
            inbox.text = getTranslation(Translation.GO_TO_INBOX_ACTION).toUpperCase(localizer.locale)

            close.setOnClickListener { findViewById<View>(R.id.confirmation_modal_include).visibility = View.GONE }
            // Leaving through this button finishes the screen, which returns to whatever is below
            // it in the task.
            inbox.setOnClickListener { finish() }
        }
        // Re-evaluates the spam menu item for the new conversation.
        invalidateOptionsMenu()
        updateTitle()
    }

    /**
     * Strictly greater than the interval, using elapsed time since boot, so changes to the device
     * clock do not affect it.
     */
    private fun shouldRefreshData(): Boolean {
        return SystemClock.elapsedRealtime() - lastNetworkCheckTime > REFRESH_INTERVAL
    }

    /**
     * False until a state view exists, so the screen stays native before the first load.
     */
    private fun shouldRedirectToWebview(): Boolean {
        if (conversationStateView == null) {
            return false
        }
        return conversationStateView!!.shouldRedirectToWebview()
    }

    /**
     * Setting the timestamp to 0 makes the next stale check compare the full time since boot with
     * REFRESH_INTERVAL.
     */
    public override fun refreshData() {
        lastNetworkCheckTime = 0
    }

    /**
     * Builds a new adapter from all messages. It finds the position just after the last renter
     * message and inserts the education row there when the state view allows it. For example, for
     * [owner, renter, owner] the row goes at index 2; with no renter messages the index stays -1
     * and no row is added.
     */
    private fun addMessages(converation: Conversation) {
        adapter = ChatMessageListAdapter(findViewById<View>(R.id.chat_list_view) as RecyclerView, converation, localizer)
        var lastRenterMessageIndex = -1
        converation.messages.forEach {
            adapter.addItem(it, false)
            if (!it.isFromOwner) {
                // indexOf plus one gives the slot after this renter message; later renter messages
                // overwrite it, so the last one wins.
                lastRenterMessageIndex = converation.messages.indexOf(it) + 1
            }
        }

        conversationStateView?.let {
            if (lastRenterMessageIndex != -1 && it.showEducationElement()) {
                adapter.addEducational(lastRenterMessageIndex, it)
            }
        }
        (findViewById<View>(R.id.chat_list_view) as RecyclerView).adapter = adapter
        (findViewById<View>(R.id.chat_list_view) as RecyclerView).scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Removing the listener before adding it keeps repeated loads from attaching it more than
     * once.
     */
    private fun handleScreenResize() {
        findViewById<View>(R.id.mainConversationBody).removeOnLayoutChangeListener(screenResizeListener)
        findViewById<View>(R.id.mainConversationBody).addOnLayoutChangeListener(screenResizeListener)
    }

    /**
     * Compares the body's new and old bottom edges. A smaller height hides the action buttons, and
     * a larger one shows them again only if the state view allows CTAs. The change is passed to
     * uiPost instead of being made inside the layout callback.
     */
    private val screenResizeListener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        if (bottom < oldBottom) {
            uiPost(screenSizeShrunk)
        } else if (bottom > oldBottom) {
            uiPost(screenSizeGrew)
        }
    }

    /**
     * Hides the action buttons whenever the body shrinks, whatever the conversation state.
     */
    private val screenSizeShrunk = object : Runnable {
        override fun run() {
            val actionButtonFrame = findViewById<View>(R.id.action_button_frame) as LinearLayout
            actionButtonFrame.visibility = View.GONE
        }
    }

    private val screenSizeGrew = object : Runnable {
        override fun run() {
            // Checks for true explicitly, so a null state view leaves the buttons hidden.
            if (conversationStateView?.showCTAs() == true) {
                val actionButtonFrame = findViewById<View>(R.id.action_button_frame) as LinearLayout
                actionButtonFrame.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Updates the send arrow's color after every edit, using the same checks as setSendIconColor.
     */
    private val inputTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            setSendIconColor()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Sets the input hint to the renter's first name, keeps the arrow's color in step with the
     * text, and wires the send click.
     */
    private fun setupInput() {
        if (conversation != null) {
            val inputHint = getTranslation(Translation.CONVERSATION_HINT_SEND_MESSAGE, conversation!!.renterFirstName)
            (findViewById<View>(R.id.conversation_text_input) as EditText).hint = inputHint
        }
        // Sets the arrow color once for the current text, since the watcher fires only on later
        // edits.
        setSendIconColor()
        (findViewById<View>(R.id.conversation_text_input) as EditText).removeTextChangedListener(inputTextWatcher)
        (findViewById<View>(R.id.conversation_text_input) as EditText).addTextChangedListener(inputTextWatcher)

        (findViewById<View>(R.id.chat_text_send_arrow) as TrackedImageView).setOnClickListener {
            // For an inquiry, it hides the keyboard and asks whether to send a quote with the
            // message. Otherwise it sends the message directly, and for a booking request it then
            // shows the accept tip modal. An invalid message shows an explanatory toast instead.
            if (canSendMessage()) {
                if (conversation?.status == Conversation.Status.INQUIRY) {
                    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((findViewById<View>(R.id.conversation_text_input) as EditText).windowToken, 0)
                    showMessageQuoteModal()
                } else {
                    sendMessage(getMessage())
                    if (conversation?.status == Conversation.Status.BOOKING_REQUEST) {
                        showMessageTipModal()
                    }
                }
            } else {
                showSendMessageErrorToast()
            }
        }
    }

    /**
     * Returns null while a send is in progress or when the trimmed text is empty; the timestamp is
     * UTC seconds.
     */
    private fun getMessage(): Conversation.Message? {
        val body = messageText
        if (!messageSending && body.isNotEmpty()) {
            val now = CalendarHelper.getUtcCalendar().timeInMillis / 1000
            return Conversation.Message(body, now)
        }
        return null
    }

    /**
     * Trims characters at or below a space from both ends, in the manner of String.trim. For
     * example, "  hi \n" becomes "hi". Text that is all blank moves start past end: "  " ends with
     * start 2 and end 1, which gives subSequence(2, 2), an empty string.
     */
    private val messageText: String
        get() {
            val text = (findViewById<View>(R.id.conversation_text_input) as EditText).text.toString()
            var start = 0
            var end = text.length - 1
            var leadingTrimmed = false

            while (start <= end) {
                // Checks the front character until the first visible one is found, then switches
                // to checking from the back.
                val isBlank = if (leadingTrimmed) text[end] <= ' ' else text[start] <= ' '
                if (leadingTrimmed) {
                    if (isBlank) {
                        end--
                    } else {
                        break
                    }
                } else {
                    if (isBlank) {
                        start++
                    } else {
                        leadingTrimmed = true
                    }
                }
            }
            val endExclusive = end + 1
            return text.subSequence(start, endExclusive).toString()
        }

    /**
     * Greys the arrow while sending, when the input is empty, or when REPLY is not allowed;
     * otherwise the accent color is used. The empty check is on the untrimmed text, so whitespace
     * alone lights the arrow up, while canSendMessage still rejects it.
     */
    private fun setSendIconColor() {
        val send: Drawable?
        if (messageSending) {
            send = DrawableUtil.getDrawable(R.drawable.ic_send_arrow, this, R.color.send_arrow_disabled)
        } else if ((findViewById<View>(R.id.conversation_text_input) as EditText).text.isEmpty() || !isActionAllowed(Conversation.Action.REPLY)) {
            send = DrawableUtil.getDrawable(R.drawable.ic_send_arrow, this, R.color.send_arrow_disabled)
        } else {
            send = DrawableUtil.getDrawable(R.drawable.ic_send_arrow, this, R.color.cal_picker_selected)
        }

        // Skips the update if the drawable or the arrow view is missing.
        if (send != null && findViewById<View>(R.id.chat_text_send_arrow) != null) {
            (findViewById<View>(R.id.chat_text_send_arrow) as TrackedImageView).setImageDrawable(send)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // detach the layout manager from the message list
        if (findViewById<View>(R.id.chat_list_view) != null) {
            val rv = findViewById<View>(R.id.chat_list_view) as RecyclerView
            rv.layoutManager = null
        }
    }

    /**
     * Fills the summary bar with the dates, shows the earnings line only when ownerEarns is above
     * zero, and makes the bar open the details screen.
     */
    private fun applyConversationToSummaryLayoutElements(conversation: Conversation) {
        (findViewById<View>(R.id.conversation_summary_text) as TextView).text = localizer.formatArrivalAndDepartureRange(
                conversation.arrivalDate, conversation.departureDate, false)
        val showAddlSummary = conversation.ownerEarns != null && conversation.ownerEarns!!.compareTo(BigDecimal.ZERO) > 0
        StyleUtil.setVisibility(findViewById<View>(R.id.conversation_summary_subtext) as TextView, showAddlSummary)
        if (showAddlSummary) {
            val nf = localizer.formatMoney(conversation.currency)
            (findViewById<View>(R.id.conversation_summary_subtext) as TextView).text = getTranslation(
                    Translation.CONVERSATION_YOU_EARN_AMOUNT,
                    nf.format(conversation.ownerEarns))
        }

        // The summary's tracking label is the conversation status's trackingName.
        TrackedViewHelper.setTrackingLabel(findViewById<View>(R.id.conversation_summary_container), conversation.status.trackingName)
        (findViewById<View>(R.id.conversation_summary_container) as TrackedRelativeLayout).setOnClickListener {
            // The details screen gets the conversation, the countdown end and the current title.
            // Its result comes back under FAKE_CTA_ACTION and is handled in onActivityResult.
            val intent = Intent(applicationContext, ConversationDetailsActivity::class.java)

            intent.putExtra("NAV_HIDE", true)
            intent.putExtra("CONVERSATION_ID", conversation.conversationId)
            intent.putExtra("CONVERSATION_MODEL", conversation)
            intent.putExtra("COUNTDOWN_TIMER_END_TIME", countDownTimerEndTime)
            intent.putExtra("CONVERSATION_TITLE", getToolbarTitle())
            startActivityWithSlideInForResult(intent, Constants.ActivityAction.FAKE_CTA_ACTION.key())
        }
    }

    /**
     * Shows nothing for blank text. Otherwise the first failing check chooses the toast: REPLY not
     * allowed, then a message that fails ConversationUtil.isValidMessage, then a generic send
     * error.
     */
    private fun showSendMessageErrorToast() {
        if (!TextUtils.isEmpty(messageText)) {
            if (!isActionAllowed(Conversation.Action.REPLY)) {
                Toast.makeText(this, getTranslation(Translation.ERROR_MESSAGE_SEND), Toast.LENGTH_SHORT).show()
            } else if (!ConversationUtil.isValidMessage(messageText)) {
                Toast.makeText(this, getTranslation(Translation.ERROR_MESSAGE_CIRCUMVENTION), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this, getTranslation(Translation.ERROR_MESSAGE_SEND), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The same three checks the error toast looks at: text not empty after trimming, REPLY
     * allowed, and isValidMessage.
     */
    private fun canSendMessage(): Boolean {
        val messageText = messageText
        return !TextUtils.isEmpty(messageText) && isActionAllowed(Conversation.Action.REPLY) && ConversationUtil.isValidMessage(messageText)
    }

    /**
     * False while no conversation is loaded, which also keeps the send arrow grey.
     */
    private fun isActionAllowed(action: Conversation.Action): Boolean {
        if (conversation == null) {
            return false
        }
        return conversation!!.isActionAllowed(action)
    }

    /**
     * Ignores null messages and requests made while a send is already in progress. The result
     * reaches MessageResponseHandler.
     */
    private fun sendMessage(message: Conversation.Message?) {
        if (!messageSending && message != null) {
            startMessageSending()
            vrsClient.sendConversationMessage(conversation, message, MessageResponseHandler(this))
        }
    }

    /**
     * Sends the trimmed input as a quote and keeps a local copy for QuoteResponseHandler to add to
     * the list on success.
     */
    private fun sendQuote() {
        if (!messageSending) {
            startMessageSending()
            val body = messageText
            vrsClient.startSendQuote(conversation, body, QuoteResponseHandler(this))
            quoteSendingMessage = Conversation.Message(body, CalendarHelper.getUtcCalendar().timeInMillis / 1000)
        }
    }

    /**
     * Sets the sending flag, shows the progress bar, disables the quote buttons and the input, and
     * greys the arrow. applySentMessage or showMessageSendError undoes all of this.
     */
    private fun startMessageSending() {
        messageSending = true
        if (progressBar != null) {
            progressBar!!.visibility = View.VISIBLE
        }
        setupQuoteCTAs(false)
        (findViewById<View>(R.id.conversation_text_input) as EditText).isEnabled = false
        setSendIconColor()
    }

    /**
     * Fills the accept-tip modal from the conversation and restarts its countdown from
     * countDownTimerEndTime.
     */
    private fun applyConversationToTipModal(conversation: Conversation) {
        // A past deadline gives a negative value, so setDeadlineReminderText starts no timer.
        val remaining = countDownTimerEndTime - System.currentTimeMillis()
        stopTicker()
        setDeadlineReminderText(remaining)

        val dates = localizer.formatArrivalAndDepartureRange(conversation.arrivalDate, conversation.departureDate, false)
        (findViewById<View>(R.id.send_tip_after_message_title) as TextView).text = getTranslation(
                Translation.CONVERSATION_TIP_DONT_MISS_OUT, localizer.formatMoney(conversation.currency).format(conversation.ownerEarns))
        (findViewById<View>(R.id.send_tip_after_message_dates) as TextView).text = dates
        (findViewById<View>(R.id.send_tip_after_message_guests) as TextView).text = StyleUtil.getAdultsChildren(localizer,
                conversation.numAdults, conversation.numChildren)
        (findViewById<View>(R.id.send_tip_after_message_you_earn) as TextView).text = getTranslation(Translation.CONVERSATION_YOU_EARN_AMOUNT,
                localizer.formatMoney(conversation.currency).format(conversation.ownerEarns))
        (findViewById<View>(R.id.send_tip_after_message_action) as TrackedButton).text = getTranslation(Translation.ACCEPT_ACTION)
        (findViewById<View>(R.id.send_tip_after_message_action) as TrackedButton).setOnClickListener {
            // Locks the modal, marks the button as sending, and accepts with the conversation's
            // own acceptance template.
            if (!sentAcceptTip) {
                sentAcceptTip = true
                (findViewById<View>(R.id.send_tip_after_message_action) as TrackedButton).setBackgroundColor(ContextCompat.getColor(baseContext, R.color.accept_button_sending))
                (findViewById<View>(R.id.accept_progress_bar) as ProgressBar).visibility = View.VISIBLE
                vrsClient.startAcceptBooking(conversation, conversation.acceptBookingRequestTemplate, AcceptResponseHandler(this))
            }
        }
        (findViewById<View>(R.id.send_tip_message_only_action) as TrackedButton).text = getTranslation(Translation.NOT_NOW_ACTION)
        (findViewById<View>(R.id.send_tip_message_only_action) as TrackedButton).setOnClickListener {
            // The "not now" button and taps outside close the modal only while no accept request
            // is pending.
            if (!sentAcceptTip) {
                findViewById<View>(R.id.send_tip_after_message_modal).visibility = View.GONE
            }
        }
        findViewById<View>(R.id.send_tip_after_message_modal).setOnClickListener {
            if (!sentAcceptTip) {
                findViewById<View>(R.id.send_tip_after_message_modal).visibility = View.GONE
            }
        }
    }

    /**
     * Starts a one-second countdown only when the state view shows a ticker and time remains. The
     * text is set at once, then on each tick, from whole seconds; for example, 90,500 ms gives 90
     * s, shown as 01:30.
     */
    private fun setDeadlineReminderText(remainingInMilis: Long) {
        if (conversationStateView != null && conversationStateView!!.hasTickerInEducationAndDetailsHeader && remainingInMilis > 0) {
            (findViewById<View>(R.id.send_tip_deadline_reminder) as TextView).text = getTipModalTickerText(remainingInMilis / 1000)
            // The new timer is kept in ticker so stopTicker can cancel it on stop or reload.
            ticker = object : CountDownTimer(remainingInMilis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    (findViewById<View>(R.id.send_tip_deadline_reminder) as TextView).text = getTipModalTickerText(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                }
            }.start()
        }
    }

    /**
     * Disables the input behind the modal and records an impression under the accept tip category.
     */
    private fun showMessageTipModal() {
        (findViewById<View>(R.id.conversation_text_input) as EditText).isEnabled = false
        findViewById<View>(R.id.send_tip_after_message_modal).visibility = View.VISIBLE
        tracker.trackImpressionCategory(this, R.string.track_accept_tip_category)
    }


    /**
     * Callers pass whole seconds, which DateUtils.formatElapsedTime expects; for example, 3725
     * gives 1:02:05. Only the timer text is colored red. If the localized text does not contain
     * that text, an empty string is returned.
     */
    fun getTipModalTickerText(millisUntilFinished: Long): SpannableString {
        val timer = DateUtils.formatElapsedTime(millisUntilFinished)
        val redTextColor = ContextCompat.getColor(baseContext, R.color.status_urgent)
        val localizedText = localizer.localize(Translation.CONVERSATION_TIP_ACCEPT_REMINDER_DEADLINE, timer)
        var ss: SpannableString
        // color the formatted timer inside the localized text
        val colorIndex = localizedText.indexOf(timer)

        if (colorIndex >= 0) {
            val endTextColor = colorIndex + timer.length

            ss = SpannableString(localizedText)
            ss.setSpan(
                    ForegroundColorSpan(
                            redTextColor), colorIndex, endTextColor,
                    0)
        } else {
            ss = SpannableString("")
        }
        return ss
    }

    /**
     * Shows the quote-or-message prompt for an inquiry. Its buttons are enabled only when no send
     * is in progress, and it is filled from the conversation when one is loaded.
     */
    private fun showMessageQuoteModal() {
        (findViewById<View>(R.id.conversation_text_input) as EditText).isEnabled = false
        findViewById<View>(R.id.send_quote_with_message_modal).visibility = View.VISIBLE
        setupQuoteCTAs(!messageSending)
        StyleUtil.setVisibility(progressBar, messageSending)
        if (conversation != null) {
            val dates = localizer.formatArrivalAndDepartureRange(conversation!!.arrivalDate, conversation!!.departureDate, true)
            val guest = conversation!!.renterDisplayName
            (findViewById<View>(R.id.send_quote_with_message_title) as TextView).text = getTranslation(Translation.QUOTE_PROMPT_TITLE, guest)
            (findViewById<View>(R.id.send_quote_with_message_note) as TextView).text = getTranslation(Translation.QUOTE_PROMPT_SUB, guest)
            (findViewById<View>(R.id.send_quote_with_message_dates) as TextView).text = dates
            (findViewById<View>(R.id.send_quote_with_message_guests) as TextView).text = StyleUtil.getAdultsChildren(
                    localizer, conversation!!.numAdults, conversation!!.numChildren)
            (findViewById<View>(R.id.send_quote_with_message_you_earn) as TextView).text = getTranslation(Translation.CONVERSATION_YOU_EARN_AMOUNT,
                    localizer.formatMoney(conversation!!.currency).format(conversation!!.ownerEarns))
        }
        // Tapping outside closes the prompt only when no send is pending, so an active send keeps
        // it open.
        findViewById<View>(R.id.send_quote_with_message_modal).setOnClickListener {
            if (!messageSending) {
                hideMessageQuoteModal(true)
            }
        }
        (findViewById<View>(R.id.send_quote_with_message_action) as TrackedButton).text = getTranslation(Translation.QUOTE_PROMPT_SEND_QUOTE)
        (findViewById<View>(R.id.send_quote_with_message_action) as TrackedButton).setOnClickListener { sendQuote() }
        (findViewById<View>(R.id.send_quote_message_only_action) as TrackedButton).text = getTranslation(Translation.QUOTE_PROMPT_SEND_MESSAGE)
        (findViewById<View>(R.id.send_quote_message_only_action) as TrackedButton).setOnClickListener { sendMessage(getMessage()) }
    }

    /**
     * Hides the quote prompt and enables the input again only if no send is in progress. The
     * progress bar stays visible when hideProgressBar is false.
     */
    private fun hideMessageQuoteModal(hideProgressBar: Boolean) {
        Log.d(TAG, "hide quote")
        StyleUtil.setVisibility(progressBar, !hideProgressBar)
        findViewById<View>(R.id.send_quote_with_message_modal).visibility = View.GONE
        (findViewById<View>(R.id.conversation_text_input) as EditText).isEnabled = !messageSending
        setSendIconColor()
    }

    /**
     * Sets the button styles and the enabled state together, so a disabled button also looks
     * disabled.
     */
    private fun setupQuoteCTAs(enable: Boolean) {
        if (enable) {
            StyleUtil.setCTAColor(findViewById<View>(R.id.send_quote_with_message_action) as TrackedButton, StyleUtil.CtaStyle.ACTION)
            StyleUtil.setCTAColor(findViewById<View>(R.id.send_quote_message_only_action) as TrackedButton, StyleUtil.CtaStyle.SECONDARY_ACTION)
        } else {
            StyleUtil.setCTAColor(findViewById<View>(R.id.send_quote_with_message_action) as TrackedButton, StyleUtil.CtaStyle.DISABLED_ACTION)
            StyleUtil.setCTAColor(findViewById<View>(R.id.send_quote_message_only_action) as TrackedButton, StyleUtil.CtaStyle.DISABLED_SECONDARY_ACTION)
        }
        (findViewById<View>(R.id.send_quote_with_message_action) as TrackedButton).isEnabled = enable
        (findViewById<View>(R.id.send_quote_message_only_action) as TrackedButton).isEnabled = enable
    }

    /**
     * Acts only while messageSending is true, so a result arriving after an error already reset
     * the flag is ignored. It adds the message, clears and enables the input, and refetches.
     */
    private fun applySentMessage(message: Conversation.Message?) {
        if (messageSending) {
            messageSending = false
            hideMessageQuoteModal(true)
            adapter.addItem(message, true)
            (findViewById<View>(R.id.conversation_text_input) as EditText).setText("")
            (findViewById<View>(R.id.conversation_text_input) as EditText).isEnabled = true
            requestConversationData()
            setSendIconColor()
        }
    }

    /**
     * Resets the sending state. If the quote prompt is open, it stays open with its buttons
     * enabled again for a retry; otherwise the input is restored. The toast says circumvention
     * when the error message is CIRCUMVENTION_FAILURE, and a general send error otherwise.
     */
    private fun showMessageSendError(t: Throwable?) {
        if (messageSending) {
            messageSending = false

            if (findViewById<View>(R.id.send_quote_with_message_modal).visibility == View.VISIBLE) {
                StyleUtil.setVisibility(progressBar, false)
                setupQuoteCTAs(true)
            } else {
                hideMessageQuoteModal(true)
                (findViewById<View>(R.id.conversation_text_input) as EditText).isEnabled = true
                setSendIconColor()
            }

            var message = getTranslation(Translation.ERROR_MESSAGE_SEND)
            if (t != null && "CIRCUMVENTION_FAILURE" == t.message) {
                message = getTranslation(Translation.ERROR_MESSAGE_CIRCUMVENTION)
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hides the progress bar and shows a generic toast, or the circumvention toast for a
     * CIRCUMVENTION_FAILURE error.
     */
    fun showGenericSendError(t: Throwable?) {
        (findViewById<View>(R.id.progress_bar) as ProgressBar).visibility = View.GONE
        var errorMessage = getTranslation(Translation.ERROR_GENERIC)
        if (t != null && "CIRCUMVENTION_FAILURE" == t.message) {
            errorMessage = getTranslation(Translation.ERROR_MESSAGE_CIRCUMVENTION)
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Forwards the server's stored message, or the error, to the activity's send handlers.
     */
    private class MessageResponseHandler(activity: ConversationActivity) : ActivityResponseHandler<ConversationActivity, Conversation.Message>(activity) {
        public override fun onSuccess(conversationMessage: Conversation.Message, activity: ConversationActivity) {
            activity.applySentMessage(conversationMessage)
        }

        public override fun onFailure(t: Throwable, activity: ConversationActivity) {
            activity.showMessageSendError(t)
        }
    }

    /**
     * On success it adds the local quote text, not the returned quote, to the list and refetches;
     * on failure it uses the shared send error path.
     */
    private class QuoteResponseHandler(activity: ConversationActivity) : ActivityResponseHandler<ConversationActivity, Conversation.Quote>(activity) {
        public override fun onSuccess(quote: Conversation.Quote, activity: ConversationActivity) {
            if (null != activity.quoteSendingMessage && null != activity.quoteSendingMessage) {
                activity.applySentMessage(activity.quoteSendingMessage)
                activity.requestConversationData()
            }
            // Cleared on every success, so a later quote starts without a stale message.
            activity.quoteSendingMessage = null
        }

        public override fun onFailure(t: Throwable, activity: ConversationActivity) {
            activity.showMessageSendError(t)
        }
    }

    /**
     * Handles the accept request started from the tip modal. Both outcomes close the modal and
     * unlock sentAcceptTip. Success shows the accepted summary and refetches; failure shows the
     * generic error toast.
     */
    private class AcceptResponseHandler(activity: ConversationActivity) : ActivityResponseHandler<ConversationActivity, AcceptBookingResponse>(activity) {
        public override fun onSuccess(value: AcceptBookingResponse, activity: ConversationActivity) {
            (activity.findViewById<View>(R.id.accept_progress_bar) as ProgressBar).visibility = View.GONE
            (activity.findViewById<View>(R.id.send_tip_after_message_modal) as LinearLayout).visibility = View.GONE
            activity.sentAcceptTip = false
            val header = activity.getTranslation(Translation.ACCEPT_BOOKING_REQUEST_ACCEPT_DIALOG_HEADER)
            // The summary comes from the conversation already loaded, since the refetch on the
            // next line has not returned yet.
            activity.showConfirmationModal(header, activity.getBookingSummary(true), true)
            activity.requestConversationData()
        }

        public override fun onFailure(t: Throwable, activity: ConversationActivity) {
            activity.sentAcceptTip = false
            (activity.findViewById<View>(R.id.send_tip_after_message_modal) as LinearLayout).visibility = View.GONE
            (activity.findViewById<View>(R.id.accept_progress_bar) as ProgressBar).visibility = View.GONE
            activity.showGenericSendError(t)
        }
    }

    companion object {
        private val TAG = ConversationActivity::class.java.simpleName
        /**
         * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
         */
        private val REFRESH_INTERVAL = (60 * 60 * 1000).toLong()

        val INTENT_BUILDER: IntentBuilder = ConversationIntentBuilder

        /**
         * Relative web path for a conversation; for example, id 42 gives /conversation/42, which
         * is then combined with vrContext by WebViewUtil.
         */
        fun getWebPath(conversationId: Int): String {
            return "/conversation/" + conversationId.toString()
        }
    }
}
