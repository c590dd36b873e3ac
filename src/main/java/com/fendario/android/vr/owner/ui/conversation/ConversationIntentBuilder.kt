/*
 * Turns a conversation id string into an Intent. When the native-conversation feature is enabled
 * it opens the native conversation screen. Otherwise it opens a web view on that conversation's
 * web path and sets the navigation title to the messages string.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.content.Context
import android.content.Intent
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData
import com.fendario.android.vr.owner.ui.web.WebViewUtil
import com.fendario.android.vr.owner.ui.web.WebviewActivity
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.FeatureManager

object ConversationIntentBuilder : IntentBuilder {
    override fun build(context: Context, vrContext: VRContext, featureManager: FeatureManager, data: String): Intent {
        // Throws NumberFormatException if data is not a plain integer. For example, "1234" becomes
        // 1234.
        val conversationId = data.toInt()

        return if (featureManager.isEnabled(Feature.FEATURE_NATIVE_CONVERSATION)) {
            ConversationIntentData.Builder()
                .conversationId(conversationId)
                .buildIntent(context)
        } else {
            // The web path from ConversationActivity is turned into a full URL for the current
            // VRContext before being passed to the web view builder.
            WebviewActivity.INTENT_BUILDER.build(
                    context,
                    vrContext,
                    featureManager,
                    WebViewUtil.getWebViewUrl(vrContext, ConversationActivity.getWebPath(conversationId))
            ).apply {
                putExtra("NAV_TITLE", context.getString(R.string.ab_messages))
            }
        }
    }
}
