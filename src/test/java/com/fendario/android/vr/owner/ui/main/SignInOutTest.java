/*
 * Robolectric tests of the session lifecycle: the web sign-in page passing its tokens to the app
 * through cookies, refreshing an access token the server no longer accepts, signing out after a
 * second rejection while device settings survive, and the settings menu's logout row. Session
 * state is read from AppTestRule.prefs() and from the fake server's core area, whose sessions hold
 * the access tokens the server accepts. Background work is started directly and then polled with
 * waitUntil.
 */
package com.fendario.android.vr.owner.ui.main;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor;
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService;
import com.fendario.android.vr.owner.system.tracking.TrackingJobService;
import com.fendario.android.vr.owner.ui.profile.ProfileSubActivityLauncher;
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemModel;
import com.fendario.android.vr.owner.ui.profile.model.ProfileMenuItemGenerator;
import com.fendario.android.vr.owner.ui.web.WebviewActivity;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in (job 3), the token refresh it leads to, and sign-out (job 4). */
@RunWith(RobolectricTestRunner.class)
public class SignInOutTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void webSignInStoresTheTokensOfItsCookie() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView web = login.findViewById(R.id.vr_webview);
        // The sign-in screen starts by loading the web login page.
        assertEquals("https://rentals.fendario.com/login", shadowOf(web).getLastLoadedUrl());

        // The sign-in form, sent as the web view would; its cookies land in the web view's store.
        Response page = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder()
                .url(app.server.baseUrl() + "login")
                .post(new FormBody.Builder().add("username", "owner@example.com").add("password", "owner-pass-1").build())
                .build()).execute();
        for (String cookie : page.headers("Set-Cookie")) {
            // Copying the cookies into CookieManager puts them where the web view's client can
            // find them.
            CookieManager.getInstance().setCookie("https://rentals.fendario.com/", cookie);
        }
        // Reporting the redirect target as a page start is what makes the screen take the tokens
        // from the cookies, store them with the owner id, and finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://rentals.fendario.com" + page.header("Location"), null);

        assertTrue(login.isFinishing());
        assertEquals("refresh-token-2", AppTestRule.prefs().getString("auth_refresh_token", null));
        assertEquals("access-token-3", AppTestRule.prefs().getString("auth_access_token", null));
        assertEquals(1001L, AppTestRule.prefs().getLong("owner_id", 0));
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnce() {
        app.signIn();
        // Removing the session's first access token makes the stored one fail; one refresh request
        // then follows and access-token-2 is stored.
        app.server.area("core").getAsJsonArray("sessions").get(0).getAsJsonObject().getAsJsonArray("access_tokens").remove(0);
        fetchNavigation();
        // The navigation result being stored under v3_navigation shows the retried request went
        // through.
        AppTestRule.waitUntil(() -> AppTestRule.prefs().contains("v3_navigation"));
        assertEquals(1, app.server.count("POST", "/api/owner/v1/access_token"));
        assertEquals("access-token-2", AppTestRule.prefs().getString("auth_access_token", null));
    }

    @Test
    public void secondRejectionSignsOutButKeepsTheDeviceSettings() {
        app.signIn().features("NativeListings=F");
        AppTestRule.prefs().edit().putString("override_web_view_url_domain", "web.example.org").commit();
        // add replaces the sessions member with an empty array, so both the access token and the
        // refresh are rejected.
        app.server.area("core").add("sessions", new JsonArray());
        fetchNavigation();
        AppTestRule.waitUntil(() -> !AppTestRule.prefs().contains("auth_refresh_token"));
        // Sign-out clears the refresh token but keeps the API base URL, the web view domain
        // override and the feature map.
        assertEquals(app.server.baseUrl(), AppTestRule.prefs().getString(DynamicHostInterceptor.API_BASE_URL_KEY, null));
        assertEquals("web.example.org", AppTestRule.prefs().getString("override_web_view_url_domain", null));
        assertTrue(AppTestRule.prefs().getString("feature_map_key", "").contains("NativeListings=F"));
    }

    @Test
    public void logoutRowSignsOutAndReturnsToStart() {
        app.signIn();
        WebviewActivity screen = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("WEBVIEW_PATH", "https://rentals.fendario.com/account")).setup().get();
        // The service serves only as an injection target, to get a trackingEventSender from the
        // app's component.
        TrackingJobService graph = new TrackingJobService();
        MainComponentHolder.getInstance(screen).inject(graph);
        MoreMenuItemModel logout = null;
        // Picks the SETTINGS row whose URL ends in /logout; if several match the last wins, and if
        // none match logout stays null.
        for (MoreMenuItemModel row : new ProfileMenuItemGenerator().translateNavigationList(screen.vrContext, "SETTINGS", false).getItems()) {
            if (row.getUrl() != null && row.getUrl().endsWith("/logout")) {
                logout = row;
            }
        }

        // Following the logout row ends the server session, clears the refresh token and restarts
        // MainActivity.
        new ProfileSubActivityLauncher(screen, graph.trackingEventSender, screen.vrsClient).launchAppropriateSubWebViewActivity(logout);

        Intent restart = MainActivityTest.next(screen);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(AppTestRule.prefs().contains("auth_refresh_token"));
        assertEquals(0, app.server.area("core").getAsJsonArray("sessions").size());
    }

    private static void fetchNavigation() {
        // Starts the navigation fetch once; callers poll prefs for its outcome.
        Robolectric.buildService(NavigationIntentService.class, new Intent()).create().startCommand(0, 1);
    }
}
