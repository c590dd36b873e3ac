/*
 * Gson model for a page of the owner's rental units with its pagination and a use_native flag.
 * PropertyListingDetail is also returned alone when a single unit is fetched.
 */
package com.fendario.android.vr.owner.dto;

import com.google.gson.annotations.SerializedName;
import com.fendario.android.vr.owner.model.Pagination;

import java.util.List;

public class PropertyListingsResponse {
    @SerializedName("rental_units") public List<PropertyListingDetail> properties;
    @SerializedName("pagination") public Pagination pagination;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("use_native") public boolean useNative;

    /**
     * Static nested class, so Gson can build it without an enclosing PropertyListingsResponse.
     */
    public static class PropertyListingDetail {
        @SerializedName("rental_unit_id") public long id;
        @SerializedName("is_live") public boolean isLive;
        @SerializedName("is_ever_published") public boolean isEverPublished;
        @SerializedName("name") public String propertyName;
        @SerializedName("location") public String location;
        @SerializedName("cover_photo_url") public String coverPhotoUrl;
        @SerializedName("can_activate") public boolean canActivate;
        /**
         * Boxed, so it is null when no score is sent, unlike the primitive strengthScore in
         * ListingStrengthResponse.
         */
        @SerializedName("listing_strength_score") public Double listingStrengthScore;
    }
}
