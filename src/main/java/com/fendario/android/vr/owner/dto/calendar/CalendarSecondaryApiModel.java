/*
 * Group of events with bounds groupStart and groupEnd, filled by Gson from "group_start",
 * "group_end" and "events", with toString printing the bounds and then one event per line.
 */
package com.fendario.android.vr.owner.dto.calendar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarSecondaryApiModel {
    @SerializedName("group_start")
    public long groupStart;
    @SerializedName("group_end")
    public long groupEnd;
    @SerializedName("events")
    public List<CalendarEventApiModel> events;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("groupStart=").append(groupStart).append(" groupEnd=").append(groupEnd).append("\n");
        // events must be non-null here, and each event's own toString also reads its context.
        for (CalendarEventApiModel event : events) {
            sb.append(event).append("\n");
        }

        return sb.toString();
    }
}
