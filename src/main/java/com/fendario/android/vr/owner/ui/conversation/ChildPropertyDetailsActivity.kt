/*
 * Shows the property behind a child conversation: onCreate reads the Conversation extra, sets up
 * the shared action buttons, renders the property image and shows the description followed by the
 * property id in a lighter color. Back presses and activity results go to the send-quote bottom
 * sheet helper first, as on the payment breakdown screen, and sending impressions is overridden to
 * do nothing.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelper
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelperListener
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageRendererHelper
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageView
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException

/**
 * Displays property details within the conversation context:
 * the property image and description
 */

class ChildPropertyDetailsActivity : BaseActivity(), SendQuoteBottomSheetHelperListener {

    /**
     * Read by ConversationUtil.setupActionButtons in onCreate; being lateinit, it must be assigned
     * before that call or the read throws.
     */
    lateinit var conversationStateViewFactory: ConversationStateView.Factory

    private lateinit var sendQuoteBottomSheetHelperLocal: SendQuoteBottomSheetHelper<ChildPropertyDetailsActivity>

    /**
     * Tracking uses the fixed category DEFAULT, and the empty sendImpression override means this
     * screen reports no impression.
     */
    override val trackingCategory: String get() = "DEFAULT"

    override fun sendImpression() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainComponentHolder.getInstance(this).inject(this)

        setContentView(R.layout.activity_property_details)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

        sendQuoteBottomSheetHelperLocal = SendQuoteBottomSheetHelper(this, localizer, vrsClient, tracker)

        // Without the extra the error is logged and onCreate returns, leaving the image and
        // description empty.
        val conversation = intent.getSerializableExtra("CONVERSATION_MODEL") as Conversation?
        if (conversation == null) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "Conversation was not set properly"))
            return
        }

        ConversationUtil.setupActionButtons(this, true, conversation, false, conversationStateViewFactory)

        // Render the property image
        val imageView = findViewById<PhotoImageView>(R.id.property_image)
        PhotoImageRendererHelper.render(this, imageView, conversation.propertyImageUrl)

        // Format the property description and id with separate colors
        val propertyDescription = conversation.propertyDescription
        val propertyId = conversation.propertyId.toString()
        // For the description Beach House and id 42 this builds Beach House (42).
        val descriptionHelper = String.format("%s (%s)", propertyDescription, propertyId)

        val propertyDescriptionString = SpannableString(descriptionHelper)
        // Dark gray spans characters 0 up to the description length and light gray spans the rest;
        // in the example the first 11 characters are dark and the 5 characters of the space and
        // (42) are light.
        propertyDescriptionString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(baseContext, R.color.text_dark_gray)), 0, propertyDescription.length, 0)
        propertyDescriptionString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(baseContext, R.color.text_light_gray)), propertyDescription.length, propertyDescriptionString.length, 0)
        val propertyDescriptionView = findViewById<TextView>(R.id.property_description)
        propertyDescriptionView.text = propertyDescriptionString

    }

    override fun getSendQuoteBottomSheetHelper(): SendQuoteBottomSheetHelper<*> {
        return sendQuoteBottomSheetHelperLocal
    }

    override fun postSendQuoteSuccessCallback(conversation: Conversation, message: Conversation.Message) {
        // Uses the same child-conversation success handling as the payment breakdown screen.
        sendQuoteBottomSheetHelper.onSuccessCallbackForChildConversationActivity(this, conversation, message)
    }

    override fun getToolbarTitle(): String {
        return safelyGetStringExtra("CONVERSATION_TITLE")
    }

    override fun onBackPressed() {
        // While the bottom sheet wants the back press it consumes it; otherwise the activity
        // finishes with a slide-out animation.
        if (sendQuoteBottomSheetHelper.shouldInterceptBackButton()) {
            sendQuoteBottomSheetHelper.onBackPressed()
        } else {
            super.onBackPressed()
            slideOut()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The bottom sheet helper sees the result before the base class handles it.
        sendQuoteBottomSheetHelper.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private val TAG = ChildPropertyDetailsActivity::class.java.simpleName
    }
}
