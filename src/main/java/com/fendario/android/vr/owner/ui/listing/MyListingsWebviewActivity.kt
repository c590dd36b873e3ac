/*
 * Shows the My Listings page in a webview under the My Listings navigation tab. It loads the URL
 * that MyListingsActivity or its intent builder passes in the WEBVIEW_PATH extra.
 */
package com.fendario.android.vr.owner.ui.listing

import android.os.Bundle
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.main.NavigationTab
import com.fendario.android.vr.owner.ui.web.WebviewActivity

class MyListingsWebviewActivity : WebviewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_mylistings)
        setNavigationTab(NavigationTab.MY_LISTINGS)

        val webViewPath: String = intent.getStringExtra("WEBVIEW_PATH")
        setupWebviewActivity(webViewPath)
    }

    override fun getToolbarTitle(): String = getTranslation(Translation.NAVIGATION_MY_LISTINGS)

    override fun onBackPressed() {
        // Back first steps through the webview's page history and leaves the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
