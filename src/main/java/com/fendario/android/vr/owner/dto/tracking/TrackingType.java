/*
 * Tracking kinds that Gson serializes under their SerializedName values, which match the constant
 * names.
 */
package com.fendario.android.vr.owner.dto.tracking;

import com.google.gson.annotations.SerializedName;

public enum  TrackingType {
    @SerializedName("PAGEVIEW") PAGEVIEW,
    @SerializedName("EVENT") EVENT,
    @SerializedName("APP") APP

}
