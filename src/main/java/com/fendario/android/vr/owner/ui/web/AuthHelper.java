package com.fendario.android.vr.owner.ui.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.application.VRContext;

/**
 * Takes over the session of the web sign-in. When the sign-in page succeeds, the site sets plain
 * cookies on the web domain ({@code https://<VRContext.getDomain()>/}), one value each:
 * <ul>
 *     <li>{@code vr_refresh_token}: the refresh token, stored as {@code auth_refresh_token}
 *     (required; without it nothing is stored)</li>
 *     <li>{@code vr_access_token}: a first access token, stored as {@code auth_access_token}</li>
 *     <li>{@code vr_owner_id}: the owner id (a number), stored as {@code owner_id}</li>
 *     <li>{@code vr_session_id}: the web session id, stored as {@code web_session_id}</li>
 *     <li>{@code nocdevice}: the device id, stored as {@code device_id} (the cookie that
 *     VRAppContext.cleanupOnLogout sets again from it)</li>
 * </ul>
 * e.g. {@code Set-Cookie: vr_refresh_token=r-123; Path=/}. Cookies that are missing leave their
 * preference unchanged.
 */
public class AuthHelper {
    private static final String TAG = AuthHelper.class.getSimpleName();

    static final String COOKIE_REFRESH_TOKEN = "vr_refresh_token";
    static final String COOKIE_ACCESS_TOKEN = "vr_access_token";
    static final String COOKIE_OWNER_ID = "vr_owner_id";
    static final String COOKIE_SESSION_ID = "vr_session_id";
    static final String COOKIE_DEVICE_ID = "nocdevice";

    private final VRSharedPreferences sharedPreferences;
    private final VRContext vrContext;

    public AuthHelper(VRSharedPreferences sharedPreferences, VRContext vrContext) {
        this.sharedPreferences = sharedPreferences;
        this.vrContext = vrContext;
    }

    /**
     * Reads the sign-in cookies of the web domain and stores the tokens they carry.
     */
    public void extractTokensFromCookie() {
        String cookieString = CookieManager.getInstance().getCookie(WebViewUtil.getWebViewUrl(vrContext, "/"));
        String refreshToken = getCookieValue(cookieString, COOKIE_REFRESH_TOKEN);
        if (TextUtils.isEmpty(refreshToken)) {
            Log.w(TAG, "no refresh token in the cookies of " + vrContext.getDomain());
            return;
        }
        sharedPreferences.putString("auth_refresh_token", refreshToken);

        String accessToken = getCookieValue(cookieString, COOKIE_ACCESS_TOKEN);
        if (!TextUtils.isEmpty(accessToken)) {
            sharedPreferences.putString("auth_access_token", accessToken);
        }
        String ownerId = getCookieValue(cookieString, COOKIE_OWNER_ID);
        if (!TextUtils.isEmpty(ownerId)) {
            try {
                sharedPreferences.putLong("owner_id", Long.parseLong(ownerId));
            } catch (NumberFormatException e) {
                Log.w(TAG, "owner id cookie is not a number: " + ownerId);
            }
        }
        String sessionId = getCookieValue(cookieString, COOKIE_SESSION_ID);
        if (!TextUtils.isEmpty(sessionId)) {
            sharedPreferences.putString("web_session_id", sessionId);
        }
        String deviceId = getCookieValue(cookieString, COOKIE_DEVICE_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            sharedPreferences.putString("device_id", deviceId);
        }
        Log.d(TAG, "stored the tokens of the web sign-in");
    }

    /**
     * The value of the named cookie in a "name=value; name2=value2" string, or null.
     */
    private static String getCookieValue(String cookieString, String name) {
        if (cookieString == null) {
            return null;
        }
        for (String cookie : cookieString.split(";")) {
            int separator = cookie.indexOf('=');
            if (separator > 0 && cookie.substring(0, separator).trim().equals(name)) {
                return cookie.substring(separator + 1).trim();
            }
        }
        return null;
    }
}
