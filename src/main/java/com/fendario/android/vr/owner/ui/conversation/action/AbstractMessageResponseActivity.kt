/*
 * Base screen for answering a conversation with a message. It reads the conversation and a
 * prefilled message from the launching intent, shows the message and, if the subclass asks for it,
 * the booking figures. The user can edit the text in a separate screen. Subclasses supply the
 * header, the tracking ids, the booking-details switch and the action button's behavior, and they
 * must implement TrackedActivity. messageBody is the shared state: edits, API errors and the
 * action button all read it or rewrite it through setMessageText, which also restyles the action
 * button. messageSending blocks editing while a request is in flight, and sentData stops cancel
 * tracking after a successful send.
 */
package com.fendario.android.vr.owner.ui.conversation.action

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.tracking.setTrackingContext
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.ui.base.ActivityLayoutProvider
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.conversation.decline.EditTextActivity
import com.fendario.android.vr.owner.utils.ActivityRequestCode
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil

abstract class AbstractMessageResponseActivity : BaseActivity(), ActivityLayoutProvider {

    /**
     * Set only from the "CONVERSATION_MODEL" extra in onCreate. If that extra is missing it stays
     * null and the activity finishes.
     */
    private var conversation: Conversation? = null

    protected var messageBody: String? = null
        private set
    /**
     * True from the moment a subclass starts a request until handleApiError resets it. While it is
     * true, the edit handler will not open the editor.
     */
    protected var messageSending: Boolean = false

    protected lateinit var tracking: AbstractMessageResponseActivityTracking
    /**
     * Snapshot of the first message text, which is compared with the final text when the send is
     * tracked.
     */
    protected var originalMessageBody: String = ""
        private set
    /**
     * Set by a subclass once the send succeeds, so leaving the screen afterwards is not tracked as
     * a cancel.
     */
    protected var sentData: Boolean = false

    abstract val header: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

        // A missing extra casts to null, and the screen then logs the problem and closes before
        // any layout is inflated.
        conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
        if (conversation == null) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "Conversation was not set properly"))
            finish()
            return
        }
        // The cast throws ClassCastException unless the concrete subclass implements
        // TrackedActivity.
        conversation?.let { it.setTrackingContext(this as TrackedActivity) }

        // The layout must be set before setText and every findViewById call below.
        setContentView(getLayout())
        setText(R.id.inquiry_title, header)

        tracking = createTracking()

        setupAbstractMessageResponseActivity()

        if (includeBookingDetails()) {
            setupBookingInformation(conversation!!)
        }

        // Runs after setMessageText has already styled the action button, so the subclass only
        // adds the button's text and click behavior.
        setupActionButton(conversation!!)
    }

    override fun getToolbarTitle(): String = ""

    private fun setupAbstractMessageResponseActivity() {
        val yourMessageNoteTextView = findViewById<TextView>(R.id.your_message_note)
        yourMessageNoteTextView.movementMethod = ScrollingMovementMethod()
        yourMessageNoteTextView.hint = getTranslation(Translation.GENERIC_REQUIRED_FIELD)

        findViewById<TextView>(R.id.your_message_link).text = getTranslation(Translation.GENERIC_EDIT)

        if (TextUtils.isEmpty(null)) {
            // A missing extra becomes an empty string, so the !! below cannot fail. An empty body
            // is only logged, and the action button then starts with the disabled style.
            messageBody = intent.getSerializableExtra("MESSAGE_BODY") as String? ?: ""
        }
        if (TextUtils.isEmpty(messageBody)) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "MessageBody was not set properly"))
        }

        originalMessageBody = messageBody!!
        setMessageText(messageBody!!)

        val editListener = MessageEditHandler()
        findViewById<TextView>(R.id.your_message_link).setOnClickListener(editListener)
        findViewById<TextView>(R.id.your_message_note).setOnClickListener(editListener)
    }

    private fun setupBookingInformation(conversation: Conversation) {
        setText(R.id.inquiry_rental_name, conversation.propertyDescription)

        val formattedDate = localizer.formatArrivalAndDepartureRange(conversation.arrivalDate, conversation.departureDate, true)
        // For example, 2 adults and 1 child give a guest count of 3.
        val guestCount = conversation.numChildren + conversation.numAdults

        setText(R.id.inquiry_dates_with_guests, formattedDate + " • " +
                getTranslation(Translation.CONVERSATION_DETAIL_GUEST_COUNT, guestCount))

        // The symbol goes directly in front of the amount, so "$" and 450 give "$450".
        setText(R.id.you_earn, getTranslation(Translation.CONVERSATION_YOU_EARN_AMOUNT, String.format("%s%s", conversation.currencySymbol, conversation.ownerEarns)))

        // The feature flag only chooses which label wording frames the same guestPays amount.
        val guestPaysText: String = if (featureManager.isEnabled(Feature.DAMAGE_DEPOSIT_NEW_COPY))  {
            getTranslation(Translation.SUBTOTAL_AMOUNT, String.format("%s%s", conversation.currencySymbol, conversation.guestPays))
        } else {
            getTranslation(Translation.CONVERSATION_GUEST_PAYS_AMOUNT, String.format("%s%s", conversation.currencySymbol, conversation.guestPays))
        }
        setText(R.id.guest_pays, guestPaysText)
    }

    /**
     * Called by subclasses when the user tries to send an empty message: the field's hint turns
     * red and a long toast says a message is required.
     */
    fun showMessageFailure() {
        findViewById<TextView>(R.id.your_message_note).setHintTextColor(ContextCompat.getColor(baseContext, R.color.red500))
        val toastText = getTranslation(Translation.ERROR_MESSAGE_REQUIRED)

        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (ActivityRequestCode.fromCode(requestCode)) {
                // Only a successful edit result updates the text. A null data intent gives a null
                // body, which shows as empty and styles the button as disabled.
                ActivityRequestCode.EDIT_MESSAGE -> setMessageText(data?.getStringExtra("MESSAGE_BODY"))
                else -> {}
            }
        }
    }

    fun handleApiError(t: Throwable?) {
        // Ignored unless a send is in progress, so a late or duplicate failure cannot hide the
        // progress bar or show the toast a second time.
        if (messageSending) {
            messageSending = false
            hideProgressBar()
            var errorMessage = getTranslation(Translation.ERROR_GENERIC)
            // The exact message "CIRCUMVENTION_FAILURE" selects a dedicated error text, and any
            // other or null throwable gets the generic one.
            if (t != null && "CIRCUMVENTION_FAILURE" == t.message) {
                errorMessage = getTranslation(Translation.ERROR_MESSAGE_CIRCUMVENTION)
            }
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            // Re-applies the current text so the field and the button style are refreshed; with
            // messageSending now false, editing works again.
            setMessageText(messageBody ?: "")
        }
    }

    internal fun setMessageText(message: String?) {
        messageBody = message
        val yourMessageNoteTextview = findViewById<TextView>(R.id.your_message_note)
        yourMessageNoteTextview.text = messageBody
        // An empty or null body only changes the button's style; the click listener stays
        // attached, so subclasses must check the body themselves.
        if (TextUtils.isEmpty(messageBody)) {
            StyleUtil.setCTAColor(findViewById<Button>(R.id.action_button), StyleUtil.CtaStyle.DISABLED_ACTION)
        } else {
            StyleUtil.setCTAColor(findViewById<Button>(R.id.action_button), StyleUtil.CtaStyle.ACTION)
        }
    }

    override fun onBackPressed() {
        // The caller always receives RESULT_CANCELED with an empty intent from this path.
        if (!sentData) {
            tracking.trackCancel()
        }
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun onResume() {
        conversation?.let { it.setTrackingContext(this as TrackedActivity) }
        super.onResume()
    }

    private inner class MessageEditHandler : View.OnClickListener {
        override fun onClick(v: View) {
            // The edit is tracked on every tap, even while a pending send stops the editor from
            // opening.
            tracking.trackEdit()

            if (!messageSending) {
                val intent = Intent(this@AbstractMessageResponseActivity, EditTextActivity::class.java)
                intent.putExtra("MESSAGE_BODY", messageBody)
                intent.putExtra("TRACKING_CATEGORY", trackingCategory)
                // The edited text comes back through onActivityResult under the EDIT_MESSAGE
                // request code.
                startActivityForResult(intent, ActivityRequestCode.EDIT_MESSAGE.code)
            }
        }
    }

    /**
     * These are called once in onCreate after the layout is set. includeBookingDetails decides
     * whether the booking texts are filled in.
     */
    abstract fun createTracking(): AbstractMessageResponseActivityTracking
    abstract fun setupActionButton(conversation: Conversation)
    abstract fun includeBookingDetails(): Boolean

    companion object {
        private val TAG = "AbstractMessageResponse"
    }
}
