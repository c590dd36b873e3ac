/*
 * Builds one calendar day by hand and hands it to CalendarDetailActivity in the CAL_DATE_DATA
 * extra. That day starts a booking with availability id 5001, running from 10 to 14 days ahead.
 * The test then waits for the guest name to show and checks that the screen requested the detail
 * for that id. Last, it checks that the action button starts conversation 104.
 */
package com.fendario.android.vr.owner.ui.calendar;

import android.content.Intent;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.calendar.CalendarEvent;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarBlockType;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarDetailActivityTest {
    /**
     * Supplies sign-in and the server whose recorded requests are checked.
     */
    @Rule public AppTestRule app = new AppTestRule();

    @Test
    public void showsTheDetailsOfTheDaysBookingAndOpensItsConversation() {
        app.signIn();
        // Reuses the UTC-midnight days of CalendarActivityTest, so start is in epoch seconds.
        long start = CalendarActivityTest.day(10);
        CalendarEvent booking = new CalendarEvent(CalendarEventType.BOOKING, 5001L, start, CalendarActivityTest.day(14), "Daniel Evans");
        // Date takes milliseconds, hence the factor 1000. The booking is placed as the day's START
        // entry in the first map, and the second map is empty.
        CalendarDateData date = new CalendarDateData(new Date(start * 1000L),
                Collections.singletonMap(CalendarBlockType.START, booking), Collections.<CalendarBlockType, CalendarEvent>emptyMap());
        Intent intent = new Intent(AppTestRule.context(), CalendarDetailActivity.class).putExtra("CAL_DATE_DATA", date);
        CalendarDetailActivity activity = Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.cal_detail_text_guest_name);
        // The name appears after asynchronous work, so the test waits for it rather than asserting
        // at once.
        waitUntil(() -> "Daniel Evans".equals(name.getText().toString()));

        assertTrue(app.server.requests().stream().anyMatch(r -> r.getPath().equals("/api/owner/v1/calendar/detail?availabilityIds=5001")));
        activity.findViewById(R.id.cal_detail_action_button).performClick();
        Intent conversation = shadowOf(activity).getNextStartedActivity();
        assertEquals(104, ((ConversationIntentData) conversation.getSerializableExtra("CONVERSATION_MODEL")).conversationId);
    }
}
