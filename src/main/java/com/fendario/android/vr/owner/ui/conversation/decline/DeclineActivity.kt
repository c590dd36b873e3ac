/*
 * Runs the screen where an owner declines a conversation request. onCreate reads the Conversation
 * extra and builds the UI, then opens the reason dialog at once. The owner's choices are kept in
 * the activity's own fields: the reason comes through onReasonSelection, and the message and
 * additional text come back from EditTextActivity through onActivityResult. evaluateButtonState
 * checks these fields after each change and styles the action button to match. On submit,
 * performDecline sends a DeclineRequest through vrsClient, and DeclineResponseHandler either
 * finishes with RESULT_OK carrying the new message or shows an error toast.
 */
package com.fendario.android.vr.owner.ui.conversation.decline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.dto.conversation.DeclineReason
import com.fendario.android.vr.owner.dto.conversation.DeclineRequest
import com.fendario.android.vr.owner.dto.conversation.DeclineResponse
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.tracking.setTrackingContext
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedRelativeLayout
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.conversation.ConversationStateView
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil
import javax.inject.Inject

class DeclineActivity : BaseActivity(), TrackedActivity {

    companion object {
        /**
         * Used as the tag when a missing Conversation extra is reported to crashLogger.
         */
        private var TAG = "DeclineActivity"
    }

    /**
     * Filled by the MainComponentHolder injection in onCreate, which has to run before
     * forConversation is called.
     */
    @Inject
    lateinit var conversationStateViewFactory: ConversationStateView.Factory

    private var conversationStateView: ConversationStateView? = null
    private var toolbarTitleText: String? = null
    /**
     * Set when a decline request is sent and cleared on success or failure, so repeated taps on
     * the action button cannot send a second request.
     */
    private var declineUnderway = false
    /**
     * Readable from inside the module but assigned only in onReasonSelection; null until the owner
     * picks a reason.
     */
    internal var selectedReason: DeclineReason? = null
        private set
    private var message: String? = null
    private var additionalText: String? = null
    /**
     * Supplies the tracking page and category that the TrackedActivity properties at the bottom of
     * the class return.
     */
    private val trackedActivityResDataHolder = TrackedActivityResDataHolder(R.string.tracking_page_conversation, R.string.tracking_category_decline)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainComponentHolder.getInstance(this).inject(this)

        // Both early returns leave the activity without a content view, because setContentView is
        // reached only after these checks.
        if (intent == null) {
            Crashlytics.logException(IntentDataNotFoundException("getIntent() is null in DeclineActivity"))
            return
        }
        // The nullable cast turns a missing extra into null instead of throwing.
        val conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
        if (conversation == null) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "Conversation was not set properly"))
            return
        }
        conversation.setTrackingContext(this)
        // The factory may return null, in which case toolbarTitleText stays null and
        // getToolbarTitle returns null.
        conversationStateView = conversationStateViewFactory.forConversation(conversation, this, false)
        if (conversationStateView != null) {
            toolbarTitleText = getTranslation(conversationStateView!!.declineActivityTitleKt)
        }

        setContentView(R.layout.activity_decline)

        // Without decline reasons the error view is shown and setupActivity is skipped, so no
        // click listeners or dialog are set up.
        if (conversation.declineReasons == null) {
            vrsClient.pushError(String.format("conversation: id=%s state=%s", conversation.conversationId, conversation.status), Exception("decline reasons are missing"))
            showErrorView("Decline reasons are missing.  Unable to continue")
        } else {
            setupActivity(conversation)
        }
    }

    override fun getToolbarTitle(): String? {
        return toolbarTitleText
    }

    /**
     * Back always reports RESULT_CANCELED with an empty Intent, so the caller gets no new message.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, Intent())
        trackCancel()
        finish()
    }

    internal fun trackCancel() {
        tracker.trackAction(this, R.string.tracking_action_decline_cancel)
    }

    /**
     * The reason dialog opens right after the views are wired, so a reason is requested before
     * anything else.
     */
    private fun setupActivity(conversation: Conversation) {
        setupUI(conversation)
        showReasonSelection(conversation)
    }

    /**
     * Each frame reopens its own input: the reason frame opens the dialog again, the additional
     * text frame opens the editor with a hint, and the message frame opens it without one.
     */
    private fun setupUI(conversation: Conversation) {
        declineUnderway = false
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
        val declineReason = findViewById<TrackedRelativeLayout>(R.id.decline_reason_frame)
        declineReason.setOnClickListener { showReasonSelection(conversation) }
        val additionalTextFrame = findViewById<RelativeLayout>(R.id.additional_text_frame)
        additionalTextFrame.setOnClickListener { showAdditionalTextInput() }
        val yourMessage = findViewById<TrackedRelativeLayout>(R.id.your_message_frame)
        yourMessage.setOnClickListener {
            val requestCode = Constants.ActivityAction.EDIT_MESSAGE.key()
            editText(message, null, requestCode)
        }
        val yourMessageNote = findViewById<TextView>(R.id.your_message_note)
        yourMessageNote.text = getTranslation(Translation.GENERIC_REQUIRED_FIELD)
        val additionalTextNote = findViewById<TextView>(R.id.additional_text_note)
        additionalTextNote.text = getTranslation(Translation.GENERIC_REQUIRED_FIELD)
        val reasonHeader = findViewById<TextView>(R.id.decline_reason_header)
        reasonHeader.text = getTranslation(Translation.DECLINE_REASON_TITLE)
        val reasonNote = findViewById<TextView>(R.id.decline_reason_change_link)
        reasonNote.text = getTranslation(Translation.GENERIC_CHANGE)
        val additionalHeader = findViewById<TextView>(R.id.additional_text_header)
        additionalHeader.text = getTranslation(Translation.DECLINE_ADDITIONAL_TEXT_TITLE)
        val additionalNote = findViewById<TextView>(R.id.additional_text_change_link)
        additionalNote.text = getTranslation(Translation.GENERIC_CHANGE)
        val messageNote = findViewById<TextView>(R.id.your_message_link)
        messageNote.text = getTranslation(Translation.GENERIC_CHANGE)
        val messageHeader = findViewById<TextView>(R.id.your_message_header)
        messageHeader.text = getTranslation(Translation.CONVERSATION_YOUR_MESSAGE)
        val actionButton = findViewById<Button>(R.id.action_button)
        actionButton.text = getTranslation(Translation.DECLINE_ACTION)
        // The listener stays active even when evaluateButtonState has styled the button as
        // disabled; onSubmit does the real check.
        findViewById<View>(R.id.action_button).setOnClickListener { onSubmit(conversation) }
    }

    /**
     * If validation fails, a toast shows the returned error and each empty required note is turned
     * to the warning colour. The additional text note is checked only when the selected reason
     * requires that text.
     */
    private fun onSubmit(conversation: Conversation) {
        if (declineUnderway) {
            return
        }
        val errorMessage = evaluateButtonState()
        if (errorMessage != null) {
            displayErrorToast(errorMessage, Toast.LENGTH_LONG)
            toggleErrorOnTextView(findViewById<TextView>(R.id.your_message_note), TextUtils.isEmpty(message))
            if (null != selectedReason && selectedReason!!.requiresAdditionalText) {
                toggleErrorOnTextView(findViewById<TextView>(R.id.additional_text_note), TextUtils.isEmpty(additionalText))
            }
        } else {
            findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
            performDecline(conversation)
        }
    }

    /**
     * A null TextView is ignored; otherwise the note switches between the warning and normal
     * colour resources.
     */
    private fun toggleErrorOnTextView(textView: TextView?, hasWarning: Boolean) {
        if (hasWarning) {
            textView?.setTextColor(ContextCompat.getColor(baseContext, R.color.decline_note_warning))
        } else {
            textView?.setTextColor(ContextCompat.getColor(baseContext, R.color.decline_note_normal))
        }
    }

    /**
     * Does nothing while no reason is selected.
     */
    private fun setReasonText() {
        if (selectedReason != null) {
            val reasonNote = findViewById<TextView>(R.id.decline_reason_note)
            reasonNote.text = StyleUtil.makeSnippetFromText(selectedReason!!.label)
            evaluateButtonState()
        }
    }

    /**
     * A null or empty body puts back the required-field placeholder and leaves the note's current
     * colour unchanged; any other body is shown as a snippet in the normal colour.
     */
    private fun setMessageText(bodyText: String?) {
        message = bodyText
        if (TextUtils.isEmpty(message)) {
            findViewById<TextView>(R.id.your_message_note).text = getTranslation(Translation.GENERIC_REQUIRED_FIELD)
        } else {
            val yourMessageNote = findViewById<TextView>(R.id.your_message_note)
            yourMessageNote.text = StyleUtil.makeSnippetFromText(message)
            toggleErrorOnTextView(findViewById<TextView>(R.id.your_message_note), false)
        }
        evaluateButtonState()
    }

    /**
     * Same as setMessageText, but for the additional text field and its note.
     */
    private fun setAdditionalText(bodyText: String?) {
        additionalText = bodyText
        if (TextUtils.isEmpty(additionalText)) {
            findViewById<TextView>(R.id.additional_text_note).text = getTranslation(Translation.GENERIC_REQUIRED_FIELD)
        } else {
            val additionalTextNote = findViewById<TextView>(R.id.additional_text_note)
            additionalTextNote.text = StyleUtil.makeSnippetFromText(additionalText)
            toggleErrorOnTextView(findViewById<TextView>(R.id.additional_text_note), false)
        }
        evaluateButtonState()
    }

    private fun toggleAdditionalTextView() {
        // Once the first check passes, the second null check is false, so this works out to
        // selectedReason != null && requiresAdditionalText.
        if (selectedReason != null && (selectedReason == null || selectedReason!!.requiresAdditionalText)) {
            findViewById<View>(R.id.additional_text_frame_divider).visibility = View.VISIBLE
            findViewById<View>(R.id.additional_text_frame).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.additional_text_frame_divider).visibility = View.GONE
            findViewById<View>(R.id.additional_text_frame).visibility = View.GONE
        }
        evaluateButtonState()
    }

    /**
     * EditTextActivity gets the current body, an optional hint and the tracking category; its
     * result comes back to onActivityResult under requestCode.
     */
    private fun editText(messageBody: String?, messageHint: String?, requestCode: Int) {
        val editTextIntent = Intent(this, EditTextActivity::class.java)
        editTextIntent.putExtra("MESSAGE_BODY", messageBody)
        editTextIntent.putExtra("MESSAGE_HINT", messageHint)
        editTextIntent.putExtra("TRACKING_CATEGORY", trackingCategory)
        startActivityForResult(editTextIntent, requestCode)
    }

    private fun showAdditionalTextInput() {
        val messageHint = getTranslation(Translation.DECLINE_ADDITIONAL_TEXT_HINT)
        editText(additionalText, messageHint, Constants.ActivityAction.EDIT_ADDITIONAL_TEXT.key())
    }

    // Returns the first missing-input error (or null) and styles the action button accordingly
    private fun evaluateButtonState(): String? {
        // Later checks overwrite earlier ones, so a missing reason outranks missing additional
        // text, which outranks a missing message. For example, an empty message with no reason
        // returns DECLINE_REASON_REMINDER, and an empty message with a reason that needs no extra
        // text returns ERROR_MESSAGE_REQUIRED.
        var errorMsg: String? = null
        if (TextUtils.isEmpty(message)) {
            errorMsg = getTranslation(Translation.ERROR_MESSAGE_REQUIRED)
        }

        if (null != selectedReason) {
            errorMsg = if (selectedReason!!.requiresAdditionalText && TextUtils.isEmpty(additionalText)) {
                getTranslation(Translation.DECLINE_ADDITIONAL_TEXT_REMINDER)
            } else {
                errorMsg
            }
        }
        if (selectedReason == null) {
            errorMsg = getTranslation(Translation.DECLINE_REASON_REMINDER)
        }

        // Only the button's style changes here; the click listener stays in place.
        if (null == errorMsg) {
            StyleUtil.setCTAColor(findViewById(R.id.action_button), StyleUtil.CtaStyle.ACTION)
        } else {
            StyleUtil.setCTAColor(findViewById(R.id.action_button), StyleUtil.CtaStyle.DISABLED_ACTION)
        }

        return errorMsg
    }

    /**
     * Only RESULT_OK results are used, so a cancelled edit keeps the previous text. Null data
     * gives a null body, which is treated as empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Constants.ActivityAction.EDIT_MESSAGE.key() && resultCode == Activity.RESULT_OK) {
            setMessageText(data?.getStringExtra("MESSAGE_BODY"))
        }
        if (requestCode == Constants.ActivityAction.EDIT_ADDITIONAL_TEXT.key() && resultCode == Activity.RESULT_OK) {
            setAdditionalText(data?.getStringExtra("MESSAGE_BODY"))
        }
    }

    /**
     * The current selection is passed along with the reasons, and the dialog is shown under the
     * "reason_dialog" tag.
     */
    private fun showReasonSelection(conversation: Conversation) {
        val dialog = ReasonSelectionDialog()
        val reasons = conversation.declineReasons
        dialog.setArguments(reasons, selectedReason).show(supportFragmentManager, "reason_dialog")
    }

    fun onReasonSelection(reason: DeclineReason) {
        // The label is worked out before selectedReason is assigned, so it reports the previous
        // reason; on the first pick it is "NONE".
        tracker.track(this, action = getString(R.string.tracking_action_decline_reason_selected), label = getSelectedReasonOrNoActionForTracking())

        selectedReason = reason
        setReasonText()
        // The reason's template replaces any message the owner has already typed.
        setMessageText(selectedReason!!.template)
        toggleAdditionalTextView()
        evaluateButtonState()

        // Opens the additional text editor straight away when the chosen reason requires it.
        if (selectedReason!!.requiresAdditionalText) {
            showAdditionalTextInput()
        }
    }

    private fun performDecline(conversation: Conversation) {
        // The flag is set before the request is sent, and onSubmit ignores taps until the handler
        // clears it.
        declineUnderway = true
        val conversationId = conversation.conversationId.toLong()
        tracker.track(this, action = getString(R.string.tracking_action_decline_submit), label = getSelectedReasonOrNoActionForTracking())
        // additionalText is sent as stored, even if the current reason does not require it and the
        // text was entered for an earlier reason.
        val declineRequest = DeclineRequest(message, if (null != selectedReason) selectedReason!!.reason else null, additionalText)

        vrsClient.decline(conversationId, declineRequest, DeclineResponseHandler(this))
    }

    /**
     * Returns the reason code of the selection, or "NONE" when there is none, as the tracking
     * label.
     */
    private fun getSelectedReasonOrNoActionForTracking(): String {
        return if (selectedReason != null) selectedReason!!.reason else "NONE"
    }

    /**
     * A throwable whose message equals "CIRCUMVENTION_FAILURE" gets its own translation; every
     * other failure gets the generic error.
     */
    private fun displayErrorToast(throwable: Throwable?) {
        var errorMessage = getTranslation(Translation.ERROR_GENERIC)
        if (throwable != null && "CIRCUMVENTION_FAILURE" == throwable.message) {
            errorMessage = getTranslation(Translation.ERROR_MESSAGE_CIRCUMVENTION)
        }

        // The toast appears, and the flag is cleared to allow a retry, only while a decline is
        // underway; otherwise nothing is shown and the progress bar is left as it is.
        if (declineUnderway) {
            declineUnderway = false
            displayErrorToast(errorMessage, Toast.LENGTH_LONG)
        }
    }

    /**
     * Shared by validation errors and request failures; it always hides the progress bar first.
     */
    private fun displayErrorToast(errorMessage: String, duration: Int) {
        findViewById<View>(R.id.progress_bar).visibility = View.GONE
        Toast.makeText(this, errorMessage, duration).show()
    }

    /**
     * This and the next three overrides delegate to trackedActivityResDataHolder.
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

    /**
     * Receives the DeclineActivity through ActivityResponseHandler, and both callbacks are handed
     * that activity.
     */
    private class DeclineResponseHandler(activity: DeclineActivity) : ActivityResponseHandler<DeclineActivity, DeclineResponse>(activity) {

        /**
         * Hides the progress bar, clears the flag, then returns the response's newMessage under
         * "NEW_CONVERSATION_MESSAGE" with RESULT_OK and finishes.
         */
        override fun onSuccess(declineResponse: DeclineResponse, activity: DeclineActivity) {
            activity.hideProgressBar()
            activity.declineUnderway = false
            val newMessageIntent = Intent()
            newMessageIntent.putExtra("NEW_CONVERSATION_MESSAGE", declineResponse.newMessage)
            activity.setResult(Activity.RESULT_OK, newMessageIntent)
            activity.finish()
        }

        /**
         * Passes the failure on so the activity can map it to a toast and allow another attempt.
         */
        override fun onFailure(t: Throwable, activity: DeclineActivity) {
            activity.displayErrorToast(t)
        }
    }
}
