package com.fendario.android.vr.owner.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in VRS endpoints of the listings, their photos and strength tasks, and the owner's profile
 * (seed {@code vrs-seed/listing.json}).
 * <p>
 * Each rental unit keeps its state in {@code listing.rental_units}: live/published flags,
 * {@code ready} (whether activating can put it online), {@code photo_minimum}, its photos (id,
 * order, caption) and its strength tasks. Uploaded images are kept Base64-encoded in
 * {@code listing.images} by photo id and served back from {@code /media/photo/<id>}; photos
 * without an upload show the seed's placeholder image. Photo URLs point at this server. A unit's
 * {@code listing_strength_score} is null when it has no score; otherwise the score served is the
 * share of its tasks that are done.
 */
class ListingRoutes {
    private static final String UNIT = "/api/(?:mobile|owner)/v[0-9]/rental_unit/([0-9]+)";

    private VrsStandInServer server;

    void register(final VrsStandInServer server) {
        this.server = server;

        // The overview of the owner's listings, a page at a time; the next page's link is relative
        // to api/mobile/v2/, where the app sends it.
        server.route("GET", "/api/mobile/v[23]/rental_unit/overview", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonArray units = units();
            int offset = call.query("offset") == null ? 0 : Integer.parseInt(call.query("offset"));
            int limit = call.query("limit") == null ? listing().get("page_size").getAsInt() : Integer.parseInt(call.query("limit"));
            String base = base(call);
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(units.size(), offset + limit); i++) {
                page.add(overview(units.get(i).getAsJsonObject(), base));
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("limit", limit);
            pagination.addProperty("offset", offset);
            pagination.addProperty("page_size", page.size());
            pagination.addProperty("total", units.size());
            pagination.addProperty("next_page_link", offset + limit < units.size()
                    ? "rental_unit/overview?offset=" + (offset + limit) + "&limit=" + limit : null);
            JsonObject body = new JsonObject();
            body.add("rental_units", page);
            body.add("pagination", pagination);
            body.add("use_native", owner().get("use_native"));
            return VrsStandInServer.json(body);
        });

        server.route("GET", UNIT + "/overview", call -> {
            JsonObject unit = unit(call);
            return unit == null ? missing(call) : VrsStandInServer.json(overview(unit, base(call)));
        });

        // Puts a listing online when it is ready; otherwise it stays offline and the app is told.
        server.route("POST", "/api/mobile/v1/rental_unit/activate", call -> {
            JsonObject unit = unit(call, call.query("rentalUnitId"));
            if (unit == null) {
                return missing(call);
            }
            boolean ready = unit.get("ready").getAsBoolean();
            if (ready) {
                unit.addProperty("is_live", true);
                unit.addProperty("is_ever_published", true);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", ready ? "ACTIVATED" : "NOT_READY");
            return VrsStandInServer.json(body);
        });

        server.route("POST", "/api/mobile/v1/rental_unit/deactivate", call -> {
            JsonObject unit = unit(call, call.query("rentalUnitId"));
            if (unit == null) {
                return missing(call);
            }
            unit.addProperty("is_live", false);
            return VrsStandInServer.ok();
        });

        server.route("GET", UNIT + "/strength", call -> {
            JsonObject unit = unit(call);
            if (unit == null) {
                return missing(call);
            }
            JsonArray complete = new JsonArray();
            JsonArray incomplete = new JsonArray();
            for (JsonElement element : unit.getAsJsonArray("tasks")) {
                JsonObject task = element.getAsJsonObject().deepCopy();
                task.add("rental_unit_id", unit.get("rental_unit_id"));
                String status = task.get("status").getAsString();
                if (status.equals("COMPLETE")) {
                    complete.add(task);
                } else if (status.equals("INCOMPLETE")) {
                    incomplete.add(task);
                }
            }
            JsonObject body = new JsonObject();
            body.add("rental_unit_id", unit.get("rental_unit_id"));
            body.addProperty("strength_score", score(unit));
            body.add("complete_tasks", complete);
            body.add("incomplete_tasks", incomplete);
            body.addProperty("are_all_tasks_completed", incomplete.size() == 0);
            body.add("views_last_month", unit.get("views_last_month"));
            body.add("interests_last_month", unit.get("interests_last_month"));
            return VrsStandInServer.json(body);
        });

        // A dismissed task leaves both task lists.
        server.route("POST", UNIT + "/strength/task/([0-9]+)/dismiss", call -> {
            JsonObject unit = unit(call);
            if (unit == null) {
                return missing(call);
            }
            for (JsonElement element : unit.getAsJsonArray("tasks")) {
                JsonObject task = element.getAsJsonObject();
                if (task.get("task_id").getAsString().equals(call.group(2))) {
                    if (!task.get("is_dismissable").getAsBoolean()) {
                        return VrsStandInServer.error(400, "task cannot be dismissed");
                    }
                    task.addProperty("status", "DISMISSED");
                    return VrsStandInServer.ok();
                }
            }
            return VrsStandInServer.error(404, "no task " + call.group(2));
        });

        server.route("GET", UNIT + "/photos", call -> {
            JsonObject unit = unit(call);
            if (unit == null) {
                return missing(call);
            }
            JsonArray photos = new JsonArray();
            for (JsonElement photo : sortedPhotos(unit)) {
                photos.add(photoModel(photo.getAsJsonObject(), unit.get("rental_unit_id").getAsLong(), base(call)));
            }
            JsonObject body = new JsonObject();
            body.add("minimum", unit.get("photo_minimum"));
            body.add("photos", photos);
            return VrsStandInServer.json(body);
        });

        // Stores the image as the listing's last photo. The answer says it is still being processed
        // (the app then keeps showing its local copy); the photo list already has it finished.
        server.route("POST", UNIT + "/photo/upload", call -> {
            JsonObject unit = unit(call);
            if (unit == null) {
                return missing(call);
            }
            JsonObject photo = storeImage(call);
            if (photo == null) {
                return VrsStandInServer.error(400, "no image");
            }
            photo.addProperty("order", unit.getAsJsonArray("photos").size() + 1);
            unit.getAsJsonArray("photos").add(photo);
            JsonObject model = photoModel(photo, unit.get("rental_unit_id").getAsLong(), base(call));
            model.addProperty("in_progress", true);
            return VrsStandInServer.json(model);
        });

        server.route("POST", UNIT + "/photo/([0-9]+)/caption", call -> {
            JsonObject unit = unit(call);
            JsonObject photo = unit == null ? null : photo(unit, call.group(2));
            if (photo == null) {
                return missing(call);
            }
            JsonElement caption = call.json().get("caption");
            if (caption != null && !caption.isJsonNull() && caption.getAsString().length() > 100) {
                return VrsStandInServer.error(400, "caption longer than 100 characters");
            }
            photo.add("caption", caption == null ? JsonNull.INSTANCE : caption);
            return VrsStandInServer.ok();
        });

        // The body maps photo ids to positions (gaps allowed); photos it leaves out keep their
        // place relative to each other after those it names. The orders are then renumbered 1..n.
        server.route("POST", UNIT + "/photos/order", call -> {
            JsonObject unit = unit(call);
            if (unit == null) {
                return missing(call);
            }
            JsonObject order = call.json();
            for (Map.Entry<String, JsonElement> entry : order.entrySet()) {
                if (photo(unit, entry.getKey()) == null) {
                    return VrsStandInServer.error(400, "unknown photo " + entry.getKey());
                }
            }
            List<JsonObject> photos = sortedPhotos(unit);
            final int last = photos.size() + order.size() + 1;
            photos.sort(Comparator.comparingInt(photo -> {
                JsonElement position = order.get(photo.get("photo_id").getAsString());
                return position == null ? last + photo.get("order").getAsInt() : position.getAsInt();
            }));
            renumber(unit, photos);
            return VrsStandInServer.ok();
        });

        // A listing keeps at least its minimum number of photos.
        server.route("DELETE", UNIT + "/photo/([0-9]+)", call -> {
            JsonObject unit = unit(call);
            JsonObject photo = unit == null ? null : photo(unit, call.group(2));
            if (photo == null) {
                return missing(call);
            }
            if (unit.getAsJsonArray("photos").size() <= unit.get("photo_minimum").getAsInt()) {
                return VrsStandInServer.error(400, "a listing needs at least "
                        + unit.get("photo_minimum").getAsInt() + " photos").setStatus("HTTP/1.1 400 Bad Request");
            }
            List<JsonObject> photos = sortedPhotos(unit);
            photos.remove(photo);
            renumber(unit, photos);
            listing().getAsJsonObject("images").remove(photo.get("photo_id").getAsString());
            return VrsStandInServer.ok();
        });

        server.route("GET", "/api/mobile/v1/profile", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonObject owner = owner();
            JsonObject body = new JsonObject();
            JsonElement photo = owner.get("photo");
            body.add("photo", photo == null || photo.isJsonNull() ? JsonNull.INSTANCE
                    : photoModel(photo.getAsJsonObject(), 0, base(call)));
            body.add("performance", owner.get("performance"));
            body.add("first_name", owner.get("first_name"));
            body.add("last_name", owner.get("last_name"));
            body.add("email", owner.get("email"));
            return VrsStandInServer.json(body);
        });

        // The uploaded image becomes the owner's photo.
        server.route("POST", "/api/mobile/v1/profile/photo/upload", call -> {
            if (!CoreRoutes.isAuthorized(server, call)) {
                return CoreRoutes.unauthorized();
            }
            JsonObject photo = storeImage(call);
            if (photo == null) {
                return VrsStandInServer.error(400, "no image");
            }
            photo.addProperty("order", 1);
            owner().add("photo", photo);
            return VrsStandInServer.json(photoModel(photo, 0, base(call)));
        });

        server.route("GET", "/media/photo/([0-9]+)", call -> {
            JsonElement image = listing().getAsJsonObject("images").get(call.group(1));
            String data = image == null ? listing().get("placeholder_image").getAsString() : image.getAsString();
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Base64.getDecoder().decode(data)));
        });
    }

    private JsonObject listing() {
        return server.area("listing");
    }

    private JsonObject owner() {
        return listing().getAsJsonObject("owner");
    }

    private JsonArray units() {
        return listing().getAsJsonArray("rental_units");
    }

    /** The signed-in owner's unit named by the path's first group, or null. */
    private JsonObject unit(VrsStandInServer.Call call) {
        return unit(call, call.group(1));
    }

    private JsonObject unit(VrsStandInServer.Call call, String id) {
        if (id == null || !CoreRoutes.isAuthorized(server, call)) {
            return null;
        }
        for (JsonElement element : units()) {
            if (element.getAsJsonObject().get("rental_unit_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private MockResponse missing(VrsStandInServer.Call call) {
        return CoreRoutes.isAuthorized(server, call) ? VrsStandInServer.error(404, "not found") : CoreRoutes.unauthorized();
    }

    private static String base(VrsStandInServer.Call call) {
        return call.url.newBuilder("/").build().toString();
    }

    private JsonObject overview(JsonObject unit, String base) {
        List<JsonObject> photos = sortedPhotos(unit);
        JsonObject overview = new JsonObject();
        overview.add("rental_unit_id", unit.get("rental_unit_id"));
        overview.add("is_live", unit.get("is_live"));
        overview.add("is_ever_published", unit.get("is_ever_published"));
        overview.add("name", unit.get("name"));
        overview.add("location", unit.get("location"));
        overview.addProperty("cover_photo_url", photos.isEmpty() ? null : photoUrl(base, photos.get(0), "display"));
        overview.add("can_activate", unit.get("can_activate"));
        if (unit.get("listing_strength_score").isJsonNull()) {
            overview.add("listing_strength_score", JsonNull.INSTANCE);
        } else {
            overview.addProperty("listing_strength_score", score(unit));
        }
        return overview;
    }

    /** The share of the unit's tasks that are done (dismissed ones count as done); 0 without tasks. */
    private static double score(JsonObject unit) {
        JsonArray tasks = unit.getAsJsonArray("tasks");
        if (tasks.size() == 0) {
            return 0;
        }
        int done = 0;
        for (JsonElement task : tasks) {
            done += task.getAsJsonObject().get("status").getAsString().equals("INCOMPLETE") ? 0 : 1;
        }
        return Math.round(100.0 * done / tasks.size()) / 100.0;
    }

    private static List<JsonObject> sortedPhotos(JsonObject unit) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement photo : unit.getAsJsonArray("photos")) {
            photos.add(photo.getAsJsonObject());
        }
        photos.sort(Comparator.comparingInt(photo -> photo.get("order").getAsInt()));
        return photos;
    }

    private static void renumber(JsonObject unit, List<JsonObject> photos) {
        JsonArray renumbered = new JsonArray();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).addProperty("order", i + 1);
            renumbered.add(photos.get(i));
        }
        unit.add("photos", renumbered);
    }

    private static JsonObject photo(JsonObject unit, String photoId) {
        for (JsonElement element : unit.getAsJsonArray("photos")) {
            if (element.getAsJsonObject().get("photo_id").getAsString().equals(photoId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the request's Base64 image under a new photo id; null when the image is missing or not Base64. */
    private JsonObject storeImage(VrsStandInServer.Call call) {
        JsonElement image = call.json().get("image");
        if (image == null || image.isJsonNull() || image.getAsString().isEmpty()) {
            return null;
        }
        try {
            Base64.getDecoder().decode(image.getAsString());
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
        int id = listing().get("next_photo_id").getAsInt();
        listing().addProperty("next_photo_id", id + 1);
        listing().getAsJsonObject("images").add(String.valueOf(id), image);
        JsonObject photo = new JsonObject();
        photo.addProperty("photo_id", id);
        photo.add("caption", call.json().get("caption") == null ? JsonNull.INSTANCE : call.json().get("caption"));
        return photo;
    }

    private static JsonObject photoModel(JsonObject photo, long rentalUnitId, String base) {
        JsonObject model = new JsonObject();
        model.add("order", photo.get("order"));
        model.add("photo_id", photo.get("photo_id"));
        model.addProperty("rental_unit_id", rentalUnitId);
        model.addProperty("display_url", photoUrl(base, photo, "display"));
        model.addProperty("jumbo_url", photoUrl(base, photo, "jumbo"));
        model.add("caption", photo.get("caption"));
        model.addProperty("in_progress", false);
        return model;
    }

    private static String photoUrl(String base, JsonObject photo, String size) {
        return base + "media/photo/" + photo.get("photo_id").getAsString() + "?size=" + size;
    }
}
