/*
 * Checks how screens fetch and show server alerts: a screen started by the test launches the
 * alert's activity, the test presses that activity's buttons, and the actions and answers the
 * server recorded are compared. In the seeded data the inbox gets a modal, the calendar a deep
 * link to the listings, the profile the instant-book flow and the listings screen a probation
 * page.
 */
package com.fendario.android.vr.owner.ui.alert;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.ProbationActivity;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.ui.alert.instantbook.InstantBookActivity;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.fendario.android.vr.owner.ui.inbox.InboxActivity;
import com.fendario.android.vr.owner.ui.listing.MyListingsActivity;
import com.fendario.android.vr.owner.ui.profile.ProfileActivity;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertRetrieverTest {
    @Rule public AppTestRule app = new AppTestRule();

    /**
     * Starts the screen and polls until it starts another activity, which is the alert it fetched;
     * the one-element array lets the lambda hand back the intent it read.
     */
    private static Intent alertStartedBy(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private JsonArray actions() {
        return app.server.area("alerts").getAsJsonArray("actions");
    }

    @Test
    public void inboxShowsItsModalAlertWhoseCloseAnswersItAndDeepLinkOpensItsScreen() {
        app.signIn();
        Intent intent = alertStartedBy(InboxActivity.class);
        assertEquals(ModalAlertActivity.class.getName(), intent.getComponent().getClassName());

        ModalAlertActivity modal = Robolectric.buildActivity(ModalAlertActivity.class, intent).setup().get();
        assertEquals("Updated owner terms", ((TextView) modal.findViewById(R.id.alert_title)).getText().toString());
        modal.findViewById(R.id.alert_secondary_event).performClick();
        // Pressing the secondary button must finish the modal only after the server has recorded
        // SHOWN and then SECONDARY_ACTION for notification 101. It must also mark that
        // notification answered.
        waitUntil(modal::isFinishing);
        assertEquals("[{\"notification_id\":101,\"action\":\"SHOWN\"},{\"notification_id\":101,\"action\":\"SECONDARY_ACTION\"}]",
                actions().toString());
        assertEquals("SECONDARY_ACTION", app.server.area("alerts").getAsJsonArray("notifications")
                .get(0).getAsJsonObject().get("answered").getAsString());

        // Reopening the same intent and pressing the primary button follows the alert's link, here
        // to CalendarActivity, and finishes the modal.
        ModalAlertActivity again = Robolectric.buildActivity(ModalAlertActivity.class, intent).setup().get();
        again.findViewById(R.id.alert_primary_event).performClick();
        assertEquals(CalendarActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachScreenGetsItsOwnAlertFromTheHourlyCache() {
        // Enables NativeListings before any alert is fetched; with it on, the calendar's alert
        // opens MyListingsActivity.
        app.signIn().features("NativeListings=T");
        Intent deepLink = alertStartedBy(CalendarActivity.class);
        assertEquals(MyListingsActivity.class.getName(), deepLink.getComponent().getClassName());
        assertEquals(103, deepLink.getIntExtra("ALERT_ID", 0));
        // Waiting for the first recorded action here keeps the order fixed, so the probation
        // answer checked at the end sits at index 1.
        waitUntil(() -> actions().size() == 1);

        Intent instantBook = alertStartedBy(ProfileActivity.class);
        assertEquals(InstantBookActivity.class.getName(), instantBook.getComponent().getClassName());
        assertEquals(104, instantBook.getIntExtra("NOTIFICATION_ID", 0));

        Intent probation = alertStartedBy(MyListingsActivity.class);
        assertEquals(ProbationActivity.class.getName(), probation.getComponent().getClassName());
        // Three screens have shown alerts, yet the server saw one GET, so the later screens are
        // served from the first fetch.
        assertEquals(1, app.server.count("GET", "/api/mobile/v2/notifications"));

        ProbationActivity screen = Robolectric.buildActivity(ProbationActivity.class, probation).setup().get();
        assertEquals("Got it", ((TextView) screen.findViewById(R.id.probation_close)).getText().toString());
        // The close button, labelled Got it, answers with SECONDARY_ACTION, recorded after the
        // calendar alert's action.
        screen.findViewById(R.id.probation_close).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("SECONDARY_ACTION", actions().get(1).getAsJsonObject().get("action").getAsString());
    }
}
