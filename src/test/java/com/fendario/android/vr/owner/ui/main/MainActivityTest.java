/*
 * Robolectric tests of MainActivity's routing at launch. Without a session it opens sign-in;
 * signed in, it checks in with the server and opens the inbox; launched with a push notification
 * intent, it opens the notification's target and tracks it, or opens the web main screen with the
 * notification's URI when a server feature is on. Each test builds the activity with setup() and
 * uses next() to wait for and inspect the first screen it started.
 */
package com.fendario.android.vr.owner.ui.main;

import android.content.Intent;
import android.net.Uri;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.system.messaging.PushNotificationData;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity;
import com.fendario.android.vr.owner.ui.inbox.InboxActivity;
import com.fendario.android.vr.owner.ui.web.MainWebViewActivity;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.RecordedRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Start (job 1), opening from a push notification (job 2) and the router's targets. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void withoutRefreshTokenOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No signIn call, so there is no refresh token and the only way on is the sign-in screen.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void signedInChecksInThenOpensInbox() {
        app.signIn();
        // commit() writes synchronously so the stored locale is there before the activity reads
        // it; "fr_FR" is expected to come out as a locale with the language "fr" only.
        AppTestRule.prefs().edit().putString("VrAppLocale", "fr_FR").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(InboxActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(new Locale("fr"), main.localizer.getLocale());
        // Exactly one check-in request, and each one carries the OAuth header with the rule's
        // access token.
        assertEquals(1, app.server.count("POST", "/api/mobile/v1/checkin"));
        for (RecordedRequest request : app.server.requests()) {
            if (request.getPath().endsWith("/checkin")) {
                assertEquals("OAuth client_id=vrsapp, access_token=access-token-1", request.getHeader("Authorization"));
            }
        }
    }

    @Test
    public void notificationOpensItsTargetAndIsTracked() {
        app.signIn();
        // No conversation id and a SHOW_CALENDAR target, so the calendar is opened.
        MainActivity main = launch(notification(null, "SHOW_CALENDAR"));
        assertEquals(CalendarActivity.class.getName(), next(main).getComponent().getClassName());
        // Tracking the opened notification is sent asynchronously, so its request is polled for.
        AppTestRule.waitUntil(() -> app.server.count("POST", "/api/owner/v1/track_push_message") == 1);
    }

    @Test
    public void conversationNotificationOpensConversationOverInbox() {
        app.signIn();
        MainActivity main = launch(notification(42L, null));
        // Waits for the first start; the loop then drains every started intent, and a set is
        // compared so their order does not matter.
        next(main);
        Set<String> started = new HashSet<>();
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(InboxActivity.class.getName(), ConversationActivity.class.getName())), started);
    }

    @Test
    public void safetyFallbackOpensWebMainScreen() {
        app.signIn();
        // The first feature of the check-in reply acts as the fallback switch: when enabled, the
        // notification's data URI opens in MainWebViewActivity unchanged.
        JsonObject fallback = app.server.area("core").getAsJsonObject("checkin").getAsJsonArray("features")
                .get(0).getAsJsonObject();
        fallback.addProperty("enabled", true);
        Intent intent = notification(42L, "SHOW_CONVERSATION")
                .setData(Uri.parse("https://rentals.fendario.com/conversation/42"));
        Intent next = next(launch(intent));
        assertEquals(MainWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://rentals.fendario.com/conversation/42", next.getDataString());
    }

    private static Intent notification(Long conversationId, String target) {
        // GCM_LAUNCH marks the launch as coming from a notification, and NOTIFICATION_DATA carries
        // the message, optional conversation id and optional target.
        return new Intent(AppTestRule.context(), MainActivity.class).putExtra("GCM_LAUNCH", true)
                .putExtra("NOTIFICATION_DATA", new PushNotificationData("New message", conversationId, null, target, "uuid-1"));
    }

    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The first screen the activity opened, once it has opened one. */
    static Intent next(android.app.Activity activity) {
        // Peeking leaves the intent queued, so later getNextStartedActivity calls, as in
        // conversationNotificationOpensConversationOverInbox, still see it.
        AppTestRule.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }
}
