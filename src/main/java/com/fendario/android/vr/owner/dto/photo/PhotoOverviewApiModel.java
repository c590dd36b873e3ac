/*
 * Pairs a list of photos with a minimum count, read or written by Gson under the keys photos and
 * minimum.
 */
package com.fendario.android.vr.owner.dto.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoOverviewApiModel {

    @Expose
    @SerializedName("minimum")
    public final int minimum;

    @Expose
    @SerializedName("photos")
    public final List<PhotoApiModel> photoApiModels;

    /**
     * Argument order differs from field order: the list comes first, then minimum.
     */
    public PhotoOverviewApiModel(List<PhotoApiModel> photoApiModels, int minimum) {
        this.photoApiModels = photoApiModels;
        this.minimum = minimum;
    }
}
