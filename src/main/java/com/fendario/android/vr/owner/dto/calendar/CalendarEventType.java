/*
 * Kinds of calendar event, each carrying three flags (sourceIsTa, displayAsBooking,
 * displayAsRequested) that callers read directly, plus an isIcal test for the two ICAL_ constants.
 */
package com.fendario.android.vr.owner.dto.calendar;

public enum CalendarEventType {
    UNKNOWN,
    LOCAL_BLOCK_DATES,
    LOCAL_MAKE_AVAILABLE,
    BOOKING(true, true),
    ICAL_BLOCKED(false, false),
    ICAL_BOOKING(false, true),
    MANUAL_BLOCKED(true, false),
    PENDING(false, false),
    BOOKING_REQUEST(true, false, true),
    EXTERNAL_BOOKING(false, true);

    /**
     * These defaults hold for UNKNOWN and both LOCAL_ constants, giving sourceIsTa true and the
     * other two false, and since the fields are public and not final, a change to them alters the
     * single shared constant everywhere.
     */
    public boolean sourceIsTa = true;
    public boolean displayAsBooking = false;
    public boolean displayAsRequested = false;

    CalendarEventType() {
    }

    CalendarEventType(boolean sourceIsTa, boolean displayAsBooking) {
        // displayAsRequested is false here, so BOOKING_REQUEST, built with the three-flag form, is
        // the only constant where it is true.
        this(sourceIsTa, displayAsBooking, false);
    }

    CalendarEventType(boolean sourceIsTa, boolean displayAsBooking, boolean displayAsRequested) {
        this.sourceIsTa = sourceIsTa;
        this.displayAsBooking = displayAsBooking;
        this.displayAsRequested = displayAsRequested;
    }

    public boolean isIcal() {
        return this == ICAL_BLOCKED || this == ICAL_BOOKING;
    }
}
