package com.fendario.android.vr.owner.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in VRS endpoints of the inbox and the conversations (seed {@code vrs-seed/conversation.json}).
 * <p>
 * Each conversation of {@code conversation.conversations} keeps its status, its messages (ids from
 * {@code next_message_id}, times in epoch seconds), its quote and an {@code unread} flag. The
 * actions the owner may take follow from the status ({@code allowed_actions}), as does the inbox's
 * status text and colour state ({@code status_info}). Replies, quotes, declines, accepts and spam
 * reports change that state, so the conversation and the inbox show them when read again; reading
 * a conversation marks it read. The seed's relative times ({@code *_offset}, {@code arrival_in_days},
 * {@code nights}) become epoch seconds when the server starts.
 */
class ConversationRoutes {
    private static final String CONVERSATION = "/api/owner/v[12]/conversation/([0-9]+)";
    private static final long DAY = 24 * 60 * 60;
    /** What the server refuses in a message: contact details (e-mail addresses and links). */
    private static final Pattern CIRCUMVENTION = Pattern.compile(
            "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}|https?://\\S+|www\\.\\S+", Pattern.CASE_INSENSITIVE);

    private VrsStandInServer server;

    void register(final VrsStandInServer server) {
        this.server = server;
        if (area() == null) {
            return;
        }
        resolveSeedTimes();

        // The inbox, newest activity first. Without offset/limit the server's page size applies;
        // the app pages by asking again from offset 0 with a larger limit.
        server.route("GET", "/api/owner/v1/inbox", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            List<JsonObject> all = sortedByActivity();
            int offset = call.query("offset") == null ? 0 : Integer.parseInt(call.query("offset"));
            int limit = call.query("limit") == null ? area().get("page_size").getAsInt() : Integer.parseInt(call.query("limit"));
            JsonArray summaries = new JsonArray();
            int unread = 0;
            for (JsonObject conversation : all) {
                unread += conversation.get("unread").getAsBoolean() ? 1 : 0;
            }
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                summaries.add(summary(all.get(i)));
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("limit", limit);
            pagination.addProperty("offset", offset);
            pagination.addProperty("page_size", area().get("page_size").getAsInt());
            pagination.addProperty("total", all.size());
            pagination.add("next_page_link", offset + limit < all.size()
                    ? new JsonPrimitive("inbox?offset=" + (offset + limit) + "&limit=" + limit) : JsonNull.INSTANCE);
            JsonObject body = new JsonObject();
            body.add("summaries", summaries);
            body.addProperty("active_conversation_count", unread);
            body.add("pagination", pagination);
            body.addProperty("server_time", now());
            return VrsStandInServer.json(body);
        });

        // The conversation with its latest page of messages; reading it marks it read.
        server.route("GET", CONVERSATION, call -> {
            JsonObject conversation = find(call);
            if (conversation == null) {
                return refuse(call);
            }
            conversation.addProperty("unread", false);
            return VrsStandInServer.json(view(conversation));
        });

        // A page of the messages older than the message id given (the oldest one shown).
        server.route("GET", CONVERSATION + "/messages", call -> {
            JsonObject conversation = find(call);
            if (conversation == null) {
                return refuse(call);
            }
            long olderThan = Long.parseLong(call.query("olderThan"));
            JsonArray messages = conversation.getAsJsonArray("messages");
            List<JsonElement> older = new ArrayList<>();
            for (JsonElement message : messages) {
                if (message.getAsJsonObject().get("id").getAsLong() < olderThan) {
                    older.add(message);
                }
            }
            int pageSize = area().get("message_page_size").getAsInt();
            JsonArray page = new JsonArray();
            for (JsonElement message : older.subList(Math.max(0, older.size() - pageSize), older.size())) {
                page.add(message);
            }
            return VrsStandInServer.json(page);
        });

        server.route("POST", CONVERSATION + "/message", call -> {
            JsonObject conversation = find(call);
            if (conversation == null) {
                return refuse(call);
            }
            String body = text(call.json(), "body");
            if (!allowed(conversation, "REPLY") || body == null || body.trim().isEmpty()) {
                return VrsStandInServer.error(409, "REPLY_NOT_ALLOWED");
            }
            if (CIRCUMVENTION.matcher(body).find()) {
                return VrsStandInServer.error(422, "CIRCUMVENTION_FAILURE");
            }
            return VrsStandInServer.json(addMessage(conversation, body));
        });

        // Sends the quote with the owner's message: an inquiry becomes QUOTE_SENT.
        server.route("POST", CONVERSATION + "/quote", call -> {
            JsonObject conversation = find(call);
            if (conversation == null) {
                return refuse(call);
            }
            if (!allowed(conversation, "SEND_QUOTE")) {
                return VrsStandInServer.error(409, "SEND_QUOTE_NOT_ALLOWED");
            }
            JsonObject request = call.json();
            String message = text(request, "message");
            if (message != null && CIRCUMVENTION.matcher(message).find()) {
                return VrsStandInServer.error(422, "CIRCUMVENTION_FAILURE");
            }
            if (request.has("quote") && request.get("quote").isJsonObject()) {
                conversation.add("quote", request.getAsJsonObject("quote"));
            }
            if (message != null && !message.trim().isEmpty()) {
                addMessage(conversation, message);
            }
            conversation.addProperty("status", "QUOTE_SENT");
            conversation.addProperty("quote_acceptance_time", now() + 2 * DAY);
            return VrsStandInServer.json(conversation.get("quote"));
        });

        // Declines an inquiry or a booking request with one of its reasons.
        server.route("POST", CONVERSATION + "/decline", call -> {
            JsonObject conversation = find(call);
            if (conversation == null) {
                return refuse(call);
            }
            boolean bookingRequest = "BOOKING_REQUEST".equals(text(conversation, "status"));
            if (!allowed(conversation, bookingRequest ? "DECLINE_BOOKING_REQUEST" : "DECLINE_INQUIRY")) {
                return VrsStandInServer.error(409, "DECLINE_NOT_ALLOWED");
            }
            JsonObject request = call.json();
            String message = text(request, "message");
            JsonObject reason = declineReason(conversation, text(request, "reason"));
            String additional = text(request, "additional_text");
            if (message == null || message.trim().isEmpty() || reason == null) {
                return VrsStandInServer.error(400, "MESSAGE_AND_REASON_REQUIRED");
            }
            if (reason.get("requires_additional_text").getAsBoolean() && (additional == null || additional.trim().isEmpty())) {
                return VrsStandInServer.error(400, "ADDITIONAL_TEXT_REQUIRED");
            }
            area().getAsJsonArray("declines").add(request);
            JsonObject newMessage = addMessage(conversation, message);
            conversation.addProperty("status", bookingRequest ? "BOOKING_REQUEST_DECLINED" : "INQUIRY_DECLINED");
            JsonObject body = new JsonObject();
            body.add("new_message", newMessage);
            return VrsStandInServer.json(body);
        });

        // Accepts a booking request: it becomes a booking; the answer carries the conversation.
        server.route("POST", "/api/owner/v2/conversation/([0-9]+)/accept", call -> {
            JsonObject conversation = find(call);
            if (conversation == null) {
                return refuse(call);
            }
            if (!allowed(conversation, "ACCEPT_BOOKING_REQUEST")) {
                return VrsStandInServer.error(409, "ACCEPT_NOT_ALLOWED");
            }
            JsonObject request = call.json();
            area().getAsJsonArray("accepts").add(request);
            String message = text(request, "message");
            if (message != null && !message.trim().isEmpty()) {
                addMessage(conversation, message);
            }
            conversation.addProperty("status", "BOOKING");
            conversation.addProperty("booking_reference", "BK-" + text(conversation, "conversation_id"));
            JsonObject body = new JsonObject();
            body.add("conversation", view(conversation));
            return VrsStandInServer.json(body);
        });

        server.route("POST", CONVERSATION + "/spam", call -> {
            JsonObject conversation = find(call);
            if (conversation == null) {
                return refuse(call);
            }
            String reason = text(call.json(), "reason");
            boolean known = false;
            for (JsonElement spamReason : area().getAsJsonArray("spam_reasons")) {
                known |= spamReason.getAsJsonObject().get("reason").getAsString().equals(reason);
            }
            if (!allowed(conversation, "SPAM_REPORTING") || !known) {
                return VrsStandInServer.error(400, "SPAM_REPORT_REFUSED");
            }
            JsonObject report = new JsonObject();
            report.add("conversation_id", conversation.get("conversation_id"));
            report.addProperty("reason", reason);
            area().getAsJsonArray("spam_reports").add(report);
            conversation.addProperty("spam", true);
            return VrsStandInServer.ok();
        });
    }

    private JsonObject area() {
        return server.area("conversation");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private MockResponse refuse(VrsStandInServer.Call call) {
        return CoreRoutes.isAuthorized(server, call) ? VrsStandInServer.error(404, "no such conversation")
                : CoreRoutes.unauthorized();
    }

    /** The conversation the path names, or null when it is unknown or the caller is not signed in. */
    private JsonObject find(VrsStandInServer.Call call) {
        if (!CoreRoutes.isAuthorized(server, call)) {
            return null;
        }
        for (JsonElement conversation : area().getAsJsonArray("conversations")) {
            if (conversation.getAsJsonObject().get("conversation_id").getAsString().equals(call.group(1))) {
                return conversation.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean allowed(JsonObject conversation, String action) {
        return allowedActions(conversation).contains(new JsonPrimitive(action));
    }

    /** The status's actions; spam can be reported only once. */
    private JsonArray allowedActions(JsonObject conversation) {
        JsonElement byStatus = area().getAsJsonObject("allowed_actions").get(text(conversation, "status"));
        JsonArray actions = byStatus == null ? new JsonArray() : byStatus.getAsJsonArray().deepCopy();
        if (conversation.get("spam").getAsBoolean()) {
            actions.remove(new JsonPrimitive("SPAM_REPORTING"));
        }
        return actions;
    }

    private JsonObject declineReason(JsonObject conversation, String reason) {
        if (reason == null || !conversation.has("decline_reasons")) {
            return null;
        }
        for (JsonElement candidate : conversation.getAsJsonArray("decline_reasons")) {
            if (reason.equals(candidate.getAsJsonObject().get("reason").getAsString())) {
                return candidate.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject addMessage(JsonObject conversation, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextMessageId());
        message.addProperty("body", body);
        message.addProperty("timestamp", now());
        message.addProperty("from_owner", true);
        message.addProperty("blocked", false);
        conversation.getAsJsonArray("messages").add(message);
        return message;
    }

    private long nextMessageId() {
        long id = area().get("next_message_id").getAsLong();
        area().addProperty("next_message_id", id + 1);
        return id;
    }

    /** The conversation as the app reads it: the latest page of messages and the allowed actions. */
    private JsonObject view(JsonObject conversation) {
        JsonObject view = conversation.deepCopy();
        JsonArray messages = conversation.getAsJsonArray("messages");
        int pageSize = area().get("message_page_size").getAsInt();
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, messages.size() - pageSize); i < messages.size(); i++) {
            page.add(messages.get(i));
        }
        view.add("messages", page);
        view.addProperty("total_message_count", messages.size());
        view.add("allowed_actions", allowedActions(conversation));
        view.add("spam_reasons", area().get("spam_reasons"));
        view.addProperty("server_time", now());
        view.remove("unread");
        return view;
    }

    private JsonObject summary(JsonObject conversation) {
        JsonArray messages = conversation.getAsJsonArray("messages");
        JsonObject last = messages.size() == 0 ? null : messages.get(messages.size() - 1).getAsJsonObject();
        long lastActivity = last == null ? 0 : last.get("timestamp").getAsLong();
        JsonArray info = area().getAsJsonObject("status_info").getAsJsonArray(text(conversation, "status"));
        JsonObject summary = new JsonObject();
        summary.add("conversation_id", conversation.get("conversation_id"));
        summary.add("rental_unit_id", conversation.get("property_id"));
        summary.add("rental_unit_name", conversation.get("property_description"));
        summary.add("first_name", conversation.get("renter_first_name"));
        summary.add("booking_start", conversation.get("arrival_date"));
        summary.add("booking_end", conversation.get("departure_date"));
        summary.add("status", conversation.get("status"));
        summary.add("status_description", info.get(0));
        summary.add("state", info.get(1));
        summary.add("amount", conversation.get("owner_earns"));
        summary.add("currency", conversation.get("currency"));
        summary.addProperty("last_activity", lastActivity);
        summary.addProperty("last_activity_countdown", Math.max(0, now() - lastActivity));
        summary.addProperty("message_count", messages.size());
        summary.add("unread", conversation.get("unread"));
        summary.addProperty("replied", last != null && last.get("from_owner").getAsBoolean());
        summary.addProperty("conversation_link", "/conversation/" + text(conversation, "conversation_id"));
        boolean waiting = "BOOKING_REQUEST".equals(text(conversation, "status")) && conversation.has("quote_acceptance_time");
        summary.addProperty("expires", waiting ? Math.max(0, conversation.get("quote_acceptance_time").getAsLong() - now()) : 0);
        return summary;
    }

    private List<JsonObject> sortedByActivity() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement conversation : area().getAsJsonArray("conversations")) {
            all.add(conversation.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(lastActivity(b), lastActivity(a)));
        return all;
    }

    private static long lastActivity(JsonObject conversation) {
        JsonArray messages = conversation.getAsJsonArray("messages");
        return messages.size() == 0 ? 0 : messages.get(messages.size() - 1).getAsJsonObject().get("timestamp").getAsLong();
    }

    /** Turns the seed's relative times into epoch seconds and numbers the messages. */
    private void resolveSeedTimes() {
        long now = now();
        long today = now - now % DAY;
        for (JsonElement element : area().getAsJsonArray("conversations")) {
            JsonObject conversation = element.getAsJsonObject();
            if (conversation.has("arrival_in_days")) {
                long arrival = today + conversation.remove("arrival_in_days").getAsLong() * DAY;
                conversation.addProperty("arrival_date", arrival);
                conversation.addProperty("departure_date", arrival + conversation.remove("nights").getAsLong() * DAY);
            }
            if (conversation.has("quote_acceptance_offset")) {
                conversation.addProperty("quote_acceptance_time", now + conversation.remove("quote_acceptance_offset").getAsLong());
            }
            JsonElement quote = conversation.get("quote");
            if (quote != null && quote.isJsonObject()) {
                for (JsonElement payment : quote.getAsJsonObject().getAsJsonArray("payment_schedule")) {
                    JsonObject p = payment.getAsJsonObject();
                    if (p.has("payment_date_offset")) {
                        p.addProperty("payment_date", now + p.remove("payment_date_offset").getAsLong());
                    }
                }
            }
            for (JsonElement message : conversation.getAsJsonArray("messages")) {
                JsonObject m = message.getAsJsonObject();
                if (m.has("timestamp_offset")) {
                    m.addProperty("timestamp", now + m.remove("timestamp_offset").getAsLong());
                }
                if (!m.has("id")) {
                    m.addProperty("id", nextMessageId());
                }
            }
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
