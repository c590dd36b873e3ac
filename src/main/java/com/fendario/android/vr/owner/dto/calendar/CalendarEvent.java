/*
 * Immutable, serializable calendar event used in the app, holding type, availability id, start,
 * end and label, with a toString that shows the type and both times.
 */
package com.fendario.android.vr.owner.dto.calendar;

import com.fendario.android.vr.owner.utils.CalendarHelper;

import java.io.Serializable;

public class CalendarEvent implements Serializable {
    public final CalendarEventType calendarEventType;
    public final long              availabilityId;
    public final long              start;
    public final long              end;
    public final String            label;

    public CalendarEvent(CalendarEventType calendarEventType, Long availabilityId, long start,
            long end, String label) {
        this.calendarEventType = calendarEventType;
        // The field is a primitive long, so a null availability id is stored as 0 and 0 then also
        // stands for no id.
        this.availabilityId = availabilityId == null ? 0 : availabilityId;
        this.start = start;
        this.end = end;
        this.label = label;
    }

    @Override
    public String toString() {
        // Both times pass through CalendarHelper.toUtcString, giving text such as "BOOKING at
        // <start>, <end>".
        return calendarEventType + " at " + CalendarHelper.toUtcString(start) + ", " + CalendarHelper.toUtcString(end);
    }
}
