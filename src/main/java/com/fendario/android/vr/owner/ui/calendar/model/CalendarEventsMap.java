/*
 * Wraps a map from day of month to that day's slot-to-event map, as built elsewhere, and exposes
 * lookup by day plus a debug string.
 */
package com.fendario.android.vr.owner.ui.calendar.model;

import com.fendario.android.vr.owner.dto.calendar.CalendarEvent;
import com.fendario.android.vr.owner.utils.CalendarHelper;

import java.util.Map;

public class CalendarEventsMap {
    private final Map<Integer, Map<CalendarBlockType, CalendarEvent>> events;

    public CalendarEventsMap(Map<Integer, Map<CalendarBlockType, CalendarEvent>> calendar) {
        this.events = calendar;
    }

    public Map<CalendarBlockType, CalendarEvent> getByDayOfMonth(Integer startDayOfMonth) {
        // Returns null for a day with no entry.
        return events.get(startDayOfMonth);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (Map<CalendarBlockType, CalendarEvent> d : events.values()) {
            // Entries are appended with no separator between them. Each shows the slot, the event
            // and its start as a UTC string.
            for (Map.Entry<CalendarBlockType, CalendarEvent> entry : d.entrySet())  {
                sb.append(entry.getKey());
                sb.append(": ev ");
                sb.append(entry.getValue());
                sb.append(" s ");
                sb.append(CalendarHelper.toUtcString(entry.getValue().start));
            }
        }

        return sb.toString();
    }
}
