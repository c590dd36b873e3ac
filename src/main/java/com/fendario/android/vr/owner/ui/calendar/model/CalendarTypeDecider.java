package com.fendario.android.vr.owner.ui.calendar.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.utils.DrawableUtil;

public class CalendarTypeDecider {

    public static String getLabel(Localizer localizer, CalendarEventType type) {
        return getLabel(localizer, type, false);
    }

    /**
     * A null type throws from the switch. PENDING and BOOKING_REQUEST are the only types with a
     * short variant.
     */
    public static String getLabel(Localizer localizer, CalendarEventType type, boolean useShortVersion) {
        switch (type) {
            case BOOKING:
            case ICAL_BOOKING:
                return localizer.localize(2131820985);
            case PENDING:
            case BOOKING_REQUEST:
                if (useShortVersion) {
                    return localizer.localize(2131820673);
                } else {
                    return localizer.localize(2131820987);
                }
            case MANUAL_BLOCKED:
            case EXTERNAL_BOOKING:
            case ICAL_BLOCKED:
                return localizer.localize(2131820675);
            // UNKNOWN shares its label with any type not listed.
            case UNKNOWN:
                return localizer.localize(2131820789);
            default:
                return localizer.localize(2131820789);
        }
    }

    public static Drawable getDrawable(CalendarEventType type, Context context) {
        // displayAsBooking is checked first, so a type with both flags gets the booking drawable.
        if (type.displayAsBooking) {
            return DrawableUtil.getDrawable(2131230955, context, 2131099698);
        } else if (type.displayAsRequested) {
            return ContextCompat.getDrawable(context, 2131230954);
        } else {
            return DrawableUtil.getDrawable(2131230955, context, 2131099696);
        }
    }

    public static int getStartImage(CalendarEventType type) {
        // For types sourced from TA, requested and booked share one start image. For other types,
        // displayAsRequested is not consulted.
        if (type.sourceIsTa) {
            if (type.displayAsRequested) {
                return 2131230966;
            } else if (type.displayAsBooking) {
                return 2131230966;
            } else {
                return 2131230971;
            }
        } else if (type.displayAsBooking) {
            return 2131230964;
        } else {
            return 2131230965;
        }
    }

}
