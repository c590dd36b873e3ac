/*
 * Models one calendar day and the events drawn in its start, middle and end slots. Slots are split
 * into primary and secondary maps keyed by CalendarBlockType, and null maps become empty ones, so
 * lookups never fail on a missing map. The query methods read only these maps and the date.
 */
package com.fendario.android.vr.owner.ui.calendar.model;

import com.fendario.android.vr.owner.dto.calendar.CalendarEvent;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.utils.CalendarHelper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CalendarDateData implements Serializable {

    private final Date date;
    private final Map<CalendarBlockType, CalendarEvent> primaryEvents;
    private final Map<CalendarBlockType, CalendarEvent> secondaryEvents;

    public CalendarDateData(Date date, Map<CalendarBlockType, CalendarEvent> primaryEvents, Map<CalendarBlockType, CalendarEvent> secondaryEvents) {
        this.date = date;
        this.primaryEvents = primaryEvents == null ? new HashMap<CalendarBlockType, CalendarEvent>() : primaryEvents;
        this.secondaryEvents = secondaryEvents == null ? new HashMap<CalendarBlockType, CalendarEvent>() : secondaryEvents;
    }

    /**
     * The copy gets new maps holding the same event objects. Example: num = 1 adds 86,400,000 ms
     * and num = -1 goes back one day, measured on the instant rather than by calendar rules.
     */
    public CalendarDateData getShallowCopyWithDaysAdded(int num) {
        Date newDate = new Date(date.getTime() + TimeUnit.DAYS.toMillis(num));
        return new CalendarDateData(newDate,
                                    new HashMap<>(primaryEvents),
                                    new HashMap<>(secondaryEvents));
    }

    /**
     * Returns null when the slot holds no primary event.
     */
    public CalendarEventType getPrimaryEventType(CalendarBlockType blockType) {
        final CalendarEvent event = getPrimaryEvent(blockType);
        if (event == null) {
            return null;
        }

        return event.calendarEventType;
    }

    public CalendarEventType getSecondaryEventType(CalendarBlockType blockType) {
        final CalendarEvent event = getSecondaryEvent(blockType);
        if (event == null) {
            return null;
        }

        return event.calendarEventType;
    }

    public CalendarEvent getPrimaryEvent(CalendarBlockType blockType) {
        return primaryEvents.get(blockType);
    }

    public CalendarEvent getSecondaryEvent(CalendarBlockType blockType) {
        return secondaryEvents.get(blockType);
    }

    /**
     * A read-only view that reflects later changes to the map rather than a snapshot.
     */
    public Collection<CalendarEvent> getPrimaryEvents() {
        return Collections.unmodifiableCollection(primaryEvents.values());
    }

    public long getTimeInSeconds() {
        // Integer division drops the milliseconds; 1,500 ms gives 1.
        return (date.getTime() / 1000);
    }

    public boolean hasPrimaryType(CalendarBlockType type) {
        return primaryEvents.containsKey(type);
    }

    public boolean hasSecondaryType(CalendarBlockType type) {
        return secondaryEvents.containsKey(type);
    }

    /**
     * Only the START and MIDDLE slots are checked, so a day that only ends a manual block does not
     * count as blocked.
     */
    public boolean isManualBlock() {
        return isManualBlocked(getPrimaryEventType(CalendarBlockType.START)) ||
               isManualBlocked(getPrimaryEventType(CalendarBlockType.MIDDLE));

    }

    public boolean isLocalMakeAvailable() {
        return isLocalMakeAvailable(getPrimaryEventType(CalendarBlockType.START)) ||
         isLocalMakeAvailable(getPrimaryEventType(CalendarBlockType.MIDDLE));
    }

    private boolean isLocalMakeAvailable(CalendarEventType type) {
        return type == CalendarEventType.LOCAL_MAKE_AVAILABLE;
    }

    private boolean isManualBlocked(CalendarEventType eventType) {
        return eventType == CalendarEventType.MANUAL_BLOCKED;
    }

    /**
     * True if either the primary or the secondary map fills the slot.
     */
    public boolean containsStart() {
        return hasPrimaryType(CalendarBlockType.START) || hasSecondaryType(CalendarBlockType.START);
    }

    public boolean containsMiddle() {
        return hasPrimaryType(CalendarBlockType.MIDDLE) || hasSecondaryType(CalendarBlockType.MIDDLE);
    }

    public boolean containsEnd() {
        return hasPrimaryType(CalendarBlockType.END) || hasSecondaryType(CalendarBlockType.END);
    }

    /**
     * Both slots must come from the primary map, as on a day where one event ends and another
     * begins. The secondary check below works the same way.
     */
    public boolean containsPrimaryStartAndEnd() {
        return hasPrimaryType(CalendarBlockType.START) && hasPrimaryType(CalendarBlockType.END);
    }

    public boolean containsSecondaryStartAndEnd() {
        return hasSecondaryType(CalendarBlockType.START) && hasSecondaryType(CalendarBlockType.END);
    }

    public boolean isInPast() {
        return CalendarHelper.isDateInPast(date);
    }

    public boolean isToday() {
        return CalendarHelper.isDateToday(date);
    }

    public Date getDate() {
        return date;
    }

    public String toContentDescriptionString() {
        return CalendarHelper.toUtcStringDateOnly(date);
    }

    public String toString() {
        return CalendarHelper.toUtcStringDateOnly(date) + " primary: " + primaryEvents.size() + " sec " + secondaryEvents.size();
    }
}
