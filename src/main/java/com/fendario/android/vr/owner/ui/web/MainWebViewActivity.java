package com.fendario.android.vr.owner.ui.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.URLPath;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.model.WebviewTiming;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.UrlUtils;

/**
 * The web-only main screen, used instead of the native screens while
 * Feature.FEATURE_WEBVIEW_SAFETY_FALLBACK is on. It opens the intent's URL (e.g. the conversation
 * of a tapped notification), else the web inbox, and keeps every page of the web site inside.
 */
public class MainWebViewActivity extends AppCompatActivity {

    protected UrlUtils urlUtils;
    protected VRSClient vrsClient;
    protected WebviewTiming webviewTiming;
    protected VRSharedPreferences sharedPreferences;
    protected Localizer localizer;
    protected AuthHelper authHelper;
    protected VRContext vrContext;
    protected FeatureManager featureManager;

    private VRWebView webView;
    private String homeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainComponentHolder.getInstance(this).inject(this);
        setContentView(R.layout.activity_main_webview);

        homeUrl = WebViewUtil.getWebViewUrl(vrContext, "/" + URLPath.INBOX.page);
        webView = findViewById(R.id.vr_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebViewUtil.setAndSaveWebViewUserAgent(webView, sharedPreferences);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // intent:// links of the site point back at one of its pages.
                if (UrlUtils.isIntentUrl(url)) {
                    view.loadUrl(urlUtils.parseIntentUrl(url, homeUrl));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A sign-in done inside this screen renews the stored tokens.
                if (url != null && url.contains(vrContext.getDomain()) && !URLPath.LOGIN.isContainedInURL(url)) {
                    authHelper.extractTokensFromCookie();
                }
            }
        });

        String url = getIntent().getDataString();
        webView.loadUrl(url != null ? url : homeUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webviewTiming.setTimeout();
    }

    /**
     * Coming back after the page's refresh interval (see URLPath) reloads it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String url = webView.getUrl();
        if (url != null && webviewTiming.shouldRefreshWebView(url)) {
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
