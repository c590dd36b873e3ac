package com.fendario.android.vr.owner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendario.android.vr.owner.ui.inbox.InboxActivity;
import com.fendario.android.vr.owner.ui.main.LoginActivity;
import com.fendario.android.vr.owner.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, against the stand-in VRS server: the manifest's launcher
 * (OwnerApplication, then MainActivity), the web sign-in, then the first screen, whose rows it prints.
 * Run it with the README's start command; the test run does not include it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule public AppTestRule app = new AppTestRule();

    @Test
    public void start() throws Exception {
        Intent launcher = AppTestRule.context().getPackageManager()
                .getLaunchIntentForPackage(AppTestRule.context().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();

        // No tokens yet: MainActivity asks for the sign-in screen. The host's part is the browser's:
        // send the sign-in form, keep its cookies and follow its redirect.
        Intent signIn = shadowOf(main.get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        WebView web = login.findViewById(R.id.vr_webview);
        System.out.println("Sign-in page: " + shadowOf(web).getLastLoadedUrl());
        Response page = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder()
                .url(app.server.baseUrl() + "login")
                .post(new FormBody.Builder().add("username", "owner@example.com").add("password", "owner-pass-1").build())
                .build()).execute();
        String site = shadowOf(web).getLastLoadedUrl().replace("/login", "");
        for (String cookie : page.headers("Set-Cookie")) {
            CookieManager.getInstance().setCookie(site + "/", cookie);
        }
        shadowOf(web).getWebViewClient().onPageStarted(web, site + page.header("Location"), null);
        shadowOf(main.get()).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        main.pause().resume();

        // Signed in: MainActivity checks in and routes to the first screen.
        Intent[] first = new Intent[1];
        waitUntil(() -> (first[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, first[0]).setup().get();
        waitUntil(() -> !((SwipeRefreshLayout) inbox.findViewById(R.id.swipe_container)).isRefreshing());
        RecyclerView list = inbox.findViewById(R.id.inbox_message_recyclerview);
        System.out.println(inbox.getSupportActionBar().getTitle() + ": " + list.getAdapter().getItemCount() + " conversations");
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            System.out.println("  " + row.toString().trim());
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
