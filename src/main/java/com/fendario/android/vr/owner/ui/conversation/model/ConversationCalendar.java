/*
 * Holds one month's calendar events for a conversation, split into a primary and a secondary set.
 * Each set maps an integer key to the events of that key, grouped by block type. Callers fill and
 * read the maps through the getters or through getEventsByType.
 */
package com.fendario.android.vr.owner.ui.conversation.model;

import com.fendario.android.vr.owner.dto.calendar.CalendarEvent;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarBlockType;

import java.util.Map;
import java.util.TreeMap;

/**
 * Contains the primary and secondary calendar events of one month in a conversation
 */
public class ConversationCalendar {

    private int month;
    private int year;

    /**
     * TreeMap keeps entries in ascending key order when iterated. The getters return these live
     * maps, so callers' edits change this object.
     */
    private Map<Integer, Map<CalendarBlockType, CalendarEvent>> primaryEvents = new TreeMap<>();
    private Map<Integer, Map<CalendarBlockType, CalendarEvent>> secondaryEvents = new TreeMap<>();

    /**
     * Note the argument order is year then month, while toString prints month first.
     */
    public ConversationCalendar(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public Map<Integer, Map<CalendarBlockType, CalendarEvent>> getPrimaryEvents() {
        return primaryEvents;
    }

    public Map<Integer, Map<CalendarBlockType, CalendarEvent>> getSecondaryEvents() {
        return secondaryEvents;
    }

    /**
     * Any value other than PRIMARY, including null, selects the secondary map.
     */
    public Map<Integer, Map<CalendarBlockType, CalendarEvent>> getEventsByType(Type type) {
        return type == Type.PRIMARY ? primaryEvents : secondaryEvents;
    }

    public enum Type {
        PRIMARY, SECONDARY
    }

    @Override
    public String toString() {
        // Reports only entry counts. For example, month 3 of year 2024 with two primary keys and
        // none secondary prints "3/2024 primary: 2 secondary 0".
        return month + "/" + year + " primary: " + primaryEvents.size() + " secondary " + secondaryEvents.size();
    }
}
