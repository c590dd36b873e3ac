/*
 * Immutable value holder for one rental listing. Every field is public and final, and each is set
 * exactly once by the constructor.
 */
package com.fendario.android.vr.owner.ui.listing;

public class ListingModel {
    public final String imageUrl;
    public final String name;
    public final String location;
    public final long rentalUnitId;
    public final boolean isLive;
    public final boolean isEverPublished;
    public final boolean canActivate;
    public final Double listingStrengthScore;

    /**
     * Parameter order differs from field order: canActivate comes before isEverPublished, so
     * swapping these two booleans at a call site still compiles and stores them wrongly.
     */
    public ListingModel(String url, String name, String location, long id, boolean isLive, boolean canActivate, boolean isEverPublished, Double listingStrengthScore) {
        this.imageUrl = url;
        this.name = name;
        this.location = location;
        this.rentalUnitId = id;
        this.isLive = isLive;
        this.canActivate = canActivate;
        this.isEverPublished = isEverPublished;
        this.listingStrengthScore = listingStrengthScore;
    }
}
