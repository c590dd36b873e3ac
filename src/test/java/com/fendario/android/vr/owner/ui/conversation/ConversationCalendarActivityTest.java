package com.fendario.android.vr.owner.ui.conversation;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationCalendarActivityTest {
    @Rule public AppTestRule app = new AppTestRule();

    /** Opened with the extras ConversationDetailsActivity puts on its dates row. */
    @Test
    public void showsTheReadOnlyCalendarOfThePropertyAtTheArrivalMonth() {
        app.signIn();
        long arrival = LocalDate.now().withDayOfMonth(10).plusMonths(3).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        Conversation conversation = new Gson().fromJson("{\"conversation_id\":7003,\"status\":\"BOOKING_CANCELLED\",\"property_id\":321002,"
                + "\"arrival_date\":" + arrival + ",\"departure_date\":" + (arrival + 3 * 86400) + "}", Conversation.class);
        Intent intent = new Intent(AppTestRule.context(), ConversationCalendarActivity.class)
                .putExtra("NAV_HIDE", true)
                .putExtra("CONVERSATION_MODEL", conversation)
                .putExtra("CONVERSATION_DATE_RANGE", "Stay dates")
                .putExtra("CONVERSATION_TITLE", "Casey");
        ConversationCalendarActivity activity = Robolectric.buildActivity(ConversationCalendarActivity.class, intent).setup().get();
        RecyclerView months = activity.findViewById(R.id.calendar_view);
        waitUntil(() -> months.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, app.server.count("GET", "/api/owner/v3/rental_unit/321002/calendar"));
        assertEquals(3, ((LinearLayoutManager) months.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Stay dates", ((TextView) activity.findViewById(R.id.dateRange)).getText().toString());
    }
}
