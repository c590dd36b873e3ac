/*
 * Turns a quote payment into a title, value and note row for the conversation details list,
 * replacing null texts with empty strings so every row can be bound. fromPayment picks the title
 * from the static payment type table and formats the total with the caller's currency format. It
 * builds a note from the payment status and date only when both are present, with
 * getPaymentStatusNote choosing the note text.
 */
package com.fendario.android.vr.owner.ui.conversation;

import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.utils.DateTimeFormat;

import java.text.NumberFormat;
import java.util.EnumMap;

public class ConversationDetailItem {

    /**
     * Maps each payment type to the translation key used as the row title; the static block fills
     * it once and it is only read afterwards, so a type without an entry gets an empty title.
     */
    private static EnumMap<Conversation.Quote.Payment.Type, Translation> paymentTypeTitle = new EnumMap<>(Conversation.Quote.Payment.Type.class);

    static {
        paymentTypeTitle.put(Conversation.Quote.Payment.Type.BALANCE, Translation.CONVERSATION_PAYMENT_TYPE_BALANCE);
        paymentTypeTitle.put(Conversation.Quote.Payment.Type.DEPOSIT, Translation.CONVERSATION_PAYMENT_TYPE_BOOKING_DEPOSIT);
        paymentTypeTitle.put(Conversation.Quote.Payment.Type.FULL_PAYMENT, Translation.CONVERSATION_PAYMENT_TYPE_FULL_PAYMENT);
        paymentTypeTitle.put(Conversation.Quote.Payment.Type.INTERMEDIATE, Translation.CONVERSATION_PAYMENT_TYPE_INTERMEDIATE);
        paymentTypeTitle.put(Conversation.Quote.Payment.Type.SUPPLEMENT, Translation.CONVERSATION_PAYMENT_TYPE_ADDITIONAL_PAYMENT);
    }

    public final String title;
    public final String value;
    public final String note;
    public final Typeface textStyle;

    public ConversationDetailItem(String title, String value, String note, Typeface textStyle) {
        // Null texts become empty strings, so readers of these fields never need a null check; the
        // adapter hides the note when it is empty.
        this.title = title != null ? title : "";
        this.value = value != null ? value : "";
        this.note = note != null ? note : "";
        this.textStyle = textStyle;
    }

    public ConversationDetailItem(String title, String value, String note) {
        this.title = title != null ? title : "";
        this.value = value != null ? value : "";
        this.note = note != null ? note : "";
        this.textStyle = Typeface.DEFAULT;
    }

    /**
     * Delegates to the three-argument constructor, so the row has an empty note and the platform
     * default typeface.
     */
    public ConversationDetailItem(String title, String value) {
        this(title, value, null);
    }

    public static ConversationDetailItem fromPayment(@NonNull Conversation.Quote.Payment payment, @NonNull NumberFormat currencyFormat,
                                                     @NonNull Localizer localizer) {
        String title = "";
        if (payment.getType() != null) {
            Translation translation = paymentTypeTitle.get(payment.getType());
            // A type missing from the table yields null here, which the constructor turns into an
            // empty title; a null type keeps the initial empty string.
            title = translation != null ? localizer.localize(translation) : null;
        }

        String note = null;
        // A note needs both a status and a positive payment date; a date of 0, for example, leaves
        // the note null, which becomes an empty note in the row.
        if (payment.getStatus() != null && payment.getPaymentDate() > 0) {
            // The date is formatted in UTC as day of week plus date, and passed to the chosen note
            // translation as its argument.
            String date = localizer.formatUTC(payment.getPaymentDate(), DateTimeFormat.DAY_OF_WEEK_AND_DATE);
            note = getPaymentStatusNote(payment.getStatus(), date, localizer);
        }
        // The value column is the payment total run through the caller's currency format.
        return new ConversationDetailItem(title, currencyFormat.format(payment.getTotal()), note);
    }

    private static String getPaymentStatusNote(@NonNull Conversation.Quote.Payment.Status status,
                                               @NonNull String date,
                                               @NonNull Localizer localizer) {
        String note = null;
        // Overdue and pending payments share the same due-date text; any status not listed falls
        // through with a null note, so the row shows no note.
        switch (status) {
            case AUTHORIZED:
                note = localizer.localize(Translation.CONVERSATION_PAYMENT_NOTE_AUTHORIZED, date);
                break;
            case PAID:
                note = localizer.localize(Translation.CONVERSATION_PAYMENT_NOTE_PAID, date);
                break;
            case OVERDUE:
                note = localizer.localize(Translation.CONVERSATION_PAYMENT_NOTE_DUE, date);
                break;
            case PENDING_PAYMENT:
                note = localizer.localize(Translation.CONVERSATION_PAYMENT_NOTE_DUE, date);
                break;
        }
        return note;
    }
}
