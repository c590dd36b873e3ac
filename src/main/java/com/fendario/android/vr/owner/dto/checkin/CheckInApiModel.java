/*
 * Immutable holder for a check-in reply: enabled features, pending command strings, the server's
 * clock value, how often to check in and send tracking events, and a tracking-queue size limit.
 * The constructor sets every field once and the getters only read them back. The @SerializedName
 * keys tie each field to a JSON key, and @Expose lets a Gson instance that excludes unannotated
 * fields still read and write them.
 */
package com.fendario.android.vr.owner.dto.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fendario.android.vr.owner.dto.app.FeatureResponse;

import java.util.List;

public class CheckInApiModel {

    @SerializedName("features")
    @Expose
    private final List<FeatureResponse> features;

    @SerializedName("commands")
    @Expose
    private final List<String> commands;

    @SerializedName("server_time")
    @Expose
    private final long serverTime;

    @SerializedName("check_in_period")
    @Expose
    private final long checkInPeriod;

    @SerializedName("tracking_event_send_period")
    @Expose
    private final long trackingEventSendPeriod;

    /**
     * This is the only int among the numeric settings, while the periods and server time are long.
     */
    @SerializedName("tracking_event_max_queue_size")
    @Expose
    private final int maxTrackingEventQueueSize;

    public CheckInApiModel(final List<FeatureResponse> features,
                           final List<String> commands,
                           final long serverTime,
                           final long checkInPeriod,
                           final long trackingEventSendPeriod,
                           final int maxTrackingEventQueueSize) {
        // The lists are stored as the same references, not copies, so later changes to the
        // caller's lists show through the getters.
        this.features = features;
        this.commands = commands;
        this.serverTime = serverTime;
        this.checkInPeriod = checkInPeriod;
        this.trackingEventSendPeriod = trackingEventSendPeriod;
        this.maxTrackingEventQueueSize = maxTrackingEventQueueSize;
    }

    public List<FeatureResponse> getFeatures() { return features; }

    public List<String> getCommands() {
        return commands;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getCheckInPeriod() {
        return checkInPeriod;
    }

    public long getTrackingEventSendPeriod() {
        return trackingEventSendPeriod;
    }

    public int getMaxTrackingEventQueueSize() {
        return maxTrackingEventQueueSize;
    }
}
