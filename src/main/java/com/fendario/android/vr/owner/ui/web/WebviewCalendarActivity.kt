/*
 * Calendar tab screen that loads the WEBVIEW_PATH extra into the web view prepared by
 * WebviewActivity. It titles the toolbar from the NAV_TITLE extra, or else from the translated
 * calendar label. Back steps through web history before it leaves the screen.
 */
package com.fendario.android.vr.owner.ui.web

import android.os.Bundle
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.main.NavigationTab

class WebviewCalendarActivity : WebviewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_calendar)

        setNavigationTab(NavigationTab.CALENDAR)

        // A missing extra gives null, which goes to setupWebviewActivity as it is.
        val url = intent.getStringExtra("WEBVIEW_PATH")
        setupWebviewActivity(url)
    }

    override fun getToolbarTitle(): String {
        return if (intent != null && intent.hasExtra("NAV_TITLE"))
            intent.getStringExtra("NAV_TITLE")
        else
            getTranslation(Translation.NAVIGATION_CALENDAR)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
