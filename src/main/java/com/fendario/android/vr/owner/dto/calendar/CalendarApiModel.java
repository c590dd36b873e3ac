/*
 * Calendar payload from the server holding a list of primary events, an optional list of grouped
 * secondary events and an update time, with toString building a multi-line dump of all three.
 */
package com.fendario.android.vr.owner.dto.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarApiModel {
    @Expose
    @SerializedName("primary_events")
    public final List<CalendarEventApiModel> primaryEvents;
    @Expose
    @SerializedName("secondary_events")
    public final List<CalendarSecondaryApiModel> secondaryEvents;
    @Expose
    @SerializedName("updated")
    public final long updatedSeconds;

    public CalendarApiModel(final List<CalendarEventApiModel> primaryList,
                            final List<CalendarSecondaryApiModel> secondaryList, final long updated) {
        updatedSeconds = updated;
        secondaryEvents = secondaryList;
        primaryEvents = primaryList;
    }

    /**
     * Private shortcut that leaves secondaryEvents null, so every object built through it takes
     * the "no secondary" branches in toString.
     */
    private CalendarApiModel(final List<CalendarEventApiModel> details, final long updated) {
        this(details, null, updated);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // primaryEvents must be non-null here, since size is called and the list is iterated
        // without a check, while a null secondaryEvents is handled.
        sb.append("primary ").append(primaryEvents.size());
        if (secondaryEvents == null) {
            // A newline follows the counts only in this null branch, so with two primary events,
            // one secondary group and updated 100 the first line reads "primary 2 secondary 1time:
            // 100".
            sb.append(" no secondary ").append("\n");
        } else {
            sb.append(" secondary ").append(secondaryEvents.size());
        }

        sb.append("time: ").append(updatedSeconds).append("\n");
        sb.append("primary: ").append("\n");

        for (CalendarEventApiModel event : primaryEvents) {
            sb.append(event).append("\n");
        }

        if (secondaryEvents == null) {
            sb.append("no secondary ").append("\n");
        } else {
            sb.append("secondary: ").append("\n");

            for (CalendarSecondaryApiModel event : secondaryEvents) {
                sb.append(event).append("\n");
            }
        }

        return sb.toString();
    }
}
