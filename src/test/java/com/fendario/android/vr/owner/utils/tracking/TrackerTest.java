/*
 * Robolectric tests of event tracking. Events are queued by Tracker and sent as batches that the
 * fake server stores under "tracking_batches" in its "alerts" area. sample() signs in, writes the
 * send period to prefs and builds SampleTrackedActivity. Queued events leave either through
 * TrackingJobService run by hand or through TrackingIntentService given a flush intent. The tests
 * cover batching of events from several screens, keeping a batch when the send fails, dropping it
 * when the server refuses it, a cap on the queue size, and tracked views that send at once when
 * the period is 0.
 */
package com.fendario.android.vr.owner.utils.tracking;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.system.tracking.TrackingIntentService;
import com.fendario.android.vr.owner.system.tracking.TrackingJobService;
import com.fendario.android.vr.owner.system.tracking.views.TrackedButton;
import com.fendario.android.vr.owner.system.tracking.views.TrackedLinearLayout;
import com.fendario.android.vr.owner.ui.alert.ModalAlertActivity;
import com.fendario.android.vr.owner.ui.debug.test.SampleTrackedActivity;
import com.fendario.android.vr.owner.ui.inbox.InboxActivity;
import com.fendario.android.vr.owner.ui.listing.MyListingsActivity;
import com.fendario.android.vr.owner.ui.main.MainActivity;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.firebase.jobdispatcher.JobParameters;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.prefs;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    /**
     * The rule provides sign-in, prefs and the fake server. The server is shut down inside one
     * test to make sending fail.
     */
    @Rule public AppTestRule app = new AppTestRule();

    /**
     * The period is committed before the activity is built, so the tracker sees it from the first
     * event. Tests pass 60000 to keep events queued and 0 to send at once.
     */
    private SampleTrackedActivity sample(long sendPeriodMillis) {
        app.signIn();
        prefs().edit().putLong("TrackingEventSendPeriod", sendPeriodMillis).commit();
        return Robolectric.buildActivity(SampleTrackedActivity.class).setup().get();
    }

    private JsonArray batches() {
        return app.server.area("alerts").getAsJsonArray("tracking_batches");
    }

    /**
     * Runs the intent service on this thread with FLUSH_TRACKING_QUEUE set, so whatever it sends
     * is done when it returns.
     */
    private static void flush() {
        Robolectric.buildIntentService(TrackingIntentService.class,
                new Intent().putExtra("FLUSH_TRACKING_QUEUE", true)).create().handleIntent();
    }

    /** The screen that the given one opened, set up from the intent it built. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand out the intent it found.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // The next screen is built from the exact intent the first one started, so it gets the
        // same extras.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    @Test
    public void queuedEventsGoAsOneBatchFromTheJob() {
        SampleTrackedActivity sample = sample(60000);
        shadowOf((ListView) sample.findViewById(android.R.id.list)).performItemClick(1);
        // One item click leaves 2 events in the queue. With a 60000 ms period, none have been sent
        // yet.
        assertEquals(2, Tracker.Companion.getQueueSize(context()));
        // From the app's start: a button of the inbox's modal alert, then a row of My listings (tracked views of real layouts).
        InboxActivity inbox = next(Robolectric.buildActivity(MainActivity.class).setup().get(), InboxActivity.class);
        // The chain starts at MainActivity, which opens the inbox; the inbox opens its modal
        // alert, and the alert's secondary button is clicked.
        next(inbox, ModalAlertActivity.class).findViewById(R.id.alert_secondary_event).performClick();
        ((AHBottomNavigation) inbox.findViewById(R.id.bottom_navigation)).setCurrentItem(NavigationTab.MY_LISTINGS.getPosition());
        // Switching tab starts MyListingsActivity. The wait for two rows makes sure the click
        // below lands on a bound row.
        RecyclerView rows = next(inbox, MyListingsActivity.class).findViewById(R.id.my_listing_recyclerview);
        waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();

        // The job is started directly. Its parameters report finished only after the service calls
        // jobFinished, which is what the wait checks.
        JobParameters job = new JobParameters("BATCH_TRACKING");
        Robolectric.buildService(TrackingJobService.class).create().get().onStartJob(job);
        waitUntil(job::isFinished);
        // All queued events, from the sample screen and from the real screens, arrive in the first
        // batch. Index 1 is the list click.
        JsonArray events = batches().get(0).getAsJsonObject().getAsJsonArray("events");
        JsonObject click = events.get(1).getAsJsonObject();
        assertEquals("NONE", click.get("page").getAsString());
        assertEquals("SAMPLEACTIVITYFORTRACKINGDEMO", click.get("category").getAsString());
        assertEquals("ITEMTAPPED", click.get("action").getAsString());
        assertEquals("LISTITEMTWO", click.get("label").getAsString());
        assertEquals("INQ", click.get("interest_type").getAsString());
        // Each event is reduced to page|action|label so the checks below do not depend on event
        // order.
        List<String> sent = new ArrayList<>();
        for (JsonElement event : events) {
            JsonObject e = event.getAsJsonObject();
            sent.add(e.get("page").getAsString() + "|" + e.get("action").getAsString() + "|" + e.get("label").getAsString());
        }
        assertTrue(sent.toString(), sent.contains("ALERTMODAL|ALERTSECONDARYTAPPED|101"));
        assertTrue(sent.toString(), sent.contains("MYLISTINGS|LISTINGTAPPED|321001"));
        // A successful job run leaves the queue empty.
        assertEquals(0, Tracker.Companion.getQueueSize(context()));
    }

    @Test
    public void aFailedBatchIsKeptButARefusedOneIsDropped() throws Exception {
        SampleTrackedActivity sample = sample(60000);
        // The server refuses an event whose action is only punctuation. The flush records
        // last_tracking_error, but the queue empties and no batch is stored, so a refused batch is
        // dropped.
        sample.getTracker().track(sample, "Page", null, "!?", null, null);
        flush();
        waitUntil(() -> prefs().contains("last_tracking_error"));
        assertEquals(0, Tracker.Companion.getQueueSize(context()));
        assertEquals(0, batches().size());

        sample.getTracker().track(sample, "Page", null, "Tapped", null, null);
        // The old error key is removed so the next wait sees only the error from this send.
        prefs().edit().remove("last_tracking_error").commit();
        // With the server shut down the send fails. Unlike the refused batch, this event stays in
        // the queue.
        app.server.shutdown();
        flush();
        waitUntil(() -> prefs().contains("last_tracking_error"));
        assertEquals(1, Tracker.Companion.getQueueSize(context()));

        // With the cap at 1, a second event leaves the size at 1. It also starts a service with
        // the flush extra, so a full queue asks for a send.
        prefs().edit().putInt("TrackingMaxEventQueueSize", 1).commit();
        sample.getTracker().track(sample, "Page", null, "Tapped", null, null);
        assertEquals(1, Tracker.Companion.getQueueSize(context()));
        assertTrue(shadowOf(sample).getNextStartedService().getBooleanExtra("FLUSH_TRACKING_QUEUE", false));
    }

    @Test
    public void trackedViewSendsItsAttributesAtOnceWithoutASendPeriod() {
        SampleTrackedActivity sample = sample(0);
        new TrackedButton(sample, Robolectric.buildAttributeSet().addAttribute(R.attr.action, "Save tapped!")
                .addAttribute(R.attr.category, "Listing page").addAttribute(R.attr.label, "top").build()).performClick();
        Intent event = null;
        // Started services are drained and only the last one is kept, which is the tracking intent
        // from the click.
        for (Intent next; (next = shadowOf(sample).getNextStartedService()) != null; ) event = next;
        Robolectric.buildIntentService(TrackingIntentService.class, event).create().handleIntent();
        waitUntil(() -> batches().size() == 1);
        JsonObject sent = batches().get(0).getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject();
        // Attribute values are sent in upper case without spaces or punctuation. For example,
        // "Save tapped!" becomes SAVETAPPED and "Listing page" becomes LISTINGPAGE. A view with no
        // page attribute reports NONE.
        assertEquals("SAVETAPPED|LISTINGPAGE|TOP|NONE", sent.get("action").getAsString() + "|"
                + sent.get("category").getAsString() + "|" + sent.get("label").getAsString() + "|" + sent.get("page").getAsString());

        // A tracked layout that the app gives no listener of its own tracks a tap once.
        new TrackedLinearLayout(sample, Robolectric.buildAttributeSet().addAttribute(R.attr.action, "Row tapped").build()).performClick();
        int events = 0;
        // Only TrackingIntentService starts are counted, so other services started by the click
        // don't affect the count of 1.
        for (Intent next; (next = shadowOf(sample).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(TrackingIntentService.class.getName())) events++;
        }
        assertEquals(1, events);
    }
}
