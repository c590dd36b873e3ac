/*
 * Maps a CalendarEventType to what the calendar shows for it: a localized label, a schedule
 * drawable and a start-marker image. Every method is static and reads only the type's constant and
 * its flags.
 */
package com.fendario.android.vr.owner.ui.calendar.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.utils.DrawableUtil;

public class CalendarTypeDecider {

    public static String getLabel(Localizer localizer, CalendarEventType type) {
        return getLabel(localizer, type, false);
    }

    public static String getLabel(Localizer localizer, CalendarEventType type, boolean useShortVersion) {
        // The type must not be null, since switching on a null enum throws. The short form changes
        // only the two request types.
        switch (type) {
            case BOOKING:
            case ICAL_BOOKING:
                return localizer.localize(R.string.calendar_label_booking);
            case PENDING:
            case BOOKING_REQUEST:
                if (useShortVersion) {
                    return localizer.localize(R.string.calendar_label_requested_short);
                } else {
                    return localizer.localize(R.string.calendar_label_booking_requested);
                }
            case MANUAL_BLOCKED:
            case EXTERNAL_BOOKING:
            case ICAL_BLOCKED:
                return localizer.localize(R.string.calendar_label_unavailable);
            case UNKNOWN:
                return localizer.localize(R.string.calendar_label_unknown);
            default:
                return localizer.localize(R.string.calendar_label_unknown);
        }
    }

    public static Drawable getDrawable(CalendarEventType type, Context context) {
        // Booking is checked first, so a type flagged as both booking and requested gets the
        // booking drawable.
        if (type.displayAsBooking) {
            return DrawableUtil.getDrawable(R.drawable.cal_schedule_event, context, R.color.cal_event_booking);
        } else if (type.displayAsRequested) {
            return ContextCompat.getDrawable(context, R.drawable.cal_schedule_event_requested);
        } else {
            return DrawableUtil.getDrawable(R.drawable.cal_schedule_event, context, R.color.cal_event_other);
        }
    }

    public static int getStartImage(CalendarEventType type) {
        // Types with sourceIsTa set get the booking mark whether requested or booked, and the
        // blocked mark otherwise. All other types get an external mark, split only by
        // displayAsBooking.
        if (type.sourceIsTa) {
            if (type.displayAsRequested) {
                return R.drawable.cal_start_mark_booking;
            } else if (type.displayAsBooking) {
                return R.drawable.cal_start_mark_booking;
            } else {
                return R.drawable.cal_start_mark_blocked;
            }
        } else if (type.displayAsBooking) {
            return R.drawable.cal_start_mark_external_booking;
        } else {
            return R.drawable.cal_start_mark_external;
        }
    }

}
