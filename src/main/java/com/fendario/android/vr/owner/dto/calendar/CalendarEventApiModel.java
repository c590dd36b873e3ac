/*
 * Calendar event as read from the server, with id, start, end, label, update time and a nested
 * context naming the event type and a related id, whose helpers test a time in seconds against the
 * event bounds and count whole nights.
 */
package com.fendario.android.vr.owner.dto.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class CalendarEventApiModel {
    @Expose
    @SerializedName("id")
    public final long id;
    @Expose
    @SerializedName("start")
    public final long start;
    @Expose
    @SerializedName("end")
    public final long end;
    @Expose
    @SerializedName("context")
    public final CalendarEventContextApiModel context;
    @Expose
    @SerializedName("label")
    public final String label;
    @Expose
    @SerializedName("updated")
    public final long updated;

    public CalendarEventApiModel(final long eventId, final long startTime, final long endTime,
                                 CalendarEventContextApiModel calendarEventContext, final String text, final long updatedTime) {
        id = eventId;
        start = startTime;
        end = endTime;
        context = calendarEventContext;
        label = text;
        updated = updatedTime;
    }

    /**
     * Both bounds are inclusive, so with start 100 and end 200 the times 100 and 200 overlap and
     * 201 does not.
     */
    public boolean overlaps(long dateTimeInSecs) {
        return dateTimeInSecs >= this.start && dateTimeInSecs <= this.end;
    }

    /**
     * True at the end time itself as well as after it, so with end 200 both 200 and 250 give true.
     */
    public boolean afterEndInclusive(final long dateTimeInSecs) {
        return dateTimeInSecs >= end;
    }

    public boolean isStart(final long dateTimeInSecs) {
        return dateTimeInSecs == start;
    }

    public boolean isEnd(final long dateTimeInSecs) {
        return dateTimeInSecs == end;
    }

    /**
     * Integer division by 86400 seconds drops partial days, so a span of 2 × 86400 + 3600 seconds
     * gives 2, and an end before start gives a negative count.
     */
    public int getNumNights() {
        long diff = end - start;
        return (int) (diff / TimeUnit.DAYS.toSeconds(1));
    }

    @Override
    public String toString() {
        // context must be non-null here, since its type is read directly.
        return "id=" + id + " start=" + start + " end=" + end + " label=" + label + " updated=" + updated + " type=" + context.type;
    }

    /**
     * id is a boxed Long but the constructor takes a primitive, so objects built here always have
     * an id, while Gson-read ones may leave it null.
     */
    public static class CalendarEventContextApiModel{
        @Expose @SerializedName("type") public final CalendarEventType type;
        @Expose@SerializedName("id") public final Long id;

        public CalendarEventContextApiModel(final CalendarEventType calendarEventType, final long typeId){
            type = calendarEventType;
            id = typeId;
        }
    }
}
