package com.fendario.android.vr.owner.ui.conversation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.ui.conversation.decline.DeclineActivity;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationDetailsTest {
    @Rule public AppTestRule app = new AppTestRule();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the screen that parent started for a result, from the intent parent built. */
    private static <T extends Activity> T open(Activity parent, Class<T> screen, ShadowActivity.IntentForResult[] started) {
        started[0] = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0].intent).setup().get();
    }

    /** The rows the list's adapter binds, each as the view it fills. */
    private static List<View> rows(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
            view.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static List<String> titles(Activity screen, int list) {
        List<String> titles = new ArrayList<>();
        rows(screen, list).forEach(row -> titles.add(text(row, R.id.title)));
        return titles;
    }

    @Test
    public void detailsAndChildScreensShowTheConversationAndAChildActionRunsInTheConversation() {
        app.signIn();
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                new ConversationIntentData.Builder().renterName("Alice").conversationId(101)
                        .state(Conversation.Status.INQUIRY).buildIntent(context())).setup().get();
        View summary = conversation.findViewById(R.id.conversation_summary_container);
        waitUntil(summary::isShown);
        summary.performClick();
        ShadowActivity.IntentForResult[] toDetails = new ShadowActivity.IntentForResult[1];
        ShadowActivity.IntentForResult[] toChild = new ShadowActivity.IntentForResult[1];
        ConversationDetailsActivity details = open(conversation, ConversationDetailsActivity.class, toDetails);
        View property = details.findViewById(R.id.conversation_details_property_overview);
        View dates = details.findViewById(R.id.conversation_details_dates);
        View guests = details.findViewById(R.id.conversation_details_guest_info);
        assertEquals("Pine Ridge Cabin", text(property, R.id.menu_item_text));
        assertEquals("2 adults, 1 child", text(guests, R.id.menu_item_subtext));
        assertTrue(text(details.findViewById(R.id.conversation_details_payment_breakdown), R.id.menu_item_subtext).contains("850"));

        property.findViewById(R.id.menu_item_container).performClick();
        assertEquals("Pine Ridge Cabin (321002)", text(open(details, ChildPropertyDetailsActivity.class, toChild), R.id.property_description));
        guests.findViewById(R.id.menu_item_container).performClick();
        ChildGuestsActivity guestScreen = open(details, ChildGuestsActivity.class, toChild);
        assertEquals("2 adults", text(guestScreen, R.id.text_n_adults));
        assertEquals(View.GONE, guestScreen.findViewById(R.id.contact_content).getVisibility());
        dates.findViewById(R.id.menu_item_container).performClick();
        ConversationCalendarActivity calendar = open(details, ConversationCalendarActivity.class, toChild);
        assertEquals(text(dates, R.id.menu_item_text), text(calendar, R.id.dateRange));
        waitUntil(() -> app.server.count("GET", "/api/owner/v3/rental_unit/321002/calendar") == 1);

        details.findViewById(R.id.conversation_details_payment_breakdown).findViewById(R.id.menu_item_container).performClick();
        ChildPaymentBreakdownActivity payment = open(details, ChildPaymentBreakdownActivity.class, toChild);
        assertEquals(Arrays.asList("Rental cost", "Cleaning fee", "Booking fee", "Tax", "Refundable damage deposit",
                "Guest pays", "You earn"), titles(payment, R.id.cost_breakdown));
        assertEquals(Arrays.asList("Booking deposit", "Balance"), titles(payment, R.id.payment_schedule));

        payment.findViewById(R.id.conversation_secondary_action).performClick();
        assertTrue(payment.isFinishing());
        shadowOf(details).receiveResult(toChild[0].intent, Activity.RESULT_OK, shadowOf(payment).getResultIntent());
        assertTrue(details.isFinishing());
        shadowOf(conversation).receiveResult(toDetails[0].intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        ShadowActivity.IntentForResult decline = shadowOf(conversation).getNextStartedActivityForResult();
        assertEquals(DeclineActivity.class.getName(), decline.intent.getComponent().getClassName());
        assertEquals(3, decline.requestCode);
    }

    @Test
    public void paymentBreakdownSkipsZeroAmountsAndShowsNoScheduleOnceDeclined() {
        JsonObject declined = app.server.area("conversation").getAsJsonArray("conversations").get(0).getAsJsonObject().deepCopy();
        declined.addProperty("status", "INQUIRY_DECLINED");
        declined.addProperty("tax", 0);
        declined.addProperty("booking_fee", "0.00");
        Intent intent = new Intent(context(), ChildPaymentBreakdownActivity.class)
                .putExtra("CONVERSATION_MODEL", new Gson().fromJson(declined, Conversation.class));
        ChildPaymentBreakdownActivity payment = Robolectric.buildActivity(ChildPaymentBreakdownActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("Rental cost", "Cleaning fee", "Refundable damage deposit", "Guest pays", "You earn"),
                titles(payment, R.id.cost_breakdown));
        List<View> rows = rows(payment, R.id.cost_breakdown);
        View earn = rows.get(4);
        assertTrue(text(earn, R.id.value).contains("850"));
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) earn.findViewById(R.id.title)).getTypeface());
        assertEquals("Includes refundable damage deposit.", text(rows.get(3), R.id.note));
        assertEquals(View.GONE, payment.findViewById(R.id.payment_schedule).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.booking_deposit_frame_divider).getVisibility());
        assertEquals("Moderate", text(payment, R.id.text_val_cancellation_policy));
    }
}
