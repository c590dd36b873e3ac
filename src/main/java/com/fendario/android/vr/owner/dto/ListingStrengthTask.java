/*
 * Gson model for one listing strength task, with a TaskType enum that links each kind of task to
 * its display texts and a web path. Each constant's constructor builds four translation keys from
 * its type code, so all texts are looked up once, when the enum class is first loaded.
 */
package com.fendario.android.vr.owner.dto;

import com.google.gson.annotations.SerializedName;
import com.fendario.android.vr.owner.localization.Translation;

import java.util.Map;

public class ListingStrengthTask {

    public enum Status {
        INCOMPLETE,
        COMPLETE,
        DISMISSED
    }

    /**
     * Gson matches task_type against the constant names, such as ADD_MORE_PHOTOS, not against id
     * or type; a name it does not know yields null.
     */
    public enum TaskType {
        /**
         * Most paths hold a %d for a number; REVIEW, APP_DOWNLOAD and SMS have none, so
         * String.format with an id leaves them unchanged.
         */
        ADD_MORE_PHOTOS(1, "PHOTOS", "/media/photos/%d"),
        ADD_SEASONAL_RATES(2, "SEASONAL_RATES", "/listings/rates/%d#seasonal-rates-header"),
        ADD_HOUSE_RULES(3, "HOUSE_RULES", "/listings/booking/policies/%d#suitability-section-header"),
        ADD_NEIGHBORHOOD_DESCRIPTION(4, "NEIGHBOURHOOD_DESC", "/listings/detail/%d#neighborhood-description-header"),
        ADD_GETTING_AROUND_DESCRIPTION(5, "GETTING_AROUND_DESC", "/listings/detail/%d#getting-around-header"),
        ADD_INTERACTION_WITH_GUESTS_DESCRIPTION(6, "GUEST_INTERACTION_DESC", "/listings/detail/%d#hosting-style-header"),
        ADD_BEDS(7, "BEDS", "/listings/detail/%d#add-beds-header"),
        ADD_BATHROOM_DETAILS(8, "BATHROOM_DETAIL", "/listings/detail/%d#add-bathrooms-header"),
        GET_A_REVIEW(9, "REVIEW", "/bookings/reviews#solicit"),
        SYNC_A_CALENDAR(10, "CALENDAR_SYNC", "/calendar/%d"),
        DOWNLOAD_MOBILE_APP(11, "APP_DOWNLOAD", "/account/contact/settings#collapseBottomDownloadApp"),
        ENABLE_SMS_NOTIFICATIONS(12, "SMS", "/account/contact/settings?closeDefaultTab=true#collapseNotifications"),
        ADD_WELCOME_PACK(13, "WELCOME_PACK", "/listings/welcomePack/%d");

        public final int id;
        public final Translation header;
        public final Translation body;
        public final Translation cta;
        public final Translation dismiss;
        public final String url;
        public final String type;

        /**
         * The four keys come from prefixing the type. For example, PHOTOS gives LS_HEADER_PHOTOS,
         * LS_BODY_PHOTOS, LS_CTA_PHOTOS and LS_DISMISS_PHOTOS.
         */
        TaskType(int id, String type, String url) {
            header = Translation.getTranslation("LS_HEADER_" + type);
            body = Translation.getTranslation("LS_BODY_" + type);
            cta = Translation.getTranslation("LS_CTA_" + type);
            dismiss = Translation.getTranslation("LS_DISMISS_" + type);
            this.url = url;
            this.type = type;
            this.id = id;
        }
    }

    @SerializedName("task_type") public TaskType taskType;
    @SerializedName("task_id") public long taskId;
    @SerializedName("rental_unit_id") public long rentalUnitId;
    @SerializedName("status") public Status status;
    @SerializedName("is_dismissable") public boolean dismissable;
    /**
     * Free-form extra data; under Gson's default Object handling, JSON numbers in it arrive as
     * Double and nested objects arrive as maps.
     */
    @SerializedName("custom_payload") public Map<String, Object> customPayload;

}
