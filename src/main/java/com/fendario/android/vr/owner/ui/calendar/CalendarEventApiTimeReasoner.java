/*
 * Checks a proposed block, given as start and end times in seconds, against existing events. The
 * checks cover whether any event reaches into the block's interior days, and whether every event
 * there has one given type. Each method first trims one day off both ends of the block, so events
 * on the first and last days are ignored.
 */
package com.fendario.android.vr.owner.ui.calendar;

import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.dto.calendar.CalendarSecondaryApiModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CalendarEventApiTimeReasoner {

    /**
     * One day in seconds (86,400), used to trim the block's first and last days.
     */
    public static final long DAY_IN_SECONDS = TimeUnit.DAYS.toSeconds(1);

    /**
     * Existing events may end on the new block's first day or start on its last day,
     * but must not reach into the days in between.
     */
    public static boolean noOverlappingEvents(List<CalendarEventApiModel> events, long newBlockStartTime, long newBlockEndTime) {
        // Example: a block from 0 to 259,200 gives an interior of 86,400 to 172,800. An event
        // ending at 0 or starting at 259,200 passes. One ending exactly at 86,400 clashes, because
        // both bounds are inclusive.
        long validStart = newBlockStartTime + DAY_IN_SECONDS;
        long validEnd = newBlockEndTime - DAY_IN_SECONDS;

        for (CalendarEventApiModel existingEvent : events) {
            if (existingEvent.end >= validStart && existingEvent.start <= validEnd) {
                return false;
            }
        }
        return true;
    }

    public static boolean noOverlappingSecondaryEvents(List<CalendarSecondaryApiModel> events, long newBlockStartTime, long newBlockEndTime) {
        long validStart = newBlockStartTime + DAY_IN_SECONDS;
        long validEnd = newBlockEndTime - DAY_IN_SECONDS;

        for (CalendarSecondaryApiModel existingEvent : events) {
            if (existingEvent.groupEnd >= validStart && existingEvent.groupStart <= validEnd) {
                return false;
            }
        }
        return true;
    }

    public static boolean daysBetweenAreOfType(List<CalendarEventApiModel> events, long newBlockStartTime, long newBlockEndTime, CalendarEventType type) {
        long validStart = newBlockStartTime + DAY_IN_SECONDS;
        long validEnd = newBlockEndTime - DAY_IN_SECONDS;

        for (CalendarEventApiModel existingEvent : events) {
            // These bounds are strict, unlike the two checks above, so an event that only touches
            // an interior edge is not type-checked. An empty list returns true.
            if (existingEvent.end > validStart && existingEvent.start < validEnd) {
                if (existingEvent.context.type != type) {
                    return false;
                }
            }
        }

        return true;
    }

}
