/*
 * Maps each DeepLinkAction to the IntentBuilder that makes its intent. Most actions reuse the
 * target activity's INTENT_BUILDER, and RELOAD and CLOSE both resolve to the inbox. The
 * external-web action first checks whether the URL resolves to an activity of this application,
 * and if so opens it in the in-app web view instead of an outside handler.
 */
package com.fendario.android.vr.owner.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkAction
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkAction.*
import com.fendario.android.vr.owner.system.application.OwnerApplication
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity
import com.fendario.android.vr.owner.ui.inbox.InboxActivity
import com.fendario.android.vr.owner.ui.listing.MyListingsActivity
import com.fendario.android.vr.owner.ui.profile.ProfileActivity
import com.fendario.android.vr.owner.ui.web.WebviewActivity

object DeepLinkUtil {
    /**
     * Builds an ACTION_VIEW, BROWSABLE intent for the URL so the package manager can say which
     * activities handle it.
     */
    private val EXTERNAL_WEB_INTENT_BUILDER = object : IntentBuilder {
        override fun build(context: Context, vrContext: VRContext, manager: FeatureManager, externalUrl: String) : Intent {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(externalUrl)

            val matches : List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0);
            var resolvedInApp = ArrayList<ResolveInfo>()

            for (info : ResolveInfo in matches) {
                val activityInfo : ActivityInfo = info.activityInfo
                val app : ApplicationInfo = activityInfo.applicationInfo
                // ApplicationInfo.className names the app's Application subclass, so a match
                // counts as in-app when that class is OwnerApplication.
                if (app.className == OwnerApplication::class.java.name) {
                    resolvedInApp.add(info)
                }
            }

            // The loop returns on its first pass, so any in-app match sends the URL to
            // WebviewActivity's builder, whichever match it was.
            for (resolveInfo : ResolveInfo in resolvedInApp) {
                return WebviewActivity.INTENT_BUILDER.build(context, vrContext, manager, externalUrl);
            }
            // Only a URL that no screen of this app handles leaves through the browsable view intent.
            return intent
        }
    }

    /**
     * The when is used as a value and has no else, so it must cover every DeepLinkAction; a new
     * action fails compilation until it gets a branch here.
     */
    fun getIntentBuilder(deepLinkAction: DeepLinkAction) : IntentBuilder {
            return when (deepLinkAction) {
                SHOW_CONVERSATION -> ConversationActivity.INTENT_BUILDER
                SHOW_CALENDAR -> CalendarActivity.INTENT_BUILDER
                SHOW_EXTERNAL_WEBVIEW -> EXTERNAL_WEB_INTENT_BUILDER
                SHOW_INAPP_WEBVIEW -> WebviewActivity.INTENT_BUILDER
                SHOW_INBOX -> InboxActivity.INTENT_BUILDER
                SHOW_LISTINGS -> MyListingsActivity.INTENT_BUILDER
                SHOW_ACCOUNT -> ProfileActivity.INTENT_BUILDER
                RELOAD -> InboxActivity.INTENT_BUILDER
                CLOSE -> InboxActivity.INTENT_BUILDER
            }
    }
}
