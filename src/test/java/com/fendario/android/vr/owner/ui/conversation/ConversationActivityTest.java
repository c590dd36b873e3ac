/*
 * Drives ConversationActivity opened as an inbox row opens it, from a ConversationIntentData
 * carrying id, renter name and status. After each action, the tests read back that conversation's
 * messages and status from the server's conversation area. Messages are sent through the input and
 * the send arrow. Action screens started for result are built separately, run, and have their
 * result handed back by hand. Checks cover older-message paging, the web page fallback for
 * unhandled states, refusal of contact details, the quote and acceptance flows, and which actions
 * a status shows.
 */
package com.fendario.android.vr.owner.ui.conversation;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.ui.conversation.action.AcceptBookingActivity;
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteActivity;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    /**
     * Supplies sign-in, feature flags and the server whose stored conversations are checked.
     */
    @Rule public AppTestRule app = new AppTestRule();

    /** Opens the conversation as an inbox row does and waits for its messages. */
    private ConversationActivity open(int id, String name, Conversation.Status status) {
        app.signIn();
        Intent intent = new ConversationIntentData.Builder().renterName(name).conversationId(id).state(status)
                .buildIntent(AppTestRule.context());
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Either condition ends the wait, so a screen that never sets the chat adapter still
        // opens.
        waitUntil(() -> chat(screen).getAdapter() != null || screen.findViewById(R.id.swipe_container).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static RecyclerView chat(ConversationActivity screen) {
        return screen.findViewById(R.id.chat_list_view);
    }

    /**
     * Finds the stored conversation by id, or fails the test if none has it.
     */
    private JsonObject stored(int id) {
        for (com.google.gson.JsonElement c : app.server.area("conversation").getAsJsonArray("conversations")) {
            if (c.getAsJsonObject().get("conversation_id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Does not wait; callers wait for whatever the send should change.
     */
    private static void send(ConversationActivity screen, String message) {
        ((EditText) screen.findViewById(R.id.conversation_text_input)).setText(message);
        screen.findViewById(R.id.chat_text_send_arrow).performClick();
    }

    /** Runs the action screen the conversation started and hands its result back. */
    private static void runForResult(ConversationActivity screen, Class<? extends Activity> action) {
        // Takes the intent the conversation started for result and checks it targets the expected
        // action screen.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(action.getName(), intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(action, intent).setup().get();
        started.findViewById(R.id.action_button).performClick();
        waitUntil(started::isFinishing);
        // Hands the action screen's result code and data back to the conversation, since
        // separately built activities do not deliver results.
        shadowOf(screen).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /**
     * Twenty messages plus one hint row load first. Reaching the top with the list idle loads five
     * older messages, and the hint row shifts down by five.
     */
    @Test
    public void readsTheConversationAndLoadsOlderMessagesAtTheTop() throws Exception {
        ConversationActivity screen = open(107, "Grace", Conversation.Status.INQUIRY);
        assertEquals(20 + 1, chat(screen).getAdapter().getItemCount()); // and the hint row
        assertEquals("Inquiry from Grace H.", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Send Quote", text(screen, R.id.conversation_primary_action));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_button_frame).getVisibility());

        RecyclerView.Adapter<?> adapter = chat(screen).getAdapter();
        // Walks past rows of view type 0 to the first row of another type, the hint row.
        int hint = 0;
        while (adapter.getItemViewType(hint) == 0) {
            hint++;
        }
        chat(screen).scrollToPosition(0);
        waitUntil(() -> !chat(screen).canScrollVertically(-1));
        // Reaches RecyclerView's private listener list by reflection. It calls each listener with
        // SCROLL_STATE_IDLE, as the end of a scroll at the top would, which triggers the load of
        // older messages.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (RecyclerView.OnScrollListener listener : (List<RecyclerView.OnScrollListener>) listeners.get(chat(screen))) {
            listener.onScrollStateChanged(chat(screen), RecyclerView.SCROLL_STATE_IDLE);
        }
        waitUntil(() -> chat(screen).getAdapter().getItemCount() == 25 + 1);
        // The hint row moves down with the message it follows.
        assertEquals(1, adapter.getItemViewType(hint + 5));
        // Exactly one request matches this pattern over the whole test.
        assertEquals(1, app.server.count("GET", "/api/owner/v1/conversation/107/messages"));
    }

    /**
     * VACATION_OVER hides the native body and loads the conversation's web page instead. The
     * companion's builder turns the link id "101" into an intent for conversation 101.
     */
    @Test
    public void aDeepLinkOpensItAndUnhandledStatesShowTheWebPage() {
        ConversationActivity screen = open(106, "Felix", Conversation.Status.VACATION_OVER);
        assertEquals(View.GONE, screen.findViewById(R.id.mainConversationBody).getVisibility());
        assertTrue(shadowOf((android.webkit.WebView) screen.findViewById(R.id.vr_webview)).getLastLoadedUrl().endsWith("/conversation/106"));

        // Builds with the screen's context and feature manager, as the deep link path does.
        Intent deepLink = ConversationActivity.Companion.getINTENT_BUILDER().build(screen, screen.vrContext, screen.featureManager, "101");
        assertEquals(ConversationActivity.class.getName(), deepLink.getComponent().getClassName());
        assertEquals(101, ((ConversationIntentData) deepLink.getSerializableExtra("CONVERSATION_MODEL")).conversationId);
    }

    /**
     * Text with an e-mail address is refused with a toast and posts nothing. A plain reply is
     * stored as the third message, clears the input and shows as a third row, with no hint row for
     * a booking.
     */
    @Test
    public void aReplyIsSentAndShownButContactDetailsAreRefused() {
        ConversationActivity screen = open(104, "Daniel", Conversation.Status.BOOKING);
        send(screen, "write to me at daniel@example.org");
        assertEquals("The message contains disallowed text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server.count("POST", ".*/message"));

        send(screen, "See you on Friday!");
        waitUntil(() -> stored(104).getAsJsonArray("messages").size() == 3 && text(screen, R.id.conversation_text_input).isEmpty());
        assertEquals(3, chat(screen).getAdapter().getItemCount());
        assertEquals("See you on Friday!", stored(104).getAsJsonArray("messages").get(2).getAsJsonObject().get("body").getAsString());
    }

    /**
     * For an inquiry, every reply opens a choice: message only, which keeps the status INQUIRY and
     * stores one more message, or message with a quote, which changes the title to quote sent and
     * stores the text as the fifth message.
     */
    @Test
    public void anInquiryReplyAsksQuoteOrMessageOnly() {
        ConversationActivity screen = open(101, "Alice", Conversation.Status.INQUIRY);
        send(screen, "Dogs are welcome.");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_quote_with_message_modal).getVisibility());
        screen.findViewById(R.id.send_quote_message_only_action).performClick();
        waitUntil(() -> screen.findViewById(R.id.send_quote_with_message_modal).getVisibility() == View.GONE);
        assertEquals(4, stored(101).getAsJsonArray("messages").size());
        assertEquals("INQUIRY", stored(101).get("status").getAsString());

        send(screen, "Or take the week after at the same price.");
        screen.findViewById(R.id.send_quote_with_message_action).performClick();
        waitUntil(() -> screen.getSupportActionBar().getTitle().toString().startsWith("Quote sent"));
        assertEquals("Or take the week after at the same price.",
                stored(101).getAsJsonArray("messages").get(4).getAsJsonObject().get("body").getAsString());
    }

    /**
     * The primary action starts SendQuoteActivity. Its result shows the confirmation modal,
     * updates the title and stores QUOTE_SENT.
     */
    @Test
    public void sendsAQuoteFromTheQuoteScreen() {
        ConversationActivity screen = open(101, "Alice", Conversation.Status.INQUIRY);
        screen.findViewById(R.id.conversation_primary_action).performClick();
        runForResult(screen, SendQuoteActivity.class);
        assertEquals("Your quote has been sent", text(screen, R.id.complete_header));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.confirmation_modal_include).getVisibility());
        waitUntil(() -> screen.getSupportActionBar().getTitle().toString().startsWith("Quote sent"));
        assertEquals("QUOTE_SENT", stored(101).get("status").getAsString());
    }

    /**
     * With the bottom sheet flag on, the same action opens a sheet whose message starts with a
     * greeting to the renter. Sending from it stores QUOTE_SENT.
     */
    @Test
    public void sendsAQuoteFromTheBottomSheet() {
        app.features("SendQuoteBottomSheetAndroid=T");
        ConversationActivity screen = open(101, "Alice", Conversation.Status.INQUIRY);
        screen.findViewById(R.id.conversation_primary_action).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.send_quote_sheet_message)).getText().toString().startsWith("Hello Alice"));
        sheet.findViewById(R.id.send_quote_sheet_send).performClick();
        waitUntil(() -> screen.findViewById(R.id.confirmation_modal_include).getVisibility() == View.VISIBLE);
        assertEquals("QUOTE_SENT", stored(101).get("status").getAsString());
    }

    /**
     * Accepting through AcceptBookingActivity stores BOOKING, after which the action frame is
     * hidden.
     */
    @Test
    public void acceptsABookingRequest() {
        ConversationActivity screen = open(102, "Ben", Conversation.Status.BOOKING_REQUEST);
        screen.findViewById(R.id.conversation_primary_action).performClick();
        runForResult(screen, AcceptBookingActivity.class);
        assertEquals("Booking Accepted!", text(screen, R.id.complete_header));
        assertEquals("BOOKING", stored(102).get("status").getAsString());
        waitUntil(() -> screen.findViewById(R.id.action_button_frame).getVisibility() == View.GONE);
    }

    /**
     * A reply to a booking request offers to accept it with the payout in the title. Accepting
     * from there shows the confirmation, hides the offer and stores BOOKING.
     */
    @Test
    public void aReplyToABookingRequestOffersToAcceptIt() {
        ConversationActivity screen = open(102, "Ben", Conversation.Status.BOOKING_REQUEST);
        send(screen, "Sure, 4 pm is fine.");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_tip_after_message_modal).getVisibility());
        assertEquals("Don\u2019t miss out - accept to earn \u20ac1,400.00", text(screen, R.id.send_tip_after_message_title));
        screen.findViewById(R.id.send_tip_after_message_action).performClick();
        waitUntil(() -> screen.findViewById(R.id.confirmation_modal_include).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.send_tip_after_message_modal).getVisibility());
        assertEquals("BOOKING", stored(102).get("status").getAsString());
    }

    /**
     * DATES_UNAVAILABLE offers editing the quote; QUOTE_SENT shows no action frame at all.
     */
    @Test
    public void theStatusDecidesTheActions() {
        assertEquals("Edit Quote", text(open(105, "Emma", Conversation.Status.DATES_UNAVAILABLE), R.id.conversation_primary_action));
        assertEquals(View.GONE, open(103, "Chloe", Conversation.Status.QUOTE_SENT).findViewById(R.id.action_button_frame).getVisibility());
    }
}
