package com.fendario.android.vr.owner.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendario.android.vr.owner.Constants;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.base.IntentBuilder;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.fendario.android.vr.owner.utils.FeatureManager;

/**
 * Shows a page of the web site inside the app. Extras: "WEBVIEW_PATH" (the URL), "NAV_TITLE" (the
 * toolbar title), "NAV_POSITION" (the selected tab), "NAV_HIDE" (no bottom navigation, see
 * BaseActivity) and "TOOLBAR_STYLE" (a Constants.ToolbarStyle).
 * <p>
 * Subclasses set their own layout after super.onCreate and then call setupWebviewActivity(url)
 * themselves; a layout that hosts the page holds a VRWebView {@code vr_webview} (see
 * layout/webview_content.xml).
 */
public class WebviewActivity extends BaseActivity {
    private static final String TAG = WebviewActivity.class.getSimpleName();

    /**
     * Opens the given URL in a WebviewActivity.
     */
    public static IntentBuilder INTENT_BUILDER = new IntentBuilder() {
        @Override
        public Intent build(Context context, VRContext vrContext, FeatureManager featureManager, String url) {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("WEBVIEW_PATH", url);
            return intent;
        }
    };

    public AuthHelper authHelper;

    protected WebView webView;
    private String url;

    /**
     * When true, setupWebviewActivity only prepares the web view and the subclass calls
     * loadWebView itself.
     */
    private final boolean loadsWebViewItself;

    public WebviewActivity() {
        this(false);
    }

    public WebviewActivity(boolean loadsWebViewItself) {
        this.loadsWebViewItself = loadsWebViewItself;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainComponentHolder.getInstance(this).inject(this);
        // Only the plain web screen sets its layout here; subclasses set theirs after this call.
        if (getClass() == WebviewActivity.class) {
            setContentView(R.layout.activity_webview);
            setupWebviewActivity(getIntent().getStringExtra("WEBVIEW_PATH"));
        }
    }

    /**
     * Binds the web view of the current layout, applies the navigation extras and, unless the
     * subclass loads the page itself, loads the URL. A null URL loads nothing.
     */
    protected void setupWebviewActivity(String url) {
        this.url = url;
        webView = findViewById(R.id.vr_webview);

        Intent intent = getIntent();
        if (intent.hasExtra("NAV_POSITION")) {
            NavigationTab tab = NavigationTab.Companion.getTabByPosition(intent.getIntExtra("NAV_POSITION", 0));
            if (tab != null) {
                setNavigationTab(tab);
            }
        }
        if (intent.getSerializableExtra("TOOLBAR_STYLE") instanceof Constants.ToolbarStyle) {
            setToolbarBehavior((Constants.ToolbarStyle) intent.getSerializableExtra("TOOLBAR_STYLE"));
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebViewUtil.setAndSaveWebViewUserAgent(webView, sharedPreferences);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar();
            }
        });

        if (!loadsWebViewItself) {
            loadWebView();
        }
    }

    /**
     * Loads the URL given to setupWebviewActivity.
     */
    protected void loadWebView() {
        if (url == null) {
            Log.w(TAG, "no url to load");
            return;
        }
        showProgressBarDelayed();
        webView.loadUrl(url);
    }

    @Override
    public String getToolbarTitle() {
        return safelyGetStringExtra("NAV_TITLE");
    }
}
