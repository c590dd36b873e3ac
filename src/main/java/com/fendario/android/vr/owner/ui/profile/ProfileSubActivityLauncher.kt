/*
 * Routes a tapped profile menu item to one of three places: an external browser, a logout
 * sequence, or an in-app web view. It can also open a nested profile sub-screen for a navigation
 * key. The logout path shows progress, then sends all queued tracking events, then logs out
 * through VRSClient and hides progress on either outcome. The web view and sub-screen launches
 * build explicit intents that carry the profile tab position and a back-arrow toolbar style, and
 * start them with a slide-in transition.
 */
package com.fendario.android.vr.owner.ui.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.main.NavigationTab
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemModel
import com.fendario.android.vr.owner.ui.profile.model.logout
import com.fendario.android.vr.owner.ui.web.WebviewActivity
import com.fendario.android.vr.owner.utils.startActivityWithSlideIn

class ProfileSubActivityLauncher(private val baseActivity: BaseActivity, private val trackingEventSender: TrackingEventSender, private val vrsClient: VRSClient) {
    private val TAG = ProfileSubActivityLauncher::class.java.simpleName

    fun launchAppropriateSubWebViewActivity(model: MoreMenuItemModel) {
        // The external check comes first, so an item flagged both external and logout opens the
        // browser and never logs out.
        if (model.isExternalURL) {
            Log.d(TAG, "onClick: logout")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.url))
            // The flag starts the browser in its own task rather than on top of this activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Prefer Chrome, fall back to any app that can open the URL
            intent.setPackage("com.android.chrome")
            try {
                baseActivity.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                // With no package set, the intent becomes implicit, so the system may resolve it
                // to any app that handles ACTION_VIEW for this URI.
                intent.setPackage(null)
                baseActivity.startActivity(intent)
            }

        } else if (model.logout) {
            Log.d(TAG, "onClick: logout")
            sendEventsThenLogout()
        } else {
            Log.d(TAG, "onClick: non-logout web")
            launchWeb(model)
        }
    }

    private fun sendEventsThenLogout() {
        baseActivity.showProgressBarDelayed()
        // Both callbacks continue into logout, so a failed tracking send never blocks logging out;
        // it only ensures the send is attempted before the session ends.
        trackingEventSender.sendAll(baseActivity, object : ResponseHandler<Void> {
            override fun onSuccess(response: Void?) {
                sendingEventsIsDoneNowLogout()
            }

            override fun onFailure(t: Throwable) {
                sendingEventsIsDoneNowLogout()
            }
        })
    }

    private fun sendingEventsIsDoneNowLogout() {
        Log.d(TAG, "send events before logout done")
        // Logout runs before the progress bar is hidden, so the indicator stays up for the whole
        // sequence.
        vrsClient.logout()
        baseActivity.hideProgressBar()
        Log.d(TAG, "logout AND tracking events sending is complete")
    }

    /**
     * An item with a null url is ignored without any feedback; its label, which may be null,
     * becomes the web view title.
     */
    fun launchWeb(moreMenuItemModel: MoreMenuItemModel) {
        val url = moreMenuItemModel.url
        if (url != null) {
            launchWeb(url, moreMenuItemModel.label)
        }
    }

    fun launchWeb(url: String, title: String?) {
        Log.d(TAG, "launchWeb to $title at url $url")
        // The extra keys are plain string literals, so renaming one means changing it wherever
        // that extra is read.
        val intent = Intent(baseActivity, WebviewActivity::class.java)
        intent.putExtra("WEBVIEW_PATH", url)
        intent.putExtra("NAV_TITLE", title)
        intent.putExtra("NAV_POSITION", NavigationTab.PROFILE.position)
        intent.putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
        startActivityWithSlideIn(baseActivity, intent)
    }

    fun launchSubActivityFor(moreMenuItemModel: MoreMenuItemModel) {
        launchSubActivityFor(moreMenuItemModel.menuID)
    }

    /**
     * Opens another ProfileSubActivity one menu level down; the key is what ProfileSubAdapter
     * passes to ProfileMenuItemGenerator to pick that screen's item list.
     */
    fun launchSubActivityFor(navigationKey: String) {
        val intent = Intent(baseActivity, ProfileSubActivity::class.java)
        intent.putExtra("NAVIGATION_KEY", navigationKey)
        intent.putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
        intent.putExtra("NAV_POSITION", NavigationTab.PROFILE.position)
        startActivityWithSlideIn(baseActivity, intent)
    }
}
