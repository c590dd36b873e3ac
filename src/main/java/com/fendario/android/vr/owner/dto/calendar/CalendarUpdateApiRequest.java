/*
 * Request body carrying only a rental unit id, which Gson writes under the key "rentalUnitId" and
 * which has no getter or setter.
 */
package com.fendario.android.vr.owner.dto.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalendarUpdateApiRequest {
    @Expose
    @SerializedName("rentalUnitId")
    private final long rentalUnitId;

    public CalendarUpdateApiRequest(long rentalUnitId) {
        this.rentalUnitId = rentalUnitId;
    }
}
