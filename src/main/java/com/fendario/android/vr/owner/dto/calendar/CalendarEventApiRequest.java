/*
 * Request body asking for a start–end range to get an availability state, with Gson writing the
 * enum by constant name, AVAILABLE or MANUAL.
 */
package com.fendario.android.vr.owner.dto.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalendarEventApiRequest {
    @Expose
    @SerializedName("start")
    public final long start;

    @Expose
    @SerializedName("end")
    public final long end;

    public enum AvailabilityStatusApiModel {
        AVAILABLE,
        MANUAL
    }

    /**
     * Package-private and not final, unlike start and end, so code in this package can change it
     * after construction.
     */
    @Expose
    @SerializedName("availability_state")
    AvailabilityStatusApiModel availabilityState;

    public CalendarEventApiRequest(long start, long end, AvailabilityStatusApiModel availabilityStatusApiModel) {
        this.start = start;
        this.end = end;
        availabilityState = availabilityStatusApiModel;
    }
}
