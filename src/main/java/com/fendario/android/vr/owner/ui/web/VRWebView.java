package com.fendario.android.vr.owner.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view the app's layouts use for its web pages (sign-in, in-app pages). Screens configure
 * it themselves.
 */
public class VRWebView extends WebView {

    public VRWebView(Context context) {
        super(context);
    }

    public VRWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VRWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
