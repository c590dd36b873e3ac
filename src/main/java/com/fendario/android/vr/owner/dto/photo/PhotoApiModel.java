/*
 * Immutable photo record exchanged as JSON through Gson: each field maps to the snake_case key in
 * its SerializedName and is marked Expose, so it is kept when Gson is set to skip unexposed
 * fields. Serializable lets a whole instance be passed through Java serialization.
 */
package com.fendario.android.vr.owner.dto.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoApiModel implements Serializable {

    @Expose
    @SerializedName("order")
    public final int order;

    @Expose
    @SerializedName("photo_id")
    public final long photoId;

    @Expose
    @SerializedName("rental_unit_id")
    public final long rentalUnitId;

    @Expose
    @SerializedName("display_url")
    public final String displayUrl;

    @Expose
    @SerializedName("jumbo_url")
    public final String jumboUrl;

    @Expose
    @SerializedName("caption")
    public final String caption;

    @Expose
    @SerializedName("in_progress")
    public final boolean inProgress;

    /**
     * Stores every argument unchanged; no field is checked for null or range.
     */
    public PhotoApiModel(int order, long photoId, long rentalUnitId, String displayUrl, String jumboUrl, String caption, boolean inProgress) {
        this.order = order;
        this.photoId = photoId;
        this.rentalUnitId = rentalUnitId;
        this.displayUrl = displayUrl;
        this.jumboUrl = jumboUrl;
        this.caption = caption;
        this.inProgress = inProgress;
    }
}
