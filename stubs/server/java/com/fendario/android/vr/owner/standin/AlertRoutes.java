package com.fendario.android.vr.owner.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static com.fendario.android.vr.owner.standin.VrsStandInServer.error;
import static com.fendario.android.vr.owner.standin.VrsStandInServer.json;
import static com.fendario.android.vr.owner.standin.VrsStandInServer.ok;

/**
 * Stand-in VRS endpoints of one area, registered by {@link VrsStandInServer}: in-app alerts, the
 * instant book answers, push delivery/click reports and tracking batches (push tokens are
 * CoreRoutes' work).
 *
 * State (area "alerts", seeded from vrs-seed/alerts.json): "notifications" (the alerts), and what the
 * app sent: "actions", "instant_book", "push_delivered", "push_clicked",
 * "tracking_batches". An alert answered (its primary or secondary action, dismissed, or an instant
 * book accept or decline) is no longer listed.
 */
class AlertRoutes {

    private static final List<String> ALERT_ACTIONS =
            Arrays.asList("SHOWN", "PRIMARY_ACTION", "SECONDARY_ACTION", "DISMISSED");
    private static final List<String> OPT_IN_TYPES = Arrays.asList("ENABLED", "DISABLED", "DENIED");

    private VrsStandInServer server;

    void register(VrsStandInServer server) {
        this.server = server;
        server.route("GET", "/api/mobile/v2/notifications", this::listAlerts);
        server.route("POST", "/api/mobile/v2/notification/(\\d+)/action", this::alertActioned);
        server.route("POST", "/api/mobile/v1/notification/(\\d+)/instant_book_accept", call -> instantBook(call, true));
        server.route("POST", "/api/mobile/v1/notification/(\\d+)/instant_book_decline", call -> instantBook(call, false));
        server.route("POST", "/api/owner/v1/track_push_delivered", call -> pushReport(call, "push_delivered"));
        server.route("POST", "/api/owner/v1/track_push_message", call -> pushReport(call, "push_clicked"));
        server.route("POST", "/api/owner/v2/track_events", this::trackEvents);
    }

    private MockResponse listAlerts(VrsStandInServer.Call call) {
        JsonArray open = new JsonArray();
        for (JsonElement alert : list("notifications")) {
            JsonObject object = alert.getAsJsonObject();
            if (!object.has("answered")) {
                open.add(object.deepCopy());
            }
        }
        return json(open);
    }

    private MockResponse alertActioned(VrsStandInServer.Call call) {
        JsonObject alert = findAlert(call.group(1));
        if (alert == null) {
            return error(404, "no notification " + call.group(1));
        }
        String action = string(call.json(), "action");
        if (action == null || !ALERT_ACTIONS.contains(action)) {
            return error(400, "unknown action " + action);
        }
        JsonObject record = new JsonObject();
        record.addProperty("notification_id", alert.get("notification_id").getAsInt());
        record.addProperty("action", action);
        list("actions").add(record);
        if (!"SHOWN".equals(action)) {
            alert.addProperty("answered", action);
        }
        return ok();
    }

    private MockResponse instantBook(VrsStandInServer.Call call, boolean accept) {
        JsonObject alert = findAlert(call.group(1));
        if (alert == null || !"INSTANT_BOOK_OPT_IN".equals(string(alert, "options_payload_type"))) {
            return error(404, "no instant book notification " + call.group(1));
        }
        JsonObject body = call.json();
        if (accept ? !OPT_IN_TYPES.contains(string(body, "type"))
                : !body.has("reason") || !body.get("reason").isJsonPrimitive()) {
            return error(400, "bad instant book answer " + body);
        }
        JsonObject record = body.deepCopy();
        record.addProperty("notification_id", alert.get("notification_id").getAsInt());
        record.addProperty("answer", accept ? "ACCEPT" : "DECLINE");
        list("instant_book").add(record);
        alert.addProperty("answered", accept ? "INSTANT_BOOK_ACCEPT" : "INSTANT_BOOK_DECLINE");
        return ok();
    }

    private MockResponse pushReport(VrsStandInServer.Call call, String kind) {
        JsonObject body = call.json();
        String uuid = string(body, "uuid");
        if (uuid == null || uuid.isEmpty() || !hasValidEvents(body)) {
            return error(400, "a push report needs a uuid and events");
        }
        list(kind).add(body.deepCopy());
        return ok();
    }

    /** Stores the batch; a batch with no events, or an event without type or action, is refused (400). */
    private MockResponse trackEvents(VrsStandInServer.Call call) {
        JsonObject body = call.json();
        if (!hasValidEvents(body)) {
            return error(400, "events need a type and an action");
        }
        list("tracking_batches").add(body.deepCopy());
        return ok();
    }

    private static boolean hasValidEvents(JsonObject body) {
        if (!body.has("events") || !body.get("events").isJsonArray() || body.getAsJsonArray("events").size() == 0) {
            return false;
        }
        for (JsonElement event : body.getAsJsonArray("events")) {
            String type = string(event.getAsJsonObject(), "type");
            String action = string(event.getAsJsonObject(), "action");
            if (type == null || type.isEmpty() || action == null || action.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private JsonObject findAlert(String id) {
        for (JsonElement alert : list("notifications")) {
            if (alert.getAsJsonObject().get("notification_id").getAsString().equals(id)) {
                return alert.getAsJsonObject();
            }
        }
        return null;
    }

    /** The named list of the alerts area, created empty when the seed has none. */
    private JsonArray list(String name) {
        JsonObject area = server.area("alerts");
        if (area == null) {
            area = new JsonObject();
            server.store().add("alerts", area);
        }
        if (!area.has(name)) {
            area.add(name, new JsonArray());
        }
        return area.getAsJsonArray(name);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
