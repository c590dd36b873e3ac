/*
 * Gson model for one page of inbox conversation summaries, along with the active conversation
 * count, pagination and server time. Field defaults act as markers for missing JSON keys: an empty
 * summary list and a count of -1. An Inbox can also be built locally through setError to carry a
 * failure message instead of data. Each Summary adds a locally set remainingTime that sits beside
 * the parsed fields.
 */
package com.fendario.android.vr.owner.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.model.Pagination;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Inbox {

    /**
     * Starts as an empty list, so a response that omits the key still gives getSummaries a list to
     * iterate; an explicit JSON null would replace it with null.
     */
    @Expose
    @SerializedName("summaries")
    private List<Summary> summaries = new ArrayList<>();

    /**
     * Stays -1 when the JSON has no such key, which lets callers tell the count "not sent" apart
     * from a real 0.
     */
    @Expose
    @SerializedName("active_conversation_count")
    private int activeConversationCount = -1;

    @Expose
    @SerializedName("pagination")
    private Pagination pagination;

    /**
     * Stays 0 when absent.
     */
    @Expose
    @SerializedName("server_time")
    private long serverTime;

    private String errorMessage = null;

    /**
     * Returns active_conversation_count, or -1 if the response did not include it.
     */
    public int getActiveMessageCount() {
        return activeConversationCount;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns this for chaining. For example, new Inbox().setError(msg) yields an Inbox with no
     * summaries, a count of -1 and the message set.
     */
    public Inbox setError(String message) {
        errorMessage = message;
        return this;
    }

    public long getServerTime() {
        return serverTime;
    }

    public List<Summary> getSummaries() {
        return summaries;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public class Summary {

        /**
         * The boxed fields below are null when their key is absent, so callers must check them
         * before unboxing.
         */
        @Expose
        @SerializedName("conversation_id")
        private Integer conversationId;
        @Expose
        @SerializedName("rental_unit_id")
        private Integer rentalUnitId;
        @Expose
        @SerializedName("rental_unit_name")
        private String rentalUnitName;
        @Expose
        @SerializedName("first_name")
        private String firstName;
        /**
         * Booking start and end arrive as numbers, not date strings.
         */
        @Expose
        @SerializedName("booking_start")
        private Long bookingStart;
        @Expose
        @SerializedName("booking_end")
        private Long bookingEnd;
        @Expose
        @SerializedName("status")
        private Conversation.Status status;
        @Expose
        @SerializedName("status_description")
        private String statusDescription;
        /**
         * BigDecimal keeps the amount exact instead of rounding it through a double.
         */
        @Expose
        @SerializedName("amount")
        private BigDecimal amount;
        @Expose
        @SerializedName("currency")
        private String currency;
        @Expose
        @SerializedName("last_activity")
        private Integer lastActivity;
        @Expose
        @SerializedName("last_activity_countdown")
        private Integer lastActivityCountdown;
        @Expose
        @SerializedName("message_count")
        private Integer messageCount;
        @Expose
        @SerializedName("unread")
        private Boolean unread;
        @Expose
        @SerializedName("replied")
        private Boolean replied;
        @Expose
        @SerializedName("conversation_link")
        private String conversationLink;
        @Expose
        @SerializedName("expires")
        private Integer expires;
        @Expose
        @SerializedName("state")
        private String state;
        private long remainingTime; //this is local only


        public Integer getConversationId() {
            return conversationId;
        }

        public void setConversationId(Integer conversationId) {
            this.conversationId = conversationId;
        }

        public Integer getRentalUnitId() {
            return rentalUnitId;
        }

        public String getRentalUnitName() {
            return rentalUnitName;
        }

        public String getFirstName() {
            return firstName;
        }

        public Integer getMessageCount() {
            return messageCount;
        }

        public Conversation.Status getStatus() {
            return status;
        }

        public String getStatusDescription() {
            return statusDescription;
        }

        public Long getBookingStart() {
            return bookingStart;
        }

        public Long getBookingEnd() {
            return bookingEnd;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public Integer getLastActivity() {
            return lastActivity;
        }

        public Boolean getUnread() {
            return unread;
        }

        public Boolean getReplied() {
            return replied;
        }

        public Integer getLastActivityCountdown() {
            return lastActivityCountdown;
        }

        public String getConversationLink() {
            return conversationLink;
        }

        /**
         * Expires, state and remainingTime are the only Summary fields besides conversationId that
         * can be changed after parsing.
         */
        public void setExpires(Integer expires) {
            this.expires = expires;
        }

        public Integer getExpires() {
            return expires;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }

        public void setRemainingTime(long remainingTime) {
            this.remainingTime = remainingTime;
        }

        public long getRemainingTime() {
            return remainingTime;
        }
    }
}
