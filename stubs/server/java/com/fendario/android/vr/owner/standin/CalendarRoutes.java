package com.fendario.android.vr.owner.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/**
 * Stand-in VRS endpoints of the calendar and the availability settings (seed {@code vrs-seed/calendar.json}).
 * <p>
 * Each property of {@code calendar.properties} keeps its primary events, its secondary event groups
 * and its availability settings. Seed events give a day counted from today's UTC midnight and a
 * number of nights; {@link #register} turns them into {@code start}/{@code end} epoch seconds, the
 * form the app reads. Blocking dates stores a {@code MANUAL_BLOCKED} event (joined with the manual
 * blocks it touches, refused over other events); making dates available removes the manual blocks
 * in the range, keeping the parts of a block outside it. Event details come from
 * {@code calendar.details} by availability id.
 */
class CalendarRoutes {
    private static final String UNIT = "/api/owner/v[0-9]/rental_unit/([0-9]+)";
    private static final long DAY = TimeUnit.DAYS.toSeconds(1);

    private VrsStandInServer server;

    void register(final VrsStandInServer server) {
        this.server = server;
        if (server.area("calendar") != null) {
            long today = System.currentTimeMillis() / 1000L / DAY * DAY;
            for (Map.Entry<String, JsonElement> property : properties().entrySet()) {
                JsonObject calendar = property.getValue().getAsJsonObject();
                for (JsonElement event : calendar.getAsJsonArray("events")) {
                    toEpoch(event.getAsJsonObject(), today);
                }
                for (JsonElement group : calendar.getAsJsonArray("secondary_events")) {
                    for (JsonElement event : group.getAsJsonObject().getAsJsonArray("events")) {
                        toEpoch(event.getAsJsonObject(), today);
                    }
                }
                calendar.addProperty("updated", System.currentTimeMillis() / 1000L);
            }
        }

        // The events of one property that overlap startDate..endDate (epoch seconds).
        server.route("GET", "/api/owner/v3/rental_unit/([0-9]+)/calendar", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonObject calendar = property(call.group(1));
            if (calendar == null) {
                return VrsStandInServer.error(404, "no rental unit " + call.group(1));
            }
            long from = Long.parseLong(call.query("startDate"));
            long to = Long.parseLong(call.query("endDate"));
            JsonArray secondary = new JsonArray();
            for (JsonElement element : calendar.getAsJsonArray("secondary_events")) {
                JsonArray events = inRange(element.getAsJsonObject().getAsJsonArray("events"), from, to);
                if (events.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("group_start", first(events, "start", true));
                    group.addProperty("group_end", first(events, "end", false));
                    group.add("events", events);
                    secondary.add(group);
                }
            }
            JsonObject body = new JsonObject();
            body.add("primary_events", inRange(calendar.getAsJsonArray("events"), from, to));
            body.add("secondary_events", secondary);
            body.add("updated", calendar.get("updated"));
            return VrsStandInServer.json(body);
        });

        // Blocks (MANUAL) or frees (AVAILABLE) the nights start..end of one property.
        server.route("POST", "/api/owner/v1/rental_unit/([0-9]+)/calendar", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonObject calendar = property(call.group(1));
            if (calendar == null) {
                return VrsStandInServer.error(404, "no rental unit " + call.group(1));
            }
            JsonObject request = call.json();
            long start = request.get("start").getAsLong();
            long end = request.get("end").getAsLong();
            String state = request.has("availability_state") ? request.get("availability_state").getAsString() : "";
            if (start >= end) {
                return VrsStandInServer.error(400, "the range must end after it starts");
            }
            JsonArray events = calendar.getAsJsonArray("events");
            JsonArray kept = new JsonArray();
            if ("MANUAL".equals(state)) {
                for (JsonElement element : events) {
                    JsonObject event = element.getAsJsonObject();
                    if (!isManual(event) && overlaps(event, start, end)) {
                        return VrsStandInServer.error(409, "the dates overlap event " + event.get("id"));
                    }
                }
                for (JsonElement element : events) {
                    JsonObject event = element.getAsJsonObject();
                    if (isManual(event) && event.get("start").getAsLong() <= end && event.get("end").getAsLong() >= start) {
                        start = Math.min(start, event.get("start").getAsLong());
                        end = Math.max(end, event.get("end").getAsLong());
                    } else {
                        kept.add(event);
                    }
                }
                kept.add(manualBlock(start, end));
            } else if ("AVAILABLE".equals(state)) {
                for (JsonElement element : events) {
                    JsonObject event = element.getAsJsonObject();
                    if (!isManual(event) || !overlaps(event, start, end)) {
                        kept.add(event);
                        continue;
                    }
                    if (event.get("start").getAsLong() < start) {
                        kept.add(manualBlock(event.get("start").getAsLong(), start));
                    }
                    if (event.get("end").getAsLong() > end) {
                        kept.add(manualBlock(end, event.get("end").getAsLong()));
                    }
                }
            } else {
                return VrsStandInServer.error(400, "unknown availability_state " + state);
            }
            calendar.add("events", kept);
            calendar.addProperty("updated", System.currentTimeMillis() / 1000L);
            return VrsStandInServer.ok();
        });

        // The details of the events with the given availability ids, in the order asked.
        server.route("GET", "/api/owner/v1/calendar/detail", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonArray body = new JsonArray();
            for (String id : call.url.queryParameterValues("availabilityIds")) {
                JsonObject event = findEvent(id);
                if (event == null) {
                    continue;
                }
                JsonObject detail = calendarArea().getAsJsonObject("details").has(id)
                        ? calendarArea().getAsJsonObject("details").getAsJsonObject(id).deepCopy() : new JsonObject();
                detail.addProperty("availability_id", event.get("id").getAsLong());
                detail.add("start_date", event.get("start"));
                detail.add("end_date", event.get("end"));
                body.add(detail);
            }
            return VrsStandInServer.json(body);
        });

        server.route("GET", UNIT + "/availability_settings", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonObject calendar = property(call.group(1));
            if (calendar == null) {
                return VrsStandInServer.error(404, "no rental unit " + call.group(1));
            }
            return VrsStandInServer.json(settings(calendar.getAsJsonObject("availability_settings")));
        });

        // Stores the advance notice and booking window; each must be one of the offered options.
        server.route("POST", UNIT + "/availability_settings", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonObject calendar = property(call.group(1));
            if (calendar == null) {
                return VrsStandInServer.error(404, "no rental unit " + call.group(1));
            }
            JsonObject request = call.json();
            JsonObject stored = calendar.getAsJsonObject("availability_settings");
            for (String field : new String[]{"advance_notice", "booking_window"}) {
                JsonElement value = request.get(field + "_days");
                if (value == null || value.isJsonNull()) {
                    continue;
                }
                if (label(field, value.getAsInt()) == null) {
                    return VrsStandInServer.error(400, field + " " + value + " is not an option");
                }
                stored.addProperty(field + "_days", value.getAsInt());
            }
            return VrsStandInServer.ok();
        });
    }

    private JsonObject calendarArea() {
        return server.area("calendar");
    }

    private JsonObject properties() {
        return calendarArea().getAsJsonObject("properties");
    }

    private JsonObject property(String rentalUnitId) {
        return calendarArea() != null && properties().has(rentalUnitId) ? properties().getAsJsonObject(rentalUnitId) : null;
    }

    private static void toEpoch(JsonObject event, long today) {
        if (!event.has("start_day")) {
            return;
        }
        long start = today + event.remove("start_day").getAsLong() * DAY;
        event.addProperty("start", start);
        event.addProperty("end", start + event.remove("nights").getAsLong() * DAY);
        JsonObject context = new JsonObject();
        context.add("type", event.remove("type"));
        context.add("id", event.get("id"));
        event.add("context", context);
        event.addProperty("updated", System.currentTimeMillis() / 1000L);
    }

    private static boolean isManual(JsonObject event) {
        return "MANUAL_BLOCKED".equals(event.getAsJsonObject("context").get("type").getAsString());
    }

    private static boolean overlaps(JsonObject event, long start, long end) {
        return event.get("start").getAsLong() < end && event.get("end").getAsLong() > start;
    }

    private static JsonArray inRange(JsonArray events, long from, long to) {
        JsonArray result = new JsonArray();
        for (JsonElement event : events) {
            if (overlaps(event.getAsJsonObject(), from, to)) {
                result.add(event.deepCopy());
            }
        }
        return result;
    }

    /** The earliest start (lowest) or the latest end (highest) of the events. */
    private static long first(JsonArray events, String field, boolean lowest) {
        long result = events.get(0).getAsJsonObject().get(field).getAsLong();
        for (JsonElement event : events) {
            long value = event.getAsJsonObject().get(field).getAsLong();
            result = lowest ? Math.min(result, value) : Math.max(result, value);
        }
        return result;
    }

    private JsonObject manualBlock(long start, long end) {
        long id = calendarArea().get("next_id").getAsLong();
        calendarArea().addProperty("next_id", id + 1);
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        event.addProperty("start", start);
        event.addProperty("end", end);
        JsonObject context = new JsonObject();
        context.addProperty("type", "MANUAL_BLOCKED");
        context.addProperty("id", id);
        event.add("context", context);
        event.addProperty("label", "Blocked");
        event.addProperty("updated", System.currentTimeMillis() / 1000L);
        return event;
    }

    private JsonObject findEvent(String id) {
        List<JsonArray> lists = new ArrayList<>();
        for (Map.Entry<String, JsonElement> property : properties().entrySet()) {
            JsonObject calendar = property.getValue().getAsJsonObject();
            lists.add(calendar.getAsJsonArray("events"));
            for (JsonElement group : calendar.getAsJsonArray("secondary_events")) {
                lists.add(group.getAsJsonObject().getAsJsonArray("events"));
            }
        }
        for (JsonArray events : lists) {
            for (JsonElement event : events) {
                if (event.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return event.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The label of the option with this value, or null when it is not an option. */
    private String label(String field, int value) {
        for (JsonElement option : calendarArea().getAsJsonArray(field + "_options")) {
            if (option.getAsJsonObject().get("value").getAsInt() == value) {
                return option.getAsJsonObject().get("label").getAsString();
            }
        }
        return null;
    }

    private JsonObject settings(JsonObject stored) {
        JsonObject body = new JsonObject();
        for (String field : new String[]{"advance_notice", "booking_window"}) {
            int days = stored.get(field + "_days").getAsInt();
            body.addProperty(field + "_days", days);
            body.addProperty(field + "_label", label(field, days));
            body.add(field + "_options", calendarArea().getAsJsonArray(field + "_options"));
        }
        return body;
    }
}
