/*
 * Holds app-wide session state, mixing in-memory fields with values persisted through
 * VRSharedPreferences. The navigation model is parsed from stored JSON in the constructor and
 * replaced by updateV3Navigation. When nothing was stored, it falls back to
 * DefaultNavigationReader. The last viewed property is resolved from an in-memory override, then
 * the web view's personalization cookie, then stored preferences. cleanupOnLogout removes cookies
 * and preferences, writes the device cookie back, keeps a few settings, and resets the override.
 */
package com.fendario.android.vr.owner.system.application;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendario.android.vr.owner.dto.app.Navigation;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.system.synchronization.services.DefaultNavigationReader;
import com.fendario.android.vr.owner.ui.profile.model.ProfilePhotoUploadStatus;
import com.fendario.android.vr.owner.utils.VRNonFatalException;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.http.HttpDate;

public class VRAppContext implements VRContext {

    /**
     * Kept only in memory, so it is gone after the process ends.
     */
    private ProfilePhotoUploadStatus activeProfileUpload = null;
    private final VRSharedPreferences sharedPreferences;
    /**
     * When non-null, getLastPropertyViewed returns it directly without reading cookies.
     * setLastPropertyViewed sets it, and logout resets it to null.
     */
    private String lastPropertyViewedOverride;
    private int navInboxNotificationCount;
    private final Gson gson;
    private final Localizer localizer;
    private List<Navigation> v3NavModel;

    public VRAppContext(VRSharedPreferences sharedPreferences, Gson gson, Localizer localizer) {
        this.sharedPreferences = sharedPreferences;
        this.gson = gson;
        this.localizer = localizer;
        // When the key is missing, the empty default is parsed. A null result leaves v3NavModel
        // unset until getV3NavModel supplies the default.
        v3NavModel = gson.<List<Navigation>>fromJson(
                sharedPreferences.getString("v3_navigation", ""),
                new TypeToken<List<Navigation>>() {}.getType()
        );
    }

    @Override
    public void updateV3Navigation(List<Navigation> navigation) {
        // Persists first, so the same list is loaded by the constructor next time, then updates
        // the in-memory copy.
        sharedPreferences.putString("v3_navigation", gson.toJson(navigation));
        setV3NavModel(navigation);
    }

    private void setV3NavModel(List<Navigation> navigation) {
        this.v3NavModel = navigation;
    }

    @Override
    public String getDomain() {
        return sharedPreferences.getString(
                "override_web_view_url_domain",
                "rentals.fendario.com"
        );
    }

    @Override
    public void setDomain(String webViewDomain) {
        sharedPreferences.putString("override_web_view_url_domain", webViewDomain);
    }

    @Override
    public List<Navigation> getV3NavModel() {
        // Lazy fallback: the default navigation is built and cached on the first call when none
        // was stored. A non-fatal report records that the fallback happened.
        if (v3NavModel == null) {
            Log.d("VRAppContext", "getV3NavModel: set default navigation");
            Crashlytics.logException(new VRNonFatalException("set default navigation"));
            setV3NavModel(new DefaultNavigationReader().getDefaultNavigation(localizer));
        }
        return v3NavModel;

    }

    @Override
    public void setNavInboxNotificationCount(int navInboxNotificationCount) {
        this.navInboxNotificationCount = navInboxNotificationCount;
    }

    @Override
    public int getNavInboxNotificationCount() {
        return navInboxNotificationCount;
    }

    @Override
    public ProfilePhotoUploadStatus getActiveProfileUpload() {
        return activeProfileUpload;
    }

    @Override
    public void setActiveProfileUpload(ProfilePhotoUploadStatus profileUpload) {
        this.activeProfileUpload = profileUpload;
    }

    @Override
    public void setLastPropertyViewed(String propId) {
        lastPropertyViewedOverride = propId;
        // Also persisted, so the id is still available as the last fallback in
        // getLastPropertyViewed after a restart.
        sharedPreferences.putString( "last_viewed", propId );
    }

    @Override
    public void cleanupOnLogout() {
        // Removes the signed-out session's web view cookies before the device cookie below is
        // written again.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();

        // Writes the device id back as a nocdevice cookie on the current domain so it outlives the
        // wipe. Expires is 730 days ahead, e.g. time T plus 63,072,000,000 ms, formatted as an
        // HTTP date.
        if ( sharedPreferences.contains( "device_id" )) {
            long currentTimestampMillis = System.currentTimeMillis();
            long twoYearsTimeStampMillis = currentTimestampMillis + TimeUnit.DAYS.toMillis(730);
            String cookiePattern = "nocdevice=%s;Path=/;Expires=%s";
            String cookieValue = sharedPreferences.getString( "device_id" );
            String expires = HttpDate.format(new Date(twoYearsTimeStampMillis));

            String nocDeviceCookie = String.format(cookiePattern, cookieValue, expires);
            CookieManager.getInstance().setCookie(getDomain(), nocDeviceCookie);
        }

        // Flushes the cookie changes made above to storage.
        CookieSyncManager.getInstance().sync();

        lastPropertyViewedOverride = null;

        // These values are read before clear() so they can be written back after it.
        String webViewDomain = sharedPreferences.getString( "override_web_view_url_domain" );

        boolean debug = sharedPreferences.getBoolean( "debug_feature_key", false );
        String features = sharedPreferences.getString("feature_map_key");
        String apiBaseUrl = sharedPreferences.getString(DynamicHostInterceptor.API_BASE_URL_KEY);

        // Wipes every other key, including device_id; the domain override, the feature map with its
        // debug lock and the API base URL are put back.
        sharedPreferences.clear();
        restore("override_web_view_url_domain", webViewDomain);
        restore("feature_map_key", features);
        restore(DynamicHostInterceptor.API_BASE_URL_KEY, apiBaseUrl);
        sharedPreferences.putBoolean("debug_feature_key", debug);
    }

    /**
     * Skips null, so a key that was absent before the wipe stays absent.
     */
    private void restore(String key, String value) {
        if (value != null) {
            sharedPreferences.putString(key, value);
        }

    }

    @Override
    public String getLastPropertyViewed() {
        String lastPropertyViewedId;

        // Only the preference fallback is cached as the override. A cookie value is read again on
        // each call while the override is null.
        if (lastPropertyViewedOverride == null) {
            lastPropertyViewedId = getPropertyIDFromCookie();

            if ( TextUtils.isEmpty(lastPropertyViewedId) ) {
                lastPropertyViewedId = sharedPreferences.getString("last_viewed", "");
                setLastPropertyViewed(lastPropertyViewedId);
            }
        } else {
            lastPropertyViewedId = lastPropertyViewedOverride;
        }

        return lastPropertyViewedId;
    }

    @Override
    public Long getLongLastPropertyViewed() {
        // An empty id from the final fallback makes parseLong throw NumberFormatException.
        return Long.parseLong(getLastPropertyViewed());
    }

    // Reads the last viewed property id from the "lr=" entry of the personalization cookie.
    private String getPropertyIDFromCookie() {
        // Uses the same key and default as getDomain.
        String domain = sharedPreferences.getString("override_web_view_url_domain", "rentals.fendario.com");
        String cookieString = CookieManager.getInstance().getCookie(domain);

        if (cookieString == null) {
            return "";
        }

        // The cookie string holds name=value pairs separated by ';'. Each piece is parsed alone
        // and only its first parsed cookie is kept.
        String[] rawCookieParams = cookieString.split(";");
        List<HttpCookie> cookies = new ArrayList<>();

        for (String rawCookieParam : rawCookieParams) {
            List<HttpCookie> cookie = HttpCookie.parse(rawCookieParam);
            cookies.add(cookie.get(0));
        }

        final String COOKIE_BASE_NAME_PERSONALIZATION = "nocpers";

        String value = null;
        // The loop does not stop on a match, so if nocpers appears more than once the last value
        // wins.
        for (HttpCookie cookie : cookies) {
            switch (cookie.getName().toLowerCase()) {
                case COOKIE_BASE_NAME_PERSONALIZATION:
                    value = cookie.getValue();
                    break;
                default:
                    break;
            }
        }

        String lastViewedId = "";
        if (value != null) {

            // Entries are split on '|' and the first one starting with lr= is used, e.g. lr=12345
            // gives 12345.
            for (String pValue : Arrays.asList(value.split("\\|"))) {
                String entry = pValue.trim();
                if (entry.toLowerCase().startsWith("lr=")) {
                    lastViewedId = entry.substring(3);
                    // The values 0 and -1 mean no property and give an empty result.
                    if ( lastViewedId.equals("0") || lastViewedId.equals("-1")) {
                        lastViewedId = "";
                    }
                    break;
                }
            }
        }
        return lastViewedId;
    }
}
