/*
 * Fixed set of tracking categories, each carrying the label that toString returns in place of the
 * constant name.
 */
package com.fendario.android.vr.owner.dto.tracking;

public enum TrackingCategory {
    NAVIGATION("Navigation"),
    CONVERSATION("Conversation"),
    INBOX("Inbox"),
    CALENDAR("Calendar"),
    LISTING_STRENGTH("ListingStrength"),
    MY_LISTINGS("MyListings"),
    MANAGE_LISTING("ManageListings"),
    PHOTOS("Photos"),
    PHOTO_REORDER("PhotoReorder"),
    PHOTO_UPLOAD("PhotoUpload"),
    PROFILE_PHOTO_UPLOAD("ProfilePhotoUpload"),
    PHOTO_CAPTION("PhotoCaption");

    private String category;

    private TrackingCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the stored label, so string concatenation or String.valueOf yields, for example,
     * Navigation rather than NAVIGATION.
     */
    @Override
    public String toString() {
        return category;
    }
}
