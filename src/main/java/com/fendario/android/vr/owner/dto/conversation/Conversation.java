/*
 * Gson fills these fields from the server's conversation JSON by their serialized names, and
 * nested types carry the messages, the quote with its payment schedule and refunds, the fees and
 * the spam-reason labels. Apart from the Message constructor for owner-written text, the classes
 * only expose getters, and isActionAllowed turns the allowed_actions list into yes-or-no answers
 * for the screens. A key missing from the JSON leaves a field at its initial value, while an
 * explicit JSON null replaces it with null, so the list and amount defaults only hold for absent
 * keys.
 */
package com.fendario.android.vr.owner.dto.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One conversation between the owner and a renter, as GET conversation/{id} returns it. Dates and
 * times are epoch seconds. It travels between screens as a Serializable extra, so every nested
 * type is Serializable too.
 */
public class Conversation implements Serializable {

    @Expose
    @SerializedName("conversation_id")
    private int conversationId;
    /**
     * Gson reads an unrecognised status string as null, so callers may get null here.
     */
    @Expose
    @SerializedName("status")
    private Status status;
    @Expose
    @SerializedName("renter_display_name")
    private String renterDisplayName;
    @Expose
    @SerializedName("renter_first_name")
    private String renterFirstName;
    @Expose
    @SerializedName("renter_full_name")
    private String renterFullName;
    @Expose
    @SerializedName("guest_email")
    private String guestEmail;
    @Expose
    @SerializedName("guest_phone")
    private String guestPhone;
    /**
     * Arrival and departure are epoch seconds; to put one on a java.util.Calendar, multiply by
     * 1000 (Calendar.setEpoch does this), so 1700000000 becomes 1700000000000 milliseconds.
     */
    @Expose
    @SerializedName("arrival_date")
    private long arrivalDate;
    @Expose
    @SerializedName("departure_date")
    private long departureDate;
    @Expose
    @SerializedName("num_adults")
    private int numAdults;
    @Expose
    @SerializedName("num_children")
    private int numChildren;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("currency_symbol")
    private String currencySymbol;
    /**
     * Unlike the other amounts it has no zero default, so it is null when the key is missing.
     */
    @Expose
    @SerializedName("owner_earns")
    private BigDecimal ownerEarns;
    /**
     * This amount and the four after it start at zero, so a missing key reads as BigDecimal.ZERO
     * rather than null.
     */
    @Expose
    @SerializedName("guest_pays")
    private BigDecimal guestPays = BigDecimal.ZERO;
    @Expose
    @SerializedName("subtotal")
    private BigDecimal subtotal = BigDecimal.ZERO;
    @Expose
    @SerializedName("booking_fee")
    private BigDecimal bookingFee = BigDecimal.ZERO;
    @Expose
    @SerializedName("tax")
    private BigDecimal tax = BigDecimal.ZERO;
    @Expose
    @SerializedName("refundable_deposit")
    private BigDecimal refundableDeposit = BigDecimal.ZERO;
    @Expose
    @SerializedName("fees")
    private List<Fee> fees = new ArrayList<>();
    /**
     * Null when the server sends no quote; nothing in this class creates one.
     */
    @Expose
    @SerializedName("quote")
    private Quote quote;
    @Expose
    @SerializedName("cancelation_policy_name")
    private String cancelationPolicyName;
    @Expose
    @SerializedName("booking_contract_url")
    private String bookingContractUrl;
    @Expose
    @SerializedName("booking_reference")
    private String bookingReference;
    @Expose
    @SerializedName("property_description")
    private String propertyDescription = "";
    @Expose
    @SerializedName("property_id")
    private long propertyId;
    @Expose
    @SerializedName("property_image_url")
    private String propertyImageUrl;
    @Expose
    @SerializedName("messages")
    private List<Message> messages = new ArrayList<>();
    @Expose
    @SerializedName("total_message_count")
    private int totalMessageCount;
    @Expose
    @SerializedName("quote_acceptance_time")
    private long quoteAcceptanceTime;
    @Expose
    @SerializedName("server_time")
    private long serverTime;
    @Expose
    @SerializedName("accept_booking_request_template")
    private String acceptBookingRequestTemplate;
    @Expose
    @SerializedName("send_quote_template")
    private String sendQuoteTemplate;
    /**
     * Has no initial list, so it is null when the server leaves the key out, unlike spamReasons
     * and allowedActions.
     */
    @Expose
    @SerializedName("decline_reasons")
    private ArrayList<DeclineReason> declineReasons;
    /**
     * Order matters, because a tapped index is matched to ConversationSpamReason by position.
     */
    @Expose
    @SerializedName("spam_reasons")
    private List<ConversationSpamReasonApiModel> spamReasons = new ArrayList<>();
    @Expose
    @SerializedName("spam")
    private boolean spam;
    /**
     * Each string is matched to an Action constant by name; an unknown name becomes a null entry,
     * which contains never matches for a real action.
     */
    @Expose
    @SerializedName("allowed_actions")
    private List<Action> allowedActions = new ArrayList<>();
    @Expose
    @SerializedName("dates_unavailable")
    private boolean datesUnavailable;
    @Expose
    @SerializedName("outstanding_damage_deposit_claim")
    private boolean outstandingDamageDepositClaim;

    public int getConversationId() {
        return conversationId;
    }

    /**
     * May be null (see the field), so a Java switch on it needs a null check first or it throws
     * NullPointerException.
     */
    public Status getStatus() {
        return status;
    }

    public String getRenterDisplayName() {
        return renterDisplayName;
    }

    public String getRenterFirstName() {
        return renterFirstName;
    }

    public String getRenterFullName() {
        return renterFullName;
    }

    public String getGuestEmail() {
        return guestEmail;
    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public long getArrivalDate() {
        return arrivalDate;
    }

    public long getDepartureDate() {
        return departureDate;
    }

    public int getNumAdults() {
        return numAdults;
    }

    public int getNumChildren() {
        return numChildren;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public BigDecimal getOwnerEarns() {
        return ownerEarns;
    }

    public BigDecimal getGuestPays() {
        return guestPays;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getBookingFee() {
        return bookingFee;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public BigDecimal getRefundableDeposit() {
        return refundableDeposit;
    }

    /**
     * Like the other list getters, this returns the field itself rather than a copy, so a caller's
     * changes alter this conversation.
     */
    public List<Fee> getFees() {
        return fees;
    }

    public Quote getQuote() {
        return quote;
    }

    public String getCancelationPolicyName() {
        return cancelationPolicyName;
    }

    public String getBookingContractUrl() {
        return bookingContractUrl;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public long getPropertyId() {
        return propertyId;
    }

    public String getPropertyImageUrl() {
        return propertyImageUrl;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public int getTotalMessageCount() {
        return totalMessageCount;
    }

    public long getQuoteAcceptanceTime() {
        return quoteAcceptanceTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getAcceptBookingRequestTemplate() {
        return acceptBookingRequestTemplate;
    }

    /**
     * The message a quote is sent with unless the owner edits it.
     */
    public String getSendQuoteTemplate() {
        return sendQuoteTemplate;
    }

    public ArrayList<DeclineReason> getDeclineReasons() {
        return declineReasons;
    }

    public List<ConversationSpamReasonApiModel> getSpamReasons() {
        return spamReasons;
    }

    public boolean isSpam() {
        return spam;
    }

    /**
     * The server lists the actions the owner may take in the current status; a missing list
     * allows none.
     */
    public boolean isActionAllowed(Action action) {
        // The null check comes first because a JSON null leaves the field null. For example, with
        // allowed_actions ["REPLY", "ACCEPT_BOOKING_REQUEST"], ACCEPT_BOOKING_REQUEST gives true
        // and SEND_QUOTE gives false; contains compares the enum constants by identity.
        return allowedActions != null && allowedActions.contains(action);
    }

    public boolean datesUnavailable() {
        return datesUnavailable;
    }

    public boolean hasOutstandingDamageDepositClaim() {
        return outstandingDamageDepositClaim;
    }

    /**
     * The JSON values are the constant names. The interest type is the short code the tracking
     * context carries (for example "INQ").
     */
    public enum Status {
        /**
         * Thirteen statuses map to four interest types: INQ for the first four listed, BKR for the
         * three booking-request states, QUO for the three quote states and BKG for the three
         * booking states.
         */
        INQUIRY("inquiry", "INQ"),
        DATES_UNAVAILABLE("dates_unavailable", "INQ"),
        RATES_NOT_SET("rates_not_set", "INQ"),
        INQUIRY_DECLINED("inquiry_declined", "INQ"),
        BOOKING_REQUEST("booking_request", "BKR"),
        BOOKING_REQUEST_DECLINED("booking_request_declined", "BKR"),
        BOOKING_REQUEST_EXPIRED("booking_request_expired", "BKR"),
        QUOTE_EXPIRED("quote_expired", "QUO"),
        QUOTE_CANCELLED("quote_cancelled", "QUO"),
        BOOKING_CANCELLED("booking_cancelled", "BKG"),
        QUOTE_SENT("quote_sent", "QUO"),
        BOOKING("booking", "BKG"),
        VACATION_OVER("vacation_over", "BKG");

        /**
         * The lower-case form of the constant name, for example "booking_request" for
         * BOOKING_REQUEST; Gson does not read this value.
         */
        private final String trackingName;
        private final String interestType;

        Status(String trackingName, String interestType) {
            this.trackingName = trackingName;
            this.interestType = interestType;
        }

        public String getTrackingName() {
            return trackingName;
        }

        public String getInterestType() {
            return interestType;
        }
    }

    /**
     * Renaming a constant breaks its match with the server's allowed_actions strings.
     */
    public enum Action {
        REPLY,
        SPAM_REPORTING,
        SEND_QUOTE,
        EDIT_QUOTE,
        EDIT_BOOKING_REQUEST,
        EDIT_BOOKING,
        CLAIM_DAMAGE_DEPOSIT,
        DECLINE_BOOKING_REQUEST,
        DECLINE_INQUIRY,
        ACCEPT_BOOKING_REQUEST,
        SET_RATES
    }

    /**
     * A chat message. It is both the body of POST message and the server's answer.
     */
    public static class Message implements Serializable {
        /**
         * A message made with the constructor keeps id 0 and blocked false, since nothing but Gson
         * sets them.
         */
        @Expose
        @SerializedName("id")
        private long id;
        @Expose
        @SerializedName("body")
        private String body;
        /**
         * Epoch seconds.
         */
        @Expose
        @SerializedName("timestamp")
        private long timestamp;
        @Expose
        @SerializedName("from_owner")
        private boolean fromOwner;
        @Expose
        @SerializedName("blocked")
        private boolean blocked;

        /**
         * A message written on this device by the owner; timestamp is in epoch seconds.
         */
        public Message(String body, long timestamp) {
            // Message has no no-argument constructor, so Gson builds server messages without
            // running this one, and their fromOwner comes only from the JSON.
            this.body = body;
            this.timestamp = timestamp;
            this.fromOwner = true;
        }

        public long getId() {
            return id;
        }

        public String getBody() {
            return body;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isFromOwner() {
            return fromOwner;
        }

        public boolean isBlocked() {
            return blocked;
        }
    }

    /**
     * Sent back in SendQuoteRequest as well as read from the server; both lists default to empty
     * when their keys are missing.
     */
    public static class Quote implements Serializable {
        @Expose
        @SerializedName("payment_schedule")
        private List<Payment> paymentSchedule = new ArrayList<>();
        @Expose
        @SerializedName("refunds")
        private List<Payment> refunds = new ArrayList<>();

        /**
         * Returns the live list, so changes made through it alter this Quote.
         */
        public List<Payment> getPaymentSchedule() {
            return paymentSchedule;
        }

        public List<Payment> getRefunds() {
            return refunds;
        }

        public static class Payment implements Serializable {
            @Expose
            @SerializedName("type")
            private Type type;
            /**
             * This is Payment.Status, not Conversation.Status: inside Payment the nested enum
             * shadows the outer one.
             */
            @Expose
            @SerializedName("status")
            private Status status;
            /**
             * Epoch seconds; 0 when unknown.
             */
            @Expose
            @SerializedName("payment_date")
            private long paymentDate;
            /**
             * No default, so null when the key is missing.
             */
            @Expose
            @SerializedName("total")
            private BigDecimal total;

            public Type getType() {
                return type;
            }

            public Status getStatus() {
                return status;
            }

            public long getPaymentDate() {
                return paymentDate;
            }

            public BigDecimal getTotal() {
                return total;
            }

            /**
             * Constant names match the JSON strings; an unknown type reads as null.
             */
            public enum Type {
                BALANCE,
                DEPOSIT,
                FULL_PAYMENT,
                INTERMEDIATE,
                SUPPLEMENT
            }

            public enum Status {
                AUTHORIZED,
                PAID,
                OVERDUE,
                PENDING_PAYMENT
            }
        }
    }

    public static class Fee implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Null when the key is missing; fees have no zero default, unlike the conversation's own
         * amounts.
         */
        @Expose
        @SerializedName("amount")
        private BigDecimal amount;

        public String getName() {
            return name;
        }

        public BigDecimal getAmount() {
            return amount;
        }
    }

    public static class ConversationSpamReasonApiModel implements Serializable {
        @Expose
        @SerializedName("label")
        private String label;

        /**
         * The text shown for each spam reason, in the server's order.
         */
        public String getLabel() {
            return label;
        }
    }
}
