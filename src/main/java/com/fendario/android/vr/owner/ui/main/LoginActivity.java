/*
 * Shows the web login page in a VRWebView and closes itself once the user has signed in. onCreate
 * injects dependencies, checks the app version, and wires the debug button, swipe-to-refresh and
 * the WebView callbacks. It then builds the login URL, which onResume loads on every resume. The
 * WebViewClient checks each page start; when navigation reaches a known host outside /login,
 * AuthHelper extracts the tokens from cookies and the activity finishes. Error callbacks set
 * pageHasError, which onPageFinished reads and clears to decide whether to run the debug-only
 * fast-login script.
 */
package com.fendario.android.vr.owner.ui.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fendario.android.vr.owner.BuildConfig;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.model.URLPath;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.system.synchronization.AppVersionCheck;
import com.fendario.android.vr.owner.ui.debug.DebugActivity;
import com.fendario.android.vr.owner.ui.web.AuthHelper;
import com.fendario.android.vr.owner.ui.web.VRWebView;
import com.fendario.android.vr.owner.ui.web.WebViewUtil;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    protected VRSClient vrsClient;
    protected VRSharedPreferences sharedPreferences;
    protected AuthHelper authHelper;
    protected VRContext vrAppContext;

    /**
     * Static, so every LoginActivity instance shares it. When set, it runs once after the next
     * successful page load in a debug build and is then cleared.
     */
    public static String javascriptToExecuteAfterLoad;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;
    private String url;
    private VRWebView webView;

    /**
     * Starts at creation time, so the first press always leaves debugPressCount at 1: either 0 + 1
     * inside the 5-second window, or a reset to 1 outside it.
     */
    private long lastDebugPressTime = System.currentTimeMillis();
    private int debugPressCount;
    /**
     * Set by any error callback during a load and reset in onPageFinished, so it describes only
     * the load that just finished.
     */
    private boolean pageHasError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before init, because init and initWebSettings read vrsClient,
        // sharedPreferences and vrAppContext.
        MainComponentHolder.getInstance(this).inject(this);
        if (BuildConfig.DEBUG_MODE && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setContentView(R.layout.activity_login);

        // init creates the WebView, so it must run before initWebSettings, which sets the user
        // agent on that WebView.
        init();
        initWebSettings();
    }

    private void init() {
        //Checks the app version
        AppVersionCheck versionCheck = new AppVersionCheck(this, vrsClient, sharedPreferences);
        versionCheck.checkVersion();
        setDebugButton();
        setupLoginActivity();
    }

    private void setupLoginActivity() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        // Pull-to-refresh reloads the current page and keeps the spinner showing until
        // onPageFinished turns it off.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        this.progressBar = findViewById(R.id.loadingPanel);
        createAndConfigureWebView();

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void initWebSettings() {
        url = "https://" + vrAppContext.getDomain() + "/login";
        WebViewUtil.setAndSaveWebViewUserAgent(webView, sharedPreferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login page is reloaded from scratch each time the activity resumes, including on
        // return from DebugActivity. The progress bar stays visible until onPageFinished.
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks WebView history only on the forgot-password page. Anywhere else, including
        // the login page itself, finishAffinity closes this activity together with the activities
        // below it in the task that share its affinity.
        if (webView != null && webView.canGoBack() && URLPath.FORGOT.isContainedInURL(webView.getUrl())) {
            // On the forgot-password page, navigate backwards in the WebView history
            webView.goBack();
        } else {
            this.finishAffinity();
        }
    }

    @SuppressWarnings("SetJavaScriptEnabled")
    @JavascriptInterface
    private void createAndConfigureWebView() {
        pageHasError = false;
        webView = findViewById(R.id.vr_webview);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                Log.d(TAG, msg.message() + " -- From line " + msg.lineNumber() + " of " + msg.sourceId());
                return true;
            }
        });
        // JavaScript must stay enabled for the login form and for the scripts queued by
        // setupFastLoginDebug.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After a failed load the UI is restored the same way, but the fast-login script
                // is skipped. The error callbacks also fire for failing subresources, so one
                // broken resource is enough to skip it.
                if (pageHasError) {
                    pageHasError = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    super.onPageFinished(view, url);
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    setupFastLoginDebug(webView);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Once navigation leaves the login page on a known host, the login is done:
                // extract the tokens and close this activity
                if (!url.contains("/login") && (url.contains(vrAppContext.getDomain()) || url.contains("integ.internal.example") || url.contains("rentals.example"))) {
                    webView.stopLoading();
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    authHelper.extractTokensFromCookie();
                    LoginActivity.this.finish();
                    // Zero animation ids remove the close transition, so the screen underneath
                    // appears immediately.
                    LoginActivity.this.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageHasError = true;
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
                pageHasError = true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error statuses count as failures too, even though a response body still
                // arrives.
                pageHasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (BuildConfig.DEBUG_MODE) {
                    handler.proceed(); // IGNORE SSL on debug mode
                } else {
                    // In release builds any certificate error cancels the request.
                    handler.cancel();
                }
            }
        });
    }

    /**
     * Debug builds only. After a successful load, this injects a script that fires when the
     * primary login button is touched with an empty password. The script fills in a test password
     * and turns the typed username into a test-account email built from it.
     */
    private static void setupFastLoginDebug(WebView webView){
        if (BuildConfig.DEBUG_MODE) {
            String jsScript = "if ($('.login-form-btn-primary').length > 0) {\n" +
                    "    var fastLogin = function() {\n" +
                    "        if ($('.js-password').val().length == 0) {\n" +
                    "            $('.js-password').val('PLACEHOLDER_PASSWORD');\n" +
                    "            var ownerId = $('.js-username').val();\n" +
                    "            $('.js-username').val('owner' + ownerId + '@owner-test.example');\n" +
                    "        }\n" +
                    "    }\n" +
                    "    $('.login-form-btn-primary').on('touchstart', fastLogin);\n" +
                    "}";
            WebViewUtil.sendJSWhenReady(jsScript, webView);
            // The pending static script is sent after the fast-login script and then cleared, so
            // it runs only once.
            if (javascriptToExecuteAfterLoad != null) {
                WebViewUtil.sendJSWhenReady(javascriptToExecuteAfterLoad, webView);
                javascriptToExecuteAfterLoad = null;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setDebugButton() {
        if (BuildConfig.DEBUG_MODE) {
            Button debugButton = findViewById(R.id.debugButton);
            // Eight presses, each within 5 seconds of the previous one, open DebugActivity. For
            // example, presses at 0, 1, …, 7 seconds reach a count of 8 on the eighth press, while
            // any gap over 5 seconds restarts the count at 1.
            debugButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        long currentPressTime = System.currentTimeMillis();
                        if ((currentPressTime - lastDebugPressTime) > 5000) {
                            debugPressCount = 1;
                        } else {
                            debugPressCount += 1;
                        }
                        lastDebugPressTime = currentPressTime;
                        if (debugPressCount >= 8) {
                            debugPressCount = 0;
                            Intent debugActivity = new Intent(LoginActivity.this, DebugActivity.class);
                            LoginActivity.this.startActivity(debugActivity);
                            // Only the eighth press is consumed. Earlier presses return false, so
                            // the button keeps its normal touch handling.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }
}
