package com.fendario.android.vr.owner.ui.inbox;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.fendario.android.vr.owner.ui.web.WebviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {
    @Rule public AppTestRule app = new AppTestRule();

    private InboxActivity inbox() {
        app.signIn();
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        waitUntil(() -> !((SwipeRefreshLayout) inbox.findViewById(R.id.swipe_container)).isRefreshing());
        return inbox;
    }

    private static RecyclerView list(InboxActivity inbox) {
        return inbox.findViewById(R.id.inbox_message_recyclerview);
    }

    private java.util.List<String> inboxQueries() {
        java.util.List<String> queries = new java.util.ArrayList<>();
        for (okhttp3.mockwebserver.RecordedRequest request : app.server.requests()) {
            if (request.getRequestUrl().encodedPath().equals("/api/owner/v1/inbox")) {
                queries.add(String.valueOf(request.getRequestUrl().query()));
            }
        }
        return queries;
    }

    static Intent started(android.app.Activity activity, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    @Test
    public void listsConversationsPagesSetsTheBadgeAndOpensTheNativeConversation() {
        InboxActivity inbox = inbox();
        // The first page (5 of 7) ends within 5 rows of the list end, so the inbox loads 10.
        waitUntil(() -> list(inbox).getAdapter().getItemCount() == 7);
        assertEquals("[null, offset=0&limit=10]", inboxQueries().toString());
        assertEquals(2, inbox.vrContext.getNavInboxNotificationCount());

        View row = list(inbox).getChildAt(0);
        assertEquals("Ben (2)", ((TextView) row.findViewById(R.id.inbox_message_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.inbox_message_conversation)).getText().toString()
                .startsWith("Booking request \u2022 Harbour View Cottage"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.inbox_message_ticker).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.inbox_unread_layout).getVisibility());

        row.performClick();
        Intent intent = started(inbox, ConversationActivity.class);
        assertEquals(102, ((ConversationIntentData) intent.getSerializableExtra("CONVERSATION_MODEL")).conversationId);
    }

    @Test
    public void withoutTheNativeFlagARowOpensTheConversationPage() {
        app.features("ConversationNative=F");
        InboxActivity inbox = inbox();
        waitUntil(() -> list(inbox).getChildCount() > 0);
        list(inbox).getChildAt(0).performClick();
        assertTrue(started(inbox, WebviewActivity.class).getStringExtra("WEBVIEW_PATH").endsWith("/conversation/102"));
    }

    @Test
    public void showsTheEmptyStateAndReloadsOnPullToRefresh() throws Exception {
        JsonArray conversations = app.server.area("conversation").getAsJsonArray("conversations");
        JsonArray saved = conversations.deepCopy();
        while (conversations.size() > 0) {
            conversations.remove(0);
        }
        InboxActivity inbox = inbox();
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.inbox_message_noMessage).getVisibility());
        assertEquals("No messages yet", ((TextView) inbox.findViewById(R.id.inbox_no_message_text1)).getText().toString());

        SwipeRefreshLayout swipe = inbox.findViewById(R.id.swipe_container);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        // A pull while the inbox is still empty keeps the empty state rather than a blank list.
        refresh.onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.inbox_message_noMessage).getVisibility());

        conversations.addAll(saved);
        refresh.onRefresh();
        waitUntil(() -> list(inbox).getAdapter() != null && list(inbox).getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list(inbox).getVisibility());
    }

    @Test
    public void pagingStopsAt250Conversations() {
        JsonObject area = app.server.area("conversation");
        area.addProperty("page_size", 240);
        JsonArray conversations = area.getAsJsonArray("conversations");
        for (int id = 1000; conversations.size() < 260; id++) {
            JsonObject copy = conversations.get(2).getAsJsonObject().deepCopy();
            copy.addProperty("conversation_id", id);
            conversations.add(copy);
        }
        InboxActivity inbox = inbox();
        list(inbox).scrollToPosition(239);
        waitUntil(() -> list(inbox).getAdapter().getItemCount() == 250);
        list(inbox).scrollToPosition(249);
        waitUntil(() -> ((android.support.v7.widget.LinearLayoutManager) list(inbox).getLayoutManager()).findLastVisibleItemPosition() == 249);
        assertEquals("[null, offset=0&limit=250]", inboxQueries().toString());
    }
}
