package com.fendario.android.vr.owner.system.network;

import android.text.TextUtils;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.ui.web.WebViewUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every API request with the app's user agent, the one the web views use (saved by
 * WebViewUtil.setAndSaveWebViewUserAgent when the sign-in page is set up). Until one is saved,
 * requests go out with OkHttp's own user agent.
 */
public class VRSHeadersInterceptor implements Interceptor {
    private final VRSharedPreferences sharedPreferences;

    public VRSHeadersInterceptor(VRSharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = WebViewUtil.getNativeUserAgent(sharedPreferences);
        if (!TextUtils.isEmpty(userAgent)) {
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}
