/*
 * Checks the push path against the test server: the token job that registers the device, a
 * received message that is reported as delivered and shown as a notification, and a message
 * without a uuid that is logged and not reported. Each test first stores sign-in tokens through
 * AppTestRule.signIn. It then polls with waitUntil, since network replies land on other threads
 * and would otherwise not be seen yet.
 */
package com.fendario.android.vr.owner.system.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.ui.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static com.fendario.android.vr.owner.AppTestRule.prefs;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @Rule public AppTestRule app = new AppTestRule();

    /**
     * Looks the list up afresh on each call, so waitUntil can poll its size until the server has
     * recorded a post of that kind.
     */
    private JsonArray sent(String kind) {
        return app.server.area("alerts").getAsJsonArray(kind);
    }

    @Test
    public void mainEnqueuesTheTokenJobWhichFetchesStoresSendsAndMarksIt() {
        app.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        JobScheduler jobs = (JobScheduler) AppTestRule.context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // MainActivity enqueues the token work through JobIntentService, which hands it to
        // JobScheduler. Waiting for the pending job with the id the test expects shows the enqueue
        // happened before the work is run by hand below.
        waitUntil(() -> jobs.getPendingJob(1001) != null);
        // As on a device, the work runs on a worker thread and waits there for the server's answer.
        PushTokenRegistrationJobIntentService job = Robolectric.buildService(PushTokenRegistrationJobIntentService.class).create().get();
        new Thread(() -> job.onHandleWork(new Intent())).start();
        // Polls until the job marks the token as sent. It then checks that the token stored on the
        // device equals the first token the server recorded, so both sides hold the same value.
        waitUntil(() -> prefs().getBoolean("gcm_token_sent_to_server", false));
        assertEquals(prefs().getString("gcm_token", null), app.server.area("core").getAsJsonArray("push_tokens")
                .get(0).getAsJsonObject().get("token").getAsString());
    }

    @Test
    public void aMessageIsReportedDeliveredAndShownAsANotificationThatOpensMain() {
        app.signIn();
        Map<String, String> data = new HashMap<>();
        data.put("message", "New message from a guest");
        data.put("conversationId", "42");
        data.put("uuid", "push-1");
        PushNotificationListenerService service = Robolectric.buildService(PushNotificationListenerService.class).create().get();
        // Calls the listener directly with a data-only message carrying text, a conversation id
        // and a uuid.
        service.onMessageReceived(new RemoteMessage("sender", data));

        // The delivery report is sent asynchronously, so the test waits for exactly one entry
        // before reading its uuid and its first event.
        waitUntil(() -> sent("push_delivered").size() == 1);
        JsonObject delivered = sent("push_delivered").get(0).getAsJsonObject();
        assertEquals("push-1", delivered.get("uuid").getAsString());
        assertEquals("PushNotificationReceived", delivered.getAsJsonArray("events").get(0).getAsJsonObject().get("action").getAsString());

        NotificationManager manager = (NotificationManager) AppTestRule.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads back the notification posted under id 3, the id this test expects the listener to
        // use.
        Notification notification = shadowOf(manager).getNotification(3);
        assertEquals("New message from a guest", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("GCM_LAUNCH", false));
        assertTrue(tap.getDataString(), tap.getDataString().matches("https://[^/]+/conversation/42"));
    }

    @Test
    public void aMessageWithoutUuidIsLoggedAsNonFatalAndNotReported() {
        app.signIn();
        Map<String, String> data = new HashMap<>();
        data.put("message", "Hello");
        // This message has text but no uuid key, which is the case the listener must not report.
        Robolectric.buildService(PushNotificationListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        boolean logged = false;
        // Looks through the log entries under the Crashlytics tag; any entry whose throwable
        // message starts with Missing UUID counts as the non-fatal report.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            logged |= item.throwable != null && item.throwable.getMessage().startsWith("Missing UUID");
        }
        assertTrue(logged);
        // A report, had one been sent, reaches the stand-in well within a second.
        long settled = System.currentTimeMillis() + 1000;
        // Waiting a fixed second before counting makes the absence of a request meaningful; an
        // immediate count could pass only because a report had not arrived yet.
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(0, app.server.count("POST", ".*/track_push_delivered"));
    }
}
