/*
 * Gson model for one rental unit's listing strength: its score, its tasks split into complete and
 * incomplete lists, and last-month view and interest counts. The boxed counts are null when
 * absent, while the primitive fields default to zero or false.
 */
package com.fendario.android.vr.owner.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListingStrengthResponse {
    @SerializedName("rental_unit_id") public long rentalUnitId;
    @SerializedName("strength_score") public double strengthScore;
    @SerializedName("complete_tasks") public List<ListingStrengthTask> completeTasks;
    @SerializedName("incomplete_tasks") public List<ListingStrengthTask> incompleteTasks;
    @SerializedName("are_all_tasks_completed") public boolean allTasksComplete;
    @SerializedName("views_last_month") public Long viewsLastMonth;
    @SerializedName("interests_last_month") public Long interestsLastMonth;
}
