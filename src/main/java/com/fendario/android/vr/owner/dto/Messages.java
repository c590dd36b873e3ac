/*
 * Gson model for a single conversation entry, with a getter and a setter for every field. It holds
 * much the same data as Inbox.Summary but with looser types: booking dates are strings, the amount
 * is a whole number, and three fields are typed Object. Every field is boxed or a reference, so
 * each one is null when its key is absent from the JSON.
 */
package com.fendario.android.vr.owner.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Messages {

    @Expose
    @SerializedName("conversation_id")
    private Integer conversationId;
    @Expose
    @SerializedName("rental_unit_id")
    private Integer rentalUnitId;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Typed Object, so Gson fills it with whatever the JSON holds, such as a String, a Double, a
     * Map or a List; the same holds for currency and bookingRef.
     */
    @Expose
    @SerializedName("status_description")
    private Object statusDescription;
    /**
     * Kept as raw strings; no parsing into a date happens here.
     */
    @Expose
    @SerializedName("booking_start")
    private String bookingStart;
    @Expose
    @SerializedName("booking_end")
    private String bookingEnd;
    @Expose
    @SerializedName("guests")
    private Integer guests;
    /**
     * Holds whole numbers only, so a fractional JSON amount such as 12.5 fails to parse into this
     * field.
     */
    @Expose
    @SerializedName("amount")
    private Integer amount;
    @Expose
    @SerializedName("currency")
    private Object currency;
    @Expose
    @SerializedName("expires")
    private Integer expires;
    @Expose
    @SerializedName("booking_ref")
    private Object bookingRef;
    /**
     * Unread and replied are Boolean rather than boolean, so null means the key was missing, not
     * false.
     */
    @Expose
    @SerializedName("unread")
    private Boolean unread;
    @Expose
    @SerializedName("replied")
    private Boolean replied;
    @Expose
    @SerializedName("conversation_link")
    private String conversationLink;

    public Integer getConversationId() {
        return conversationId;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public Integer getRentalUnitId() {
        return rentalUnitId;
    }

    public void setRentalUnitId(Integer rentalUnitId) {
        this.rentalUnitId = rentalUnitId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(Object statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getBookingStart() {
        return bookingStart;
    }

    public void setBookingStart(String bookingStart) {
        this.bookingStart = bookingStart;
    }

    public String getBookingEnd() {
        return bookingEnd;
    }

    public void setBookingEnd(String bookingEnd) {
        this.bookingEnd = bookingEnd;
    }

    public Integer getGuests() {
        return guests;
    }

    public void setGuests(Integer guests) {
        this.guests = guests;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Object getCurrency() {
        return currency;
    }

    public void setCurrency(Object currency) {
        this.currency = currency;
    }

    public Integer getExpires() {
        return expires;
    }

    public void setExpires(Integer expires) {
        this.expires = expires;
    }

    public Object getBookingRef() {
        return bookingRef;
    }

    public void setBookingRef(Object bookingRef) {
        this.bookingRef = bookingRef;
    }

    public Boolean getUnread() {
        return unread;
    }

    public void setUnread(Boolean unread) {
        this.unread = unread;
    }

    public Boolean getReplied() {
        return replied;
    }

    public void setReplied(Boolean replied) {
        this.replied = replied;
    }

    public String getConversationLink() {
        return conversationLink;
    }

    public void setConversationLink(String conversationLink) {
        this.conversationLink = conversationLink;
    }
}
