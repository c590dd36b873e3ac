/*
 * Page names for tracking, marked deprecated; Gson writes and reads each constant by its
 * SerializedName value, so MORE_MENU appears in JSON as More.
 */
package com.fendario.android.vr.owner.dto.tracking;

import com.google.gson.annotations.SerializedName;

@Deprecated
public enum  TrackingPageName {
    @SerializedName("Inbox") INBOX,
    @SerializedName("Conversation") CONVERSATION,
    @SerializedName("ConversationDetails") CONVERSATION_DETAILS,
    @SerializedName("Calendar") CALENDAR,
    @SerializedName("MyListings") MY_LISTINGS,
    @SerializedName("More") MORE_MENU,
    @SerializedName("ManageListing") MANAGE_LISTING,
    @SerializedName("Account") ACCOUNT
}
