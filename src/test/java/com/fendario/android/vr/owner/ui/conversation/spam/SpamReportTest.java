package com.fendario.android.vr.owner.ui.conversation.spam;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpamReportTest {
    @Rule public AppTestRule app = new AppTestRule();

    @Test
    public void reportsTheConversationAsSpamWithTheChosenReasonAndThanks() {
        app.signIn().features("ConversationSpamFlagAndroid=T");
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                new ConversationIntentData.Builder().renterName("Alice").conversationId(101)
                        .state(Conversation.Status.INQUIRY).buildIntent(context())).setup().get();
        Toolbar toolbar = conversation.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_mark_as_spam) != null);

        toolbar.getMenu().performIdentifierAction(R.id.action_mark_as_spam, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Looks like a scam", reasons.getListView().getAdapter().getItem(1).toString());
        reasons.getListView().performItemClick(null, 1, 1);

        waitUntil(() -> conversation.getSupportFragmentManager().findFragmentByTag("spamThankYouDialog") != null);
        JsonObject report = app.server.area("conversation").getAsJsonArray("spam_reports").get(0).getAsJsonObject();
        assertEquals(101, report.get("conversation_id").getAsInt());
        assertEquals("SUSPECTED_FRAUD", report.get("reason").getAsString());
        waitUntil(() -> app.server.count("GET", "/api/owner/v1/conversation/101") == 2
                && toolbar.getMenu().findItem(R.id.action_mark_as_spam) == null);
    }
}
