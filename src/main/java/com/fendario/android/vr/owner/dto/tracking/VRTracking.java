package com.fendario.android.vr.owner.dto.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of tracking events as sent to the server, with the time the batch was sent.
 */
public class VRTracking {

    @SerializedName("events")
    @Expose
    public List<Event> events = new ArrayList<>();

    @SerializedName("time_sent_epoch_sec_utc")
    @Expose
    public long timeSentEpochSecUTC;

    /**
     * One tracking event. Type and category take either a {@link TrackingType} /
     * {@link TrackingCategory} or the plain string of a queued event.
     */
    public static class Event {

        @SerializedName("type")
        @Expose
        public Object type;

        @SerializedName("session_id")
        @Expose
        public String sessionId;

        @SerializedName("page")
        @Expose
        public String page;

        @SerializedName("category")
        @Expose
        public Object category;

        @SerializedName("action")
        @Expose
        public String action;

        @SerializedName("label")
        @Expose
        public String label;

        @SerializedName("timestamp_epoch_sec_utc")
        @Expose
        public long timestampEpochSecUTC;

        @SerializedName("listing_id")
        @Expose
        public Long listingId;

        @SerializedName("conversation_id")
        @Expose
        public Integer conversationId;

        @SerializedName("interest_type")
        @Expose
        public String interestType;

        /**
         * Builds an event from the values of a queued event; with no type given it is an EVENT. The
         * session id comes from the stored web session, left unset when there is none.
         */
        public static Event from(VRSharedPreferences sharedPreferences, String page, String category,
                                 String action, String label, long timestamp,
                                 TrackingContext trackingContext, String type) {
            Event event = new Event();
            event.type = type != null ? type : TrackingType.EVENT;
            String sessionId = sharedPreferences.getString("web_session_id", "");
            if (StringUtils.isNotEmpty(sessionId)) {
                event.sessionId = sessionId;
            }
            event.page = page;
            event.category = category;
            event.action = action;
            event.label = label;
            event.timestampEpochSecUTC = timestamp;
            if (trackingContext != null) {
                event.listingId = trackingContext.getListingId();
                event.conversationId = trackingContext.getConversationId();
                event.interestType = trackingContext.getInterestType();
            }
            return event;
        }
    }
}
