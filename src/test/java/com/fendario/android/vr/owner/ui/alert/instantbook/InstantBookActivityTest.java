/*
 * Walks the instant-book alert's step-by-step fragments for seeded notification 104: accepting,
 * declining with a listed reason, declining from the more-info step, and declining with written
 * feedback or by dismissing. Each step's fragment is found by the tag of its InstantBookFragments
 * entry. Every answer the activity posts is read back as JSON from the server's instant_book list.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.alerts.InstantBookModalOptions;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static com.fendario.android.vr.owner.ui.alert.instantbook.InstantBookFragments.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstantBookActivityTest {
    @Rule public AppTestRule app = new AppTestRule();

    private InstantBookActivity activity;

    /** The flow of the seeded instant-book alert, with the extras AlertRetriever adds. */
    private void open() {
        app.signIn();
        // Takes the fourth seeded notification's options_payload as JSON text, so Gson can parse
        // it into the model that the activity receives as the MODEL extra.
        String payload = app.server.area("alerts").getAsJsonArray("notifications").get(3)
                .getAsJsonObject().get("options_payload").toString();
        activity = Robolectric.buildActivity(InstantBookActivity.class, InstantBookActivity.Companion.getINTENT_BUILDER()
                .build(AppTestRule.context(), null, null, null).putExtra("NOTIFICATION_ID", 104)
                .putExtra("MODEL", new Gson().fromJson(payload, InstantBookModalOptions.class))).setup().get();
    }

    /**
     * Fragment transactions are applied after a main-looper pass, so the helper polls until the
     * step's fragment is attached under its tag before reading a view from it.
     */
    private View view(InstantBookFragments step, int id) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(step.getFragmentId()) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(step.getFragmentId()).getView().findViewById(id);
    }

    /**
     * Rather than relying on laid-out rows, creates and binds a row for the given position itself
     * and clicks it, which picks that reason.
     */
    private void tapReason(int position) {
        view(INITIAL, R.id.initial_button_decline).performClick();
        RecyclerView reasons = (RecyclerView) view(TELL_US_WHY, R.id.recyclerview);
        RecyclerView.ViewHolder row = reasons.getAdapter().createViewHolder(reasons, 0);
        reasons.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
    }

    private JsonArray answers() {
        return app.server.area("alerts").getAsJsonArray("instant_book");
    }

    @Test
    public void turningOnShowsTheAcceptedScreenWhoseCalendarButtonOpensTheCalendar() {
        open();
        view(INITIAL, R.id.initial_button_accept).performClick();
        view(ACCEPT, R.id.accept_button_calendar).performClick();
        assertEquals("[{\"type\":\"ENABLED\",\"notification_id\":104,\"answer\":\"ACCEPT\"}]", answers().toString());
        assertEquals(CalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReasonDeclinesWithItsValueAndShowsTheConfirmation() {
        open();
        tapReason(1);
        view(DECLINE, R.id.decline_button_close).performClick();
        waitUntil(() -> answers().size() == 1);
        // Picking list position 1 sends reason 2, so list positions and reason values differ.
        assertEquals("{\"reason\":2,\"notification_id\":104,\"answer\":\"DECLINE\"}", answers().get(0).toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void learnMoreGoesBackAndMoreInfoNotNowDeclinesWithoutReason() {
        open();
        view(INITIAL, R.id.initial_button_learn_more).performClick();
        assertEquals("Book straight away", ((TextView) view(LEARN_MORE, R.id.instant_book_title)).getText().toString());
        // Back from LEARN_MORE returns to the first step instead of ending the flow.
        activity.onBackPressed();
        view(INITIAL, R.id.initial_more_info).performClick();
        view(MORE_INFO, R.id.info_button_decline).performClick();
        // Only waits for the DECLINE step to appear; declining from MORE_INFO posts reason 0,
        // meaning no reason was chosen.
        view(DECLINE, R.id.decline_button_close);
        waitUntil(() -> answers().size() == 1);
        assertEquals("{\"reason\":0,\"notification_id\":104,\"answer\":\"DECLINE\"}", answers().get(0).toString());
    }

    @Test
    public void writtenFeedbackIsCappedAndDismissingDeclines() {
        open();
        tapReason(4);
        EditText text = (EditText) view(USER_FEEDBACK, R.id.editText);
        // Types 600 characters. The posted feedback must be cut to 500, and the reason at list
        // position 4 is sent as 7.
        text.setText(new String(new char[600]).replace('\0', 'a'));
        view(USER_FEEDBACK, R.id.button1).performClick();
        waitUntil(() -> answers().size() == 1);
        assertEquals(7, answers().get(0).getAsJsonObject().get("reason").getAsInt());
        assertEquals(500, answers().get(0).getAsJsonObject().get("user_feedback").getAsString().length());

        // A second open starts a fresh activity while the server keeps the first answer, so the
        // dismissal becomes the second entry.
        open();
        // Pressing back on the first step counts as a dismissal: a DECLINE with reason 6 and the
        // fixed feedback text Modal Dismissed.
        activity.onBackPressed();
        waitUntil(() -> answers().size() == 2);
        assertEquals("{\"reason\":6,\"user_feedback\":\"Modal Dismissed\",\"notification_id\":104,\"answer\":\"DECLINE\"}",
                answers().get(1).toString());
    }
}
