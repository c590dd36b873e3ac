package com.fendario.android.vr.owner.ui.conversation.decline;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeclineTest {
    @Rule public AppTestRule app = new AppTestRule();

    private static final String DECLINE = "/api/owner/v1/conversation/101/decline";

    private JsonObject stored() {
        return app.server.area("conversation").getAsJsonArray("conversations").get(0).getAsJsonObject();
    }

    private static AlertDialog reasonDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickReason(int index) {
        AlertDialog dialog = reasonDialog();
        dialog.getListView().performItemClick(null, index, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the EditTextActivity the screen started, taps Done and hands the result back. */
    private static void edit(Activity screen, String text) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.your_message_edit)).setText("  " + text + "\n");
        editor.findViewById(R.id.toolbar_text_done).performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void declinesAnInquiryWithAReasonAndItsAdditionalText() {
        app.signIn();
        Intent start = new ConversationIntentData.Builder().renterName("Alice").conversationId(101)
                .state(Conversation.Status.INQUIRY).buildIntent(context());
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, start).setup().get();
        View decline = conversation.findViewById(R.id.conversation_secondary_action);
        waitUntil(() -> decline.isShown());
        decline.performClick();
        ShadowActivity.IntentForResult started = shadowOf(conversation).getNextStartedActivityForResult();
        assertEquals(DeclineActivity.class.getName(), started.intent.getComponent().getClassName());

        DeclineActivity screen = Robolectric.buildActivity(DeclineActivity.class, started.intent).setup().get();
        pickReason(2);
        edit(screen, "The owner's family stays that week.");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.additional_text_frame).getVisibility());
        screen.findViewById(R.id.your_message_frame).performClick();
        edit(screen, "Sorry Alice, not this time.");
        // A second tap while the decline is on its way sends nothing more.
        screen.findViewById(R.id.action_button).performClick();
        screen.findViewById(R.id.action_button).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(1, app.server.count("POST", DECLINE));

        JsonObject request = app.server.area("conversation").getAsJsonArray("declines").get(0).getAsJsonObject();
        assertEquals("OTHER", request.get("reason").getAsString());
        assertEquals("The owner's family stays that week.", request.get("additional_text").getAsString());
        assertEquals("INQUIRY_DECLINED", stored().get("status").getAsString());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Sorry Alice, not this time.",
                ((Conversation.Message) result.getSerializableExtra("NEW_CONVERSATION_MESSAGE")).getBody());

        shadowOf(conversation).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.confirmation_modal_include).getVisibility());
        waitUntil(() -> app.server.count("GET", "/api/owner/v1/conversation/101") == 2);
    }

    @Test
    public void theReasonDialogKeepsItsReasonsWhenTheScreenIsRecreated() {
        app.signIn();
        Conversation inquiry = new Gson().fromJson(stored(), Conversation.class);
        ActivityController<DeclineActivity> screen = Robolectric.buildActivity(DeclineActivity.class,
                new Intent(context(), DeclineActivity.class).putExtra("CONVERSATION_MODEL", inquiry)).setup();
        reasonDialog();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog the system restores, as the first fragment.
        ReasonSelectionDialog restored = (ReasonSelectionDialog) screen.get().getSupportFragmentManager().getFragments().get(0);
        ListView reasons = ((AlertDialog) restored.getDialog()).getListView();
        assertEquals(inquiry.getDeclineReasons().size(), reasons.getAdapter().getCount());
    }

    @Test
    public void aMissingReasonAdditionalTextOrMessageIsRefusedOnScreen() {
        app.signIn();
        Conversation inquiry = new Gson().fromJson(stored(), Conversation.class);
        DeclineActivity screen = Robolectric.buildActivity(DeclineActivity.class,
                new Intent(context(), DeclineActivity.class).putExtra("CONVERSATION_MODEL", inquiry)).setup().get();
        View send = screen.findViewById(R.id.action_button);
        reasonDialog();
        send.performClick();
        assertEquals("You must select a reason for declining", ShadowToast.getTextOfLatestToast());

        pickReason(2);
        shadowOf(screen).getNextStartedActivityForResult();
        send.performClick();
        assertEquals("Please tell us why you are declining", ShadowToast.getTextOfLatestToast());
        assertEquals(ContextCompat.getColor(screen, R.color.decline_note_warning),
                ((TextView) screen.findViewById(R.id.additional_text_note)).getCurrentTextColor());

        screen.findViewById(R.id.decline_reason_frame).performClick();
        assertEquals(2, reasonDialog().getListView().getCheckedItemPosition());
        reasonDialog().dismiss();
        screen.findViewById(R.id.additional_text_frame).performClick();
        edit(screen, "Renovation works");
        screen.findViewById(R.id.your_message_frame).performClick();
        edit(screen, " ");
        send.performClick();
        assertEquals("You must enter a message", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server.count("POST", DECLINE));
    }
}
