/*
 * Exercises the background work started at launch and by the check-in job against the test server:
 * which FirebaseJobDispatcher jobs get scheduled and with what windows, the navigation sync, the
 * version-status dialogs, deep-link routing and error reporting. Tests read scheduled jobs through
 * the dispatcher's static getScheduledJobs, and a @Before step cancels them first, so each test
 * sees only its own scheduling.
 */
package com.fendario.android.vr.owner.system.synchronization;

import android.content.Intent;
import android.net.Uri;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.JobParameters;
import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.system.synchronization.services.CheckinJob;
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.fendario.android.vr.owner.ui.main.DeepLinkActivity;
import com.fendario.android.vr.owner.ui.main.LoginActivity;
import com.fendario.android.vr.owner.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background sync (job 9), version check (job 5), deep links (job 7) and error reports (job 10). */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Cancels every job left scheduled by an earlier test, so that checking whether a tag such as
     * BATCH_TRACKING is present reflects this test alone.
     */
    @Before
    public void noScheduledJobs() {
        for (String tag : FirebaseJobDispatcher.getScheduledJobs().keySet()) {
            new FirebaseJobDispatcher(null).cancel(tag);
        }
    }

    @Test
    public void startupSchedulesCheckInAndSyncsNavigation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any check-in, CHECK_IN starts with a window of 86400 s, one day, and no tracking
        // batch job exists yet.
        assertEquals(86400, jobs().get("CHECK_IN").getTrigger().getWindowStart());
        assertFalse(jobs().containsKey("BATCH_TRACKING"));
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(NavigationIntentService.class.getName(), service.getComponent().getClassName());
        // Signing in only after startup shows that MainActivity started the navigation service
        // without tokens. The tokens are stored before that service is run by hand.
        app.signIn();
        Robolectric.buildService(NavigationIntentService.class, service).create().startCommand(0, 1);
        // Navigation is stored as JSON text under v3_navigation; the quoted HELP entry appearing
        // there shows that the server's navigation arrived.
        AppTestRule.waitUntil(() -> AppTestRule.prefs().getString("v3_navigation", "").contains("\"HELP\""));
    }

    @Test
    public void checkinJobAppliesFeaturesAndPeriods() {
        app.signIn();
        // Disables the fourth seeded feature in the server's check-in reply. The feature map
        // assertion below expects this change to turn NativeListings off.
        app.server.area("core").getAsJsonObject("checkin").getAsJsonArray("features").get(3).getAsJsonObject()
                .addProperty("enabled", false);
        runCheckinJob();
        assertTrue(AppTestRule.prefs().getString("feature_map_key", "").contains("NativeListings=F"));
        // The check-in reply sets the periods, so CHECK_IN now repeats from 900 s and
        // BATCH_TRACKING from 300 s.
        assertEquals(900, jobs().get("CHECK_IN").getTrigger().getWindowStart());
        assertEquals(300, jobs().get("BATCH_TRACKING").getTrigger().getWindowStart());

        // A tracking period of 0 must remove the batch job rather than schedule it with a zero
        // window.
        app.server.area("core").getAsJsonObject("checkin").addProperty("tracking_event_send_period", 0);
        runCheckinJob();
        assertFalse(jobs().containsKey("BATCH_TRACKING"));
    }

    @Test
    public void unsupportedVersionShowsMandatoryDialogAtMostOnceADay() {
        // With the version marked NOT_SUPPORTED, the login screen's version check must show a
        // dialog that cannot be cancelled.
        app.server.area("core").addProperty("version_status", "NOT_SUPPORTED");
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppTestRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // A second login screen on the same day must not query the status again, so the server
        // sees a single GET.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(1, app.server.count("GET", "/api/mobile/v1/version_status"));
    }

    @Test
    public void deprecatedVersionShowsOptionalDialog() {
        // DEPRECATED yields a cancelable dialog, so the user can dismiss it and go on.
        app.server.area("core").addProperty("version_status", "DEPRECATED");
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppTestRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void deepLinkOpensTheScreenTheServerNames() {
        app.signIn();
        // The server's answer for this link decides the screen; the test expects CalendarActivity
        // with RENTAL_UNIT_ID 7, and the link activity finishing.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rentals.fendario.com/calendar/7"));
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // Peeks rather than gets, so that the poll does not consume the intent that
        // getNextStartedActivity reads on the next line.
        AppTestRule.waitUntil(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("RENTAL_UNIT_ID"));
        assertTrue(link.isFinishing());
    }

    @Test
    public void errorsAreReported() {
        // pushError posts its report asynchronously. The server's error_log must then get one
        // entry holding the message and the exception text, with the exception's class and
        // message.
        graph().vrsClient.pushError("sync failed", new IllegalStateException("no network"));
        AppTestRule.waitUntil(() -> app.server.area("core").getAsJsonArray("error_log").size() == 1);
        JsonObject report = app.server.area("core").getAsJsonArray("error_log").get(0).getAsJsonObject();
        assertEquals("sync failed", report.get("message").getAsString());
        assertTrue(report.get("exception").getAsString().contains("IllegalStateException: no network"));
    }

    /**
     * Builds a CheckinJob only so the app's component injects it, giving the test the injected
     * vrsClient without running the job.
     */
    private static CheckinJob graph() {
        CheckinJob job = new CheckinJob();
        MainComponentHolder.getInstance(AppTestRule.context()).inject(job);
        return job;
    }

    /**
     * Starts the job the way the dispatcher would, then waits until its parameters report
     * finished, since the job's network work completes on other threads.
     */
    private static void runCheckinJob() {
        JobParameters parameters = new JobParameters("CHECK_IN");
        Robolectric.buildService(CheckinJob.class).create().get().onStartJob(parameters);
        AppTestRule.waitUntil(parameters::isFinished);
    }

    private static Map<String, com.firebase.jobdispatcher.Job> jobs() {
        return FirebaseJobDispatcher.getScheduledJobs();
    }
}
