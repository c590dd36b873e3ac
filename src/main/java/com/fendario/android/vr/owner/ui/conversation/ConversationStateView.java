/*
 * Turns a conversation's status into a ConversationStateView. The view is a read-only bundle of
 * title, header texts, colors, flags and up to three action views that a conversation screen reads
 * through the getters. The nested Factory is the only way to build one: forConversation switches
 * on the status and hands off to one builder per group of statuses. Each builder starts from the
 * default colors set in the constructor and then overwrites fields directly. Titles come from
 * getTitleForState through the Localizer, and actions from ConversationActionView.Factory, which
 * gets the same activity and canMutate flag each time.
 */
package com.fendario.android.vr.owner.ui.conversation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.ui.base.BaseActivity;

import static com.fendario.android.vr.owner.localization.Translation.*;

/**
 * Only Factory writes these fields, reaching them directly because it is nested; with no setters,
 * a returned view cannot be changed through this class.
 */
public class ConversationStateView {
    private ConversationActionView primaryAction = null;
    private ConversationActionView secondaryAction = null;
    private ConversationActionView detailAction = null;
    /**
     * Starts as the empty string rather than null, so a view from getUnknownStateView returns ""
     * from getTitle despite the Nullable annotation.
     */
    private String title = "";

    /**
     * A non-empty header is what turns the education element on; see showEducationElement.
     */
    private String educationMessageHeader = null;
    private String educationMessageSubhead = null;
    private boolean educationMessageHasTotalInDateLine = true;
    /**
     * Null unless bookingRequestView sets it, so callers must treat null as no override.
     */
    private Translation educationMessageTickerOverride = null;
    private boolean showTickerInEducationAndDetailHeader = false;

    private String detailsTabHeader = null;
    private String detailsTabSubhead = null;

    /**
     * These hold resolved color ints, not resource ids; the constructor fills in defaults and the
     * inquiry and booking-request builders replace some of them.
     */
    private int educationMessageColor;
    private int detailsTabHeaderColor;
    private int detailsDatesHighlightColor;

    /**
     * Defaults to DECLINE_TITLE; only bookingRequestView switches it to DECLINE_BOOKING_TITLE.
     */
    private Translation declineActivityTitle = Translation.DECLINE_TITLE;

    private boolean showPaymentSchedule = false;
    private boolean showDateNote = false;

    /**
     * Set for unknown statuses and, in the vacation-over view, when the conversation reports an
     * outstanding damage-deposit claim.
     */
    private boolean shouldRedirectToWebview = false;


    public boolean hasPrimaryAction() {
        return primaryAction != null;
    }

    public boolean hasSecondaryAction() {
        return secondaryAction != null;
    }

    public boolean hasDetailAction() {
        return detailAction != null;
    }

    @Nullable
    public ConversationActionView getPrimaryAction() {
        return primaryAction;
    }

    @Nullable
    public ConversationActionView getSecondaryAction() {
        return secondaryAction;
    }

    @Nullable
    public ConversationActionView getDetailAction() {
        return detailAction;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getEducationMessageHeader() {
        return educationMessageHeader;
    }

    @Nullable
    public String getEducationMessageSubhead() {
        return educationMessageSubhead;
    }

    @Nullable
    public Translation getEducationMessageTickerOverride() {
        return educationMessageTickerOverride;
    }

    public boolean getHasTickerInEducationAndDetailsHeader() {
        return showTickerInEducationAndDetailHeader;
    }

    @Nullable
    public String getDetailsTabHeader() {
        return detailsTabHeader;
    }

    @Nullable
    public String getDetailsTabSubhead() {
        return detailsTabSubhead;
    }


    public int getEducationMessageColor() {
        return educationMessageColor;
    }

    public int getDetailsTabHeaderColor() {
        return detailsTabHeaderColor;
    }

    public int getDetailsDatesHighlightColor() {
        return detailsDatesHighlightColor;
    }

    public Translation getDeclineActivityTitleKt() {
        return declineActivityTitle;
    }

    public boolean showPaymentSchedule() {
        return showPaymentSchedule;
    }

    public boolean showDateNote() { return showDateNote; }

    /**
     * The detail action does not count here, so a quote-sent or booking view can hold a detail
     * action while this returns false.
     */
    public boolean showCTAs() {
        return primaryAction != null || secondaryAction != null;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so views that never set a header, such
     * as quote-sent, inquiry-declined or the generic views, report no education element.
     */
    public boolean showEducationElement() { return !TextUtils.isEmpty(educationMessageHeader); }

    public boolean shouldRedirectToWebview() {
        return shouldRedirectToWebview;
    }

    /**
     * Private so that only Factory creates instances. Every builder starts with the brand color
     * for the education message and the date highlight, and the medium text color for the details
     * header.
     */
    private ConversationStateView(Context context) {
        educationMessageColor = ContextCompat.getColor(context, R.color.conduit_primary_brand);
        detailsTabHeaderColor = ContextCompat.getColor(context, R.color.text_medium);
        detailsDatesHighlightColor = ContextCompat.getColor(context, R.color.conduit_primary_brand);
    }

    /**
     * Holds only the Localizer and the action factory and keeps no per-conversation state, so one
     * instance can serve repeated calls.
     */
    public static class Factory {

        private final Localizer localizer;
        private final ConversationActionView.Factory conversationActionViewFactory;

        public Factory(Localizer localizer, ConversationActionView.Factory conversationActionViewFactory) {
            this.localizer = localizer;
            this.conversationActionViewFactory = conversationActionViewFactory;
        }

        /**
         * Returns null when the conversation or its status is null, so callers must handle a
         * missing view. The three inquiry-like statuses share inquiryView, and the five declined,
         * expired or cancelled statuses get a generic view with a title and no actions. Any status
         * not listed falls to the redirecting unknown view.
         */
        @Nullable
        public ConversationStateView forConversation(@Nullable Conversation conversation, @NonNull BaseActivity activity, boolean canMutate) {
            if(conversation != null && conversation.getStatus() != null) {
                switch (conversation.getStatus()) {
                    case INQUIRY:
                    case DATES_UNAVAILABLE:
                    case RATES_NOT_SET:
                        return inquiryView(conversation, activity, canMutate);
                    case INQUIRY_DECLINED:
                        return inquiryDeclinedView(conversation, activity, canMutate);
                    case BOOKING_REQUEST:
                        return bookingRequestView(conversation, activity, canMutate);
                    case BOOKING_REQUEST_DECLINED:
                    case BOOKING_REQUEST_EXPIRED:
                    case QUOTE_EXPIRED:
                    case QUOTE_CANCELLED:
                    case BOOKING_CANCELLED:
                        // Only the base context is passed because the generic view builds no
                        // actions, and actions are what need the activity.
                        return genericStateView(conversation, activity.getBaseContext());
                    case QUOTE_SENT:
                        return quoteSentView(conversation, activity, canMutate);
                    case BOOKING:
                        return bookingView(conversation, activity, canMutate);
                    case VACATION_OVER:
                        return vacationOverView(conversation, activity, canMutate);
                    default:
                        return getUnknownStateView(activity.getBaseContext());
                }
            }
            return null;
        }

        // Fallback for states not handled here; the redirect to the web view keeps this view from rendering.
        @NonNull
        private ConversationStateView getUnknownStateView(@NonNull Context context) {
            ConversationStateView stateView = new ConversationStateView(context);
            stateView.shouldRedirectToWebview = true;
            return stateView;
        }

        /**
         * Calls genericStateView first and sets the flag afterwards, because the generic builder
         * resets showPaymentSchedule to false.
         */
        @NonNull
        private ConversationStateView genericStateViewWithPayments(@NonNull Conversation conversation, @NonNull Context context) {
            ConversationStateView stateView = genericStateView(conversation, context);
            stateView.showPaymentSchedule = true;
            return stateView;
        }

        @NonNull
        private ConversationStateView genericStateView(@NonNull Conversation conversation, @NonNull Context context) {
            ConversationStateView stateView = new ConversationStateView(context);
            // The status is non-null here because forConversation checks it before dispatching.
            stateView.title = getTitleForState(conversation.getStatus(), conversation.getRenterDisplayName());
            // Reuses the title as the details-tab header and leaves the subhead null.
            stateView.detailsTabHeader = stateView.title;
            stateView.showPaymentSchedule = false;

            return stateView;
        }

        @NonNull
        private ConversationStateView inquiryView( @NonNull Conversation conversation, @NonNull  BaseActivity activity, boolean canMutate ) {
            ConversationStateView stateView = new ConversationStateView(activity.getBaseContext());
            stateView.title = getTitleForState(conversation.getStatus(), conversation.getRenterDisplayName());
            // Set before the switch so that each of the three inquiry-like statuses gets decline
            // as its secondary call-to-action.
            stateView.secondaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.DECLINE_INQUIRY, activity, canMutate);
            stateView.showDateNote = true;
            stateView.educationMessageHasTotalInDateLine = false;

            // The status picks the primary action and the texts: unavailable dates lead to editing
            // the quote, unset rates to setting rates, and a plain inquiry to sending a quote.
            switch (conversation.getStatus()) {
                case DATES_UNAVAILABLE:
                    stateView.primaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.EDIT_QUOTE, activity, canMutate);
                    // Only this header gets a trailing newline appended; the rates header is used
                    // as localized.
                    stateView.educationMessageHeader = localizer.localize(CONVERSATION_EDUCATION_DATES) + "\n";
                    stateView.educationMessageSubhead = localizer.localize(CONVERSATION_EDUCATION_DATES_SUB);
                    stateView.educationMessageColor = ContextCompat.getColor(activity.getBaseContext(), R.color.color_cta_pressed_red);
                    stateView.detailsTabHeader = localizer.localize(CONVERSATION_DETAIL_HEAD_DATES);
                    stateView.detailsTabSubhead = localizer.localize(CONVERSATION_DETAIL_SUBHEAD_DATES);
                    stateView.detailsTabHeaderColor = ContextCompat.getColor(activity.getBaseContext(), R.color.color_cta_pressed_red);
                    // Only the dates case recolors the date highlight; the rates case keeps the
                    // default brand color for it.
                    stateView.detailsDatesHighlightColor = ContextCompat.getColor(activity.getBaseContext(), R.color.color_cta_pressed_red);
                    break;
                case RATES_NOT_SET:
                    stateView.primaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.SET_RATES, activity, canMutate);
                    stateView.educationMessageHeader = localizer.localize(CONVERSATION_EDUCATION_RATES);
                    stateView.educationMessageSubhead = localizer.localize(CONVERSATION_EDUCATION_RATES_SUB);
                    stateView.educationMessageColor = ContextCompat.getColor(activity.getBaseContext(), R.color.color_cta_pressed_red);
                    stateView.detailsTabHeader = localizer.localize(CONVERSATION_DETAIL_HEAD_RATES);
                    stateView.detailsTabSubhead = localizer.localize(CONVERSATION_DETAIL_SUBHEAD_RATES);
                    stateView.detailsTabHeaderColor = ContextCompat.getColor(activity.getBaseContext(), R.color.color_cta_pressed_red);
                    break;
                case INQUIRY:
                // Only INQUIRY reaches this branch, since forConversation sends just three
                // statuses here. It is also the only branch that adds a detail action and shows
                // the payment schedule.
                default:
                    stateView.primaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.SEND_QUOTE, activity, canMutate);
                    stateView.detailAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.EDIT_QUOTE, activity, canMutate);
                    stateView.educationMessageHeader = localizer.localize(CONVERSION_EDUCATION_INQ, conversation.getRenterFirstName());
                    stateView.detailsTabHeader = localizer.localize(CONVERSATION_DETAIL_HEAD_INQ, conversation.getRenterFirstName());
                    stateView.detailsTabSubhead = localizer.localize(CONVERSATION_DETAIL_SUBHEAD_INQ);
                    stateView.showPaymentSchedule = true;
                    break;
            }

            return stateView;
        }

        @NonNull
        private ConversationStateView inquiryDeclinedView( @NonNull Conversation conversation, BaseActivity activity, boolean canMutate) {
            ConversationStateView stateView = new ConversationStateView(activity.getBaseContext());
            stateView.title = getTitleForState(conversation.getStatus(), conversation.getRenterDisplayName());
            // Picks the primary action from the conversation's own dates check rather than its
            // status, which is always INQUIRY_DECLINED here; the detail action is editing the
            // quote either way.
            if(conversation.datesUnavailable()) {
                stateView.primaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.EDIT_QUOTE, activity, canMutate);
            } else {
                stateView.primaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.SEND_QUOTE, activity, canMutate);
            }
            stateView.detailAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.EDIT_QUOTE, activity, canMutate);
            stateView.detailsTabHeader = stateView.title;
            // Both flags already hold false from the field defaults; no education header is set,
            // so this view shows no education element.
            stateView.showPaymentSchedule = false;
            stateView.showDateNote = false;

            return stateView;
        }

        @NonNull
        private ConversationStateView quoteSentView( @NonNull Conversation conversation, @NonNull  BaseActivity activity, boolean canMutate ) {
            ConversationStateView stateView = new ConversationStateView(activity.getBaseContext());

            stateView.title = getTitleForState(conversation.getStatus(), conversation.getRenterDisplayName());
            stateView.detailAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.EDIT_QUOTE, activity, canMutate);
            stateView.detailsTabHeader = stateView.title;
            // The subhead is formatted with the renter's first name, while the title uses the
            // display name.
            stateView.detailsTabSubhead = localizer.localize(CONVERSATION_DETAIL_SUBHEAD_QUOTE, conversation.getRenterFirstName());
            stateView.showPaymentSchedule = true;

            return stateView;
        }

        @NonNull
        private ConversationStateView bookingView( @NonNull Conversation conversation, @NonNull  BaseActivity activity, boolean canMutate ){

            // The generic view with payments supplies the title, the details header and a visible
            // payment schedule; only the edit-booking detail action is added here.
            ConversationStateView stateView = genericStateViewWithPayments(conversation, activity.getBaseContext());
            stateView.detailAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.EDIT_BOOKING, activity, canMutate);

            return stateView;
        }

        @NonNull
        private ConversationStateView bookingRequestView( @NonNull Conversation conversation, @NonNull  BaseActivity activity, boolean canMutate ) {
            ConversationStateView stateView = genericStateViewWithPayments(conversation, activity.getBaseContext());

            stateView.primaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.ACCEPT_BOOKING_REQUEST, activity, canMutate);
            stateView.secondaryAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.DECLINE_BOOKING_REQUEST, activity, canMutate);
            stateView.detailAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.EDIT_BOOKING_REQUEST, activity, canMutate);
            stateView.showDateNote = true;
            // The education header and the details subhead both use the booking-request title key
            // with the renter's first name, while the title uses the display name; the details
            // header stays equal to the title.
            stateView.educationMessageHeader = localizer.localize(CONVERSATION_TITLE_BOOKING_REQ, conversation.getRenterFirstName());
            stateView.detailsTabSubhead = localizer.localize(CONVERSATION_TITLE_BOOKING_REQ, conversation.getRenterFirstName());
            stateView.educationMessageHasTotalInDateLine = false;
            // The ticker override and its visibility flag are set together, and text_medium
            // replaces the brand color for the education message.
            stateView.educationMessageTickerOverride = CONVERSATION_EDUCATION_BOOKING_REQUEST;
            stateView.showTickerInEducationAndDetailHeader = true;
            stateView.educationMessageColor = ContextCompat.getColor(activity.getBaseContext(), R.color.text_medium);
            stateView.declineActivityTitle = DECLINE_BOOKING_TITLE;

            return stateView;
        }

        @NonNull
        private ConversationStateView vacationOverView( @NonNull Conversation conversation, @NonNull  BaseActivity activity, boolean canMutate ){

            ConversationStateView stateView = genericStateViewWithPayments(conversation, activity.getBaseContext());

            stateView.detailAction = conversationActionViewFactory.fromAction(conversation, Conversation.Action.CLAIM_DAMAGE_DEPOSIT, activity, canMutate);
            // Comes from the conversation, so the redirect stays off when there is no outstanding
            // damage-deposit claim.
            stateView.shouldRedirectToWebview = conversation.hasOutstandingDamageDepositClaim();

            return stateView;
        }

        /**
         * Formats a status-specific key with the given name; for example, QUOTE_SENT localizes
         * CONVERSATION_TITLE_QUOTE_SENT with the name as argument. The three inquiry-like statuses
         * share one key, and any status not listed gets CONVERSATION_TITLE_GENERIC without the
         * name.
         */
        @NonNull
        public String getTitleForState(@NonNull Conversation.Status state, @NonNull String name) {
            switch (state) {
                case INQUIRY:
                case DATES_UNAVAILABLE:
                case RATES_NOT_SET:
                    return localizer.localize(CONVERSATION_TITLE_INQ, name);
                case INQUIRY_DECLINED:
                    return localizer.localize(CONVERSATION_TITLE_INQ_DEC, name);
                case BOOKING_REQUEST:
                    return localizer.localize(CONVERSATION_TITLE_BOOKING_REQ, name);
                case BOOKING_REQUEST_DECLINED:
                    return localizer.localize(CONVERSATION_TITLE_BOOKING_REQ_DEC, name);
                case BOOKING_REQUEST_EXPIRED:
                    return localizer.localize(CONVERSATION_TITLE_BOOKING_REQ_EXP, name);
                case QUOTE_EXPIRED:
                    return localizer.localize(CONVERSATION_TITLE_QUOTE_EXP, name);
                case QUOTE_CANCELLED:
                    return localizer.localize(CONVERSATION_TITLE_QUOTE_CANCELLED, name);
                case BOOKING_CANCELLED:
                    return localizer.localize(CONVERSATION_TITLE_BOOKING_CANCELLED, name);
                case QUOTE_SENT:
                    return localizer.localize(CONVERSATION_TITLE_QUOTE_SENT, name);
                case BOOKING:
                    return localizer.localize(CONVERSATION_TITLE_BOOKING_CONFIRMED, name);
                case VACATION_OVER:
                    return localizer.localize(CONVERSATION_TITLE_VACATION_OVER, name);
                default:
                    return localizer.localize(CONVERSATION_TITLE_GENERIC);
            }
        }
    }
}
