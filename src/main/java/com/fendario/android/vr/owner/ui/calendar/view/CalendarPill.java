/*
 * Builds, once per context, a drawable for every CalendarBlockType in four style sets: plain,
 * pending block-dates (dotted), pending make-available, and booking request. Each set is keyed by
 * block type name plus whether the event displays as a booking. getDrawable picks the set from the
 * selectable state and the event type, then picks the entry by that key. All lookups are plain map
 * reads, so the per-cell cost is only the key string.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarBlockType;
import com.fendario.android.vr.owner.utils.DrawableUtil;

import java.util.HashMap;
import java.util.Map;

// caches the drawables for the calendar cells
class CalendarPill {

    /**
     * The plain set is the only one with two different tints: cal_event_booking for the booking
     * key and cal_event_other for the other key. The other three sets pass a transparent color for
     * both keys and differ by source drawable.
     */
    private Map<String, Drawable> map = new HashMap<>();
    private Map<String, Drawable> mapPendingBlockDates = new HashMap<>();
    private Map<String, Drawable> mapPendingMakeAvailable = new HashMap<>();
    private Map<String, Drawable> mapBookingRequest = new HashMap<>();

    CalendarPill(final Context context) {

        for (CalendarBlockType t : CalendarBlockType.values()) {

            map.put(getKey(t, true), DrawableUtil.getMutableDrawable(t.drawable, context, R.color.cal_event_booking));
            map.put(getKey(t, false), DrawableUtil.getMutableDrawable(t.drawable, context, R.color.cal_event_other));

            mapPendingBlockDates.put(getKey(t, true),
                                     DrawableUtil.getMutableDrawable(t.drawableDotted, context, android.R.color.transparent));
            mapPendingBlockDates.put(getKey(t, false),
                                     DrawableUtil.getMutableDrawable(t.drawableDotted, context, android.R.color.transparent));

            mapBookingRequest.put(getKey(t, true),
                                 DrawableUtil.getMutableDrawable(t.drawableOrange, context, android.R.color.transparent));
            mapBookingRequest.put(getKey(t, false),
                                 DrawableUtil.getMutableDrawable(t.drawableOrange, context, android.R.color.transparent));

            mapPendingMakeAvailable.put(getKey(t, true),
                                        DrawableUtil.getMutableDrawable(t.drawable, context, android.R.color.transparent));
            mapPendingMakeAvailable.put(getKey(t, false),
                                        DrawableUtil.getMutableDrawable(t.drawable, context, android.R.color.transparent));

        }
    }


    /**
     * Example: START with primaryListing true gives the key "STARTtrue", and with false gives
     * "STARTfalse".
     */
    private String getKey(final CalendarBlockType calendarBlockType, boolean primaryListing) {
        return calendarBlockType.name() + primaryListing;
    }



    /**
     * A null event type always gets the plain non-booking drawable. Otherwise PENDING_DOTTED is
     * checked first, then PENDING_BOLD, then displayAsRequested, so a pending state outranks
     * request styling. Example: a requested booking shown SELECTED reads mapBookingRequest under a
     * key ending in "true".
     */
    public Drawable getDrawable(final CalendarBlockType blockType,
                                CalendarEventType eventType, final CalendarGridAdapter.SelectableState selectable) {

        if(eventType == null) {
            return map.get(getKey(blockType, false));
        }

        final String drawableKey = getKey(blockType, eventType.displayAsBooking);

        if (selectable == CalendarGridAdapter.SelectableState.PENDING_DOTTED) {
            return mapPendingBlockDates.get(drawableKey);
        } else if (selectable == CalendarGridAdapter.SelectableState.PENDING_BOLD) {
            return mapPendingMakeAvailable.get(drawableKey);
        } else if(eventType.displayAsRequested) {
            return mapBookingRequest.get(drawableKey);
        } else {
            return map.get(drawableKey);
        }

    }

}
