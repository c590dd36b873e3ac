/*
 * Builds HTTPS page URLs from the context's domain and normalizes the WebView user agent so that
 * it ends with exactly one app tag and version. setAndSaveWebViewUserAgent applies the normalized
 * agent to a WebView and stores it in preferences under a fixed key.
 * getNativeUserAgent(VRSharedPreferences) reads that key back and runs it through the same
 * normalization, so rewriting it again gives the same string. sendJSWhenReady wraps script so that
 * it runs once the page's readyState is complete.
 */
package com.fendario.android.vr.owner.ui.web;

import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.utils.StringUtils;

public final class WebViewUtil {

    private static final String TAG = "WebViewUtil";

    private WebViewUtil() {
    }


    public static String getWebViewUrl(final VRContext vrContext, final String portion) {
        return "https://" + vrContext.getDomain() + portion;
    }

    public static void setAndSaveWebViewUserAgent(final WebView myWebView, final VRSharedPreferences vrSharedPreferences) {
        if (myWebView != null) {
            WebSettings webSettings = myWebView.getSettings();
            String webViewUserAgent = getNativeUserAgent(webSettings.getUserAgentString());
            // The string that is stored is the one applied to the WebView, so later reads through
            // getNativeUserAgent(VRSharedPreferences) match what the WebView sends.
            vrSharedPreferences.putString("com.fendario.android.vr.owner", webViewUserAgent);
            webSettings.setUserAgentString(webViewUserAgent);
        }
    }

    public static String getNativeUserAgent(final VRSharedPreferences vrSharedPreferences) {
        return getNativeUserAgent(vrSharedPreferences.getString("com.fendario.android.vr.owner"));
    }

    private static String getNativeUserAgent(final String incomingUserAgent) {
        if (incomingUserAgent == null) {
            Log.e(TAG, "user agent is null");
            return "";
        }

        StringBuilder newUserAgent = new StringBuilder(StringUtils.removeNonAscii(incomingUserAgent));
        // drop a previously appended native section (and the space before it)
        int startOfNativeSection = newUserAgent.indexOf("VROwnerApp Android NOC");
        // The > 0 test also keeps delete from starting at index -1, but it means a tag at position
        // 0 stays and a second copy is appended. For example, "Mozilla/5.0 X VROwnerApp Android
        // NOC 8.5.1" is cut back to "Mozilla/5.0 X" and re-tagged, which gives the same string.
        if (startOfNativeSection > 0) {
            newUserAgent.delete(startOfNativeSection - 1, newUserAgent.length());
        }
        newUserAgent.append(" ")
                .append("VROwnerApp Android NOC")
                .append(" ")
                .append("8.5.1");
        return newUserAgent.toString();
    }

    /**
     * send JS event when the page is ready to execute a piece of code
     *
     * @param js code
     */
    public static void sendJSWhenReady(final String js, final WebView webView) {
        // The script is inlined twice: it runs at once if the document is already complete, and
        // otherwise from a readystatechange listener that checks again, because that event also
        // fires for the interactive state.
        webView.evaluateJavascript("if (document.readyState == \"complete\") { "
                        + " "
                        + js
                        + " } "
                        + "else {"
                        + "   document.addEventListener('readystatechange', function () {"
                        + "       if (document.readyState == \"complete\") { "
                        + js
                        + "        }"
                        + "   });"
                        + "}",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.i(TAG, value);
                    }
                }
        );
    }

}
