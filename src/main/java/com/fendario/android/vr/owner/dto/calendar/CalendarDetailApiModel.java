/*
 * Details of one calendar entry read by Gson covering dates, guest counts, conversation and
 * availability ids, a name and money amounts, every field a nullable wrapper so a missing JSON key
 * stays null.
 */
package com.fendario.android.vr.owner.dto.calendar;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CalendarDetailApiModel {
    @SerializedName("start_date")
    public Long startDate;

    @SerializedName("end_date")
    public Long endDate;

    @SerializedName("num_of_adults")
    public Integer numOfAdults;

    @SerializedName("num_of_children")
    public Integer numOfChildren;

    @SerializedName("conversation_id")
    public Long conversationId;

    @SerializedName("name")
    public String name;

    @SerializedName("availability_id")
    public Long availabilityId;

    /**
     * BigDecimal keeps the amounts exact, and the currency is carried separately as a string.
     */
    @SerializedName("total")
    public BigDecimal total;

    @SerializedName("you_earn")
    public BigDecimal youEarn;

    @SerializedName("currency")
    public String currency;

    /**
     * Each count is unboxed only after its null check, so a missing count adds zero, e.g. 2 adults
     * and null children gives 2, and both null gives 0.
     */
    public int getTotalNumberOfGuests() {
        int total = 0;

        if (numOfAdults != null) {
            total += numOfAdults;
        }

        if (numOfChildren != null) {
            total += numOfChildren;
        }

        return total;
    }
}
