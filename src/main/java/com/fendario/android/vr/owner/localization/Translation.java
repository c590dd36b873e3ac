/*
 * Pairs each user-facing string with a lookup key and an English default copy. Class
 * initialization builds two lookup tables from the constants, one by constant name and one by key.
 * getTranslation consults them in that order, so a constant can be reached from either spelling.
 * getLowerCaseByDefaultMap builds, on each call, a third table keyed by the lowercased default
 * copy, for reverse lookup from text. The copy uses three placeholder styles: positional
 * MessageFormat arguments and choice patterns such as {0}, java.util.Formatter specifiers such as
 * %1$s, and named tokens such as {viewNum} inside HTML markup.
 */
package com.fendario.android.vr.owner.localization;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant's name, key and default copy are fixed at construction. Keys and copies are not
 * required to be unique, and several constants share one. Lookups that go by key or by copy
 * therefore keep only one of those constants, the one declared last.
 */
public enum Translation {
    // Generic
    GENERIC_OK("voa_generic_ok", "OK"),
    GENERIC_CANCEL("voa_generic_cancel", "Cancel"),
    GENERIC_CLOSE("voa_generic_close", "Close"),
    GENERIC_DONE("voa_generic_done", "Done"),
    GENERIC_SUCCESS_EXCLAMATION("tavrs_common_success", "Success!"),
    GENERIC_NOW("voa_generic_now", "Now"),
    GENERIC_CHANGE("voa_generic_change", "Change"),
    GENERIC_REQUIRED_FIELD("voa_generic_required_field", "Required field"),
    GENERIC_ACCEPT("voa_generic_accept", "Accept"),
    GENERIC_EDIT("tavrs_common_edit", "Edit"),
    GENERIC_DETAILS("tavrs_common_details", "Details"),
    GENERIC_LEARN_MORE("voa_generic_learn_more", "Learn more"),
    GENERIC_CONTINUE("tavrs_common_continue", "Continue"),
    GENERIC_MANAGE_SETTINGS("voa_manage_settings", "Manage Settings"),
    /**
     * The key wording has nothing in common with the constant name, but getTranslation still
     * reaches GENERIC_NO_THANKS through the key table when given this exact key string.
     */
    GENERIC_NO_THANKS("tavrs_vhr_first_login_booking_dont_enable_booking_button", "No thanks"),

    // Actions & Buttons
    SEND_QUOTE_ACTION("voa_action_send_quote", "Send Quote"),
    EDIT_QUOTE_ACTION("voa_action_edit_quote", "Edit Quote"),
    EDIT_BOOKING_ACTION("voa_action_edit_booking", "Edit Booking"),
    EDIT_BOOKING_REQUEST_ACTION("voa_action_edit_booking_request", "Edit Booking Request"),
    CLAIM_DEPOSIT_ACTION("voa_claim_deposit_action", "Claim damage deposit"),
    SEND_ACTION("voa_action_send", "Send"),
    VIEW_ACTION("voa_action_view", "View"),
    /**
     * ACCEPT_ACTION has the same copy "Accept" as GENERIC_ACCEPT but its own key, so key lookups
     * tell the two apart. getLowerCaseByDefaultMap maps "accept" only to ACCEPT_ACTION, because it
     * is declared later and overwrites the earlier entry.
     */
    ACCEPT_ACTION("voa_action_accept", "Accept"),
    DECLINE_ACTION("voa_action_decline", "Decline"),
    NOT_NOW_ACTION("tavrs_conversation_not_now", "Not now"),
    SET_RATES_ACTION("voa_action_set_rates", "Set Rates"),
    CHOOSE_A_FILE_ACTION("voa_action_choose_file", "Choose a file"),
    GO_TO_INBOX_ACTION("voa_action_go_to_inbox", "Go to inbox"),

    // Timestamps
    TIME_NUM_MINUTES_AGO("voa_ts_num_mins_ago", "{0,choice,0#Just now|1#1 min ago|1<{0} mins ago}"),
    /**
     * Both timestamp patterns are MessageFormat choice formats on the count in argument 0. A count
     * of 0 gives "Just now", 1 gives "1 hour ago", and 3 gives "3 hours ago", since "1<" selects
     * values strictly above 1. A count below the first limit, such as -2, also falls into the
     * first branch and yields "Just now". The {0} inside a branch is substituted again from the
     * same arguments.
     */
    TIME_NUM_HOURS_AGO("voa_ts_num_hours_ago", "{0,choice,0#Just now|1#1 hour ago|1<{0} hours ago}"),

    // Navigation
    NAVIGATION_INBOX("voa_navigation_inbox", "Inbox"),
    /**
     * NAVIGATION_CALENDAR and CALENDAR, further down, share both the key voa_navigation_calendar
     * and the copy "Calendar". The static block walks values() in declaration order and
     * HashMap.put overwrites, so getTranslation("voa_navigation_calendar") returns CALENDAR.
     * getTranslation("NAVIGATION_CALENDAR") still returns this constant, by name.
     */
    NAVIGATION_CALENDAR("voa_navigation_calendar", "Calendar"),
    NAVIGATION_MY_LISTINGS("voa_navigation_my_listings", "My Listings"),
    NAVIGATION_MORE("voa_navigation_more", "More"),
    NAVIGATION_MY_BOOKINGS("voa_navigation_my_bookings", "My Bookings"),
    NAVIGATION_TRACK_PAYMENTS("voa_navigation_track_payments", "Track payments"),
    NAVIGATION_REVIEWS("voa_navigation_reviews", "Reviews"),
    NAVIGATION_LEGAL("voa_navigation_legal", "Legal"),
    NAVIGATION_TERMS("voa_navigation_terms_and_conditions", "Terms and conditions"),
    NAVIGATION_PRIVACY_POLICY("voa_navigation_privacy_policy", "Privacy policy"),
    NAVIGATION_COOKIE_POLICY("voa_navigation_cookie_policy", "Cookie policy"),
    NAVIGATION_ACCOUNT("voa_navigation_account", "Account"),
    NAVIGATION_PROFILE("voa_navigation_profile", "Profile"),
    NAVIGATION_CONTACT_SETTINGS("voa_navigation_contact_settings", "Contact settings"),
    NAVIGATION_CHANGE_PASSWORD("voa_navigation_change_password", "Change Password"),
    NAVIGATION_SIGN_OUT("voa_navigation_sign_out", "Sign out"),
    SETTINGS_ACTION("voa_navigation_my_account", "My Account"),

    /**
     * Shares the copy "Details" with GENERIC_DETAILS but has a different key. Because this
     * constant comes later, the lowercase copy table maps "details" here.
     */
    CONVERSATION_TAB_DETAILS("voa_conversation_tab_details", "Details"),

    // Conversation
    CONVERSATION_TITLE_GENERIC("voa_conversation_title_generic", "Conversation"),
    /**
     * Each title in this group takes a single positional argument. For example, formatting
     * "Inquiry from {0}" with "X" gives "Inquiry from X".
     */
    CONVERSATION_TITLE_INQ("voa_conversation_title_inquiry", "Inquiry from {0}"),
    CONVERSATION_TITLE_INQ_DEC("voa_conversation_title_inquiry_declined", "Inquiry from {0} declined"),
    CONVERSATION_TITLE_BOOKING_REQ("voa_conversation_title_booking_request", "Booking request from {0}"),
    CONVERSATION_TITLE_BOOKING_REQ_DEC("voa_conversation_title_booking_request_declined", "Booking request declined for {0}"),
    CONVERSATION_TITLE_BOOKING_REQ_EXP("voa_conversation_title_booking_request_expired", "Booking request expired for {0}"),
    CONVERSATION_TITLE_QUOTE_SENT("voa_conversation_title_quote_sent", "Quote sent to {0}"),
    CONVERSATION_TITLE_QUOTE_CANCELLED("voa_conversation_title_quote_cancelled", "Quote canceled for {0}"),
    CONVERSATION_TITLE_QUOTE_EXP("voa_conversation_title_quote_expired", "Quote expired for {0}"),
    CONVERSATION_TITLE_BOOKING_CONFIRMED("voa_conversation_title_booking", "Booking confirmed with {0}"),
    CONVERSATION_TITLE_BOOKING_CANCELLED("voa_conversation_title_booking_cancelled", "Booking canceled for {0}"),
    CONVERSATION_TITLE_VACATION_OVER("voa_conversation_title_vacation_over", "Vacation over for {0}"),
    CONVERSATION_DETAIL_HEAD_INQ("voa_detail_header_inquiry", "Send a quote to book {0}"),
    CONVERSATION_DETAIL_SUBHEAD_INQ("voa_detail_subhead_inquiry", "Or, Reply or Decline"),
    CONVERSATION_DETAIL_HEAD_DATES("voa_detail_header_dates_unavailable", "Dates unavailable"),
    CONVERSATION_DETAIL_SUBHEAD_DATES("voa_detail_subhead_dates_unavailable", "Why not ask if they can make any other dates and then edit quote?"),
    CONVERSATION_DETAIL_HEAD_RATES("voa_detail_header_rates_not_set", "Rates not set"),
    /**
     * The \n embeds a newline character, so this copy is two lines of text in one string.
     */
    CONVERSATION_DETAIL_SUBHEAD_RATES("voa_detail_subhead_rates_not_set", "You don't have rates set for the dates requested.\nSet your rates and then send a quote."),
    CONVERSATION_DETAIL_SUBHEAD_QUOTE("voa_detail_subhead_quote_sent", "When {0} pays, this will become a booking."),
    CONVERSATION_HINT_TYPE_MESSAGE("voa_conversation_hint_type", "Type your message"),
    CONVERSATION_HINT_SEND_MESSAGE("voa_conversation_hint_send", "Send a message to {0}"),
    /**
     * Repeats the copy of CONVERSATION_DETAIL_HEAD_INQ, "Send a quote to book {0}", under a
     * different key. In the lowercase copy table this later constant owns "send a quote to book
     * {0}".
     */
    CONVERSION_EDUCATION_INQ("voa_educational_inquiry_title", "Send a quote to book {0}"),
    CONVERSATION_EDUCATION_DATES("voa_educational_dates_unavailable_title", "Dates unavailable."),
    CONVERSATION_EDUCATION_DATES_SUB("voa_educational_dates_unavailable_note", "Suggest alternative dates and edit quote."),
    CONVERSATION_EDUCATION_RATES("voa_educational_rates_not_set_title", "Rates not set."),
    CONVERSATION_EDUCATION_RATES_SUB("voa_educational_rates_not_set_note", "Set your rates to send a quote."),
    ACCEPT_BOOKING_TITLE("voa_accept_reason_header", "Accept {0}\u2019s request"),
    /**
     * Takes two positional arguments. For example, ("2 hours", "$150") gives "Accept within 2
     * hours to earn $150."
     */
    CONVERSATION_EDUCATION_BOOKING_REQUEST("voa_educational_booking_request", "Accept within {0} to earn {1}."),
    CONVERSATION_SMART_REPLY_PROMPT("voa_smart_reply_header", "Now: Try a quick reply!"),
    CONVERSATION_SMART_REPLY_DESC("voa_smart_reply_description", "Select quick responses to start composing, add details, then send!"),

    // Booking / Quote
    SEND_QUOTE_TITLE("voa_send_quote_title", "Send quote to {0}"),
    QUOTE_PROMPT_TITLE("voa_send_quote_with_message_title", "Send a quote so {0} can pay!"),
    QUOTE_PROMPT_SUB("voa_send_quote_with_message_note", "The dates will only be blocked after {0} pays"),
    QUOTE_PROMPT_SEND_QUOTE("voa_send_quote_with_message_action", "Send with quote"),
    QUOTE_PROMPT_SEND_MESSAGE("voa_send_quote_message_only", "Send message only"),

    // Mandatory Terms & Conditions
    TNC_MANDATORY_TITLE("voa_tnc_mandatory_title", "Account Notification"),
    TNC_MANDATORY_BODY("voa_tnc_mandatory_body", "A notification requires your attention. Please review the notification on our website, then reload to continue."),
    TNC_VIEW_NOTIFICATION("voa_tnc_view_notification", "View notification"),
    TNC_RELOAD("voa_tnc_reload", "Reload"),

    // Decline booking
    DECLINE_TITLE("voa_decline_activity_title", "Decline this inquiry"),
    DECLINE_BOOKING_TITLE("voa_decline_booking_activity_title", "Decline this booking request"),
    DECLINE_REASON_TITLE("voa_decline_reason_header", "Reason for declining"),
    DECLINE_ADDITIONAL_TEXT_TITLE("voa_decline_additional_text_header", "Additional information"),
    DECLINE_ADDITIONAL_TEXT_HINT("voa_decline_additional_text_hint", "Tell us why you are declining. This will not be visible to the traveller."),
    DECLINE_CONFIRMATION_HEADER("voa_decline_confirmation_header", "Inquiry declined"),

    // Accept booking request
    ACCEPT_BOOKING_REQUEST_ACCEPT_DIALOG_HEADER("voa_accept_booking_request_accept_dialog_header", "Booking Accepted!"),
    ACCEPT_BOOKING_REQUEST_DECLINE_DIALOG_HEADER("voa_accept_booking_request_decline_dialog_header", "You declined this booking"),

    // Instant Book
    INSTANT_BOOK_YOU_QUALIFY("tavrs_you_qualify_for_instant_book", "You qualify for Instant Book!"),
    INSTANT_BOOK_TURN_ON("tavrs_turn_on_instant_book", "Turn on Instant Book"),
    INSTANT_BOOK_OPT_IN_SUCCESS("tavrs_instant_book_opt_in_success", "You\u2019ve turned on Instant Book, which means you can stop worrying about booking requests and start welcoming more guests."),
    INSTANT_BOOK_SEAMLESS_BOOKINGS("tavrs_seamless_bookings", "Seamless Bookings"),
    INSTANT_BOOK_HASSLE_FREE("tavrs_instant_book_is_hassle_free", "Instant Book is hassle-free, so you\u2019ll never have to worry about missing a booking request. If your property is available, travelers can book. Simple!"),
    INSTANT_BOOK_HOUSE_RULES("tavrs_your_house_your_rules", "Your house, your rules"),
    INSTANT_BOOK_TRAVELER_REQUIREMENTS("tavrs_guest_must_meet_traveler_requirements_to_make_instant_book", "To be eligible for Instant Book, guests must meet TripAdvisor\u2019s traveler requirements and agree to your house rules."),
    INSTANT_BOOK_MORE_VISIBILITY("tavrs_more_visibility", "More visibility"),
    INSTANT_BOOK_FILTER_INSTANT_BOOK("tavrs_travelers_will_be_able_to_filter_instant_book_properties", "Travelers will be able to filter their search results for Instant Book properties, which makes it easier for them to find and choose you!"),
    DECLINE_REASON_REMINDER("voa_decline_reminder_reason", "You must select a reason for declining"),
    DECLINE_ADDITIONAL_TEXT_REMINDER("voa_decline_reminder_additional_text", "Please tell us why you are declining"),

    // Payment breakdown
    PAYMENT_DETAIL_RENTAL_COST("voa_rental_cost", "Rental cost"),
    PAYMENT_DETAIL_BOOKING_FEE("voa_booking_fee", "Booking fee"),
    PAYMENT_DETAIL_TAX("voa_tax", "Tax"),
    PAYMENT_DETAIL_DAMAGE_DEPOSIT("voa_refundable_deposit", "Refundable damage deposit"),
    PAYMENT_DETAIL_GUEST_PAYS("voa_guest_pays", "Guest pays"),
    PAYMENT_DETAIL_INCLUDES_DAMAGE("voa_guest_pays_note", "Includes refundable damage deposit."),
    PAYMENT_DETAIL_YOU_EARN("voa_you_earn", "You earn"),
    PAYMENT_DETAIL_CANCELLATION_POLICY("voa_cancellation_policy", "Cancellation policy"),
    PAYMENT_DETAIL_BOOKING_CONTRACT("voa_booking_contract", "Booking contract"),

    // Guest details
    CONVERSATION_DETAIL_GUEST_INFO("voa_guest_info", "Guest Info"),
    CONVERSATION_DETAIL_GUEST_CONTACT_INFO("voa_guest_breakdown_contact_title", "Contact Information"),
    CONVERSATION_DETAIL_GUESTS("voa_guest_breakdown_title", "Guests"),
    CONVERSATION_DETAIL_CONTACT_INFO_HINT("voa_guest_breakdown_note", "Full name, email and phone available after guest pays.\nSend a quote to get started."),
    /**
     * Under ChoiceFormat, 1 selects "This night is available" and 4 gives "These 4 nights are
     * available". There is no 0 limit, so 0 falls below the first limit and also yields the
     * singular text; the next pattern behaves the same.
     */
    CONVERSATION_DETAIL_NIGHTS_AVAILABLE("voa_conversation_nights_available", "{0,choice,1#This night is available|1<These {0} nights are available}"),
    CONVERSATION_DETAIL_NIGHTS_UNAVAILABLE("voa_conversation_nights_unavailable", "{0,choice,1#This night is unavailable|1<These {0} nights are unavailable}"),
    /**
     * Splits singular from plural at 1, so 1 gives "1 guest" and 2 gives "2 guests"; the adults
     * pattern follows the same rule.
     */
    CONVERSATION_DETAIL_GUEST_COUNT("voa_conversation_guest_count", "{0,choice,1#1 guest|1<{0} guests}"),
    CONVERSATION_DETAIL_ADULTS("voa_conversation_adults", "{0,choice,1#1 adult|1<{0} adults}"),
    /**
     * Unlike the guest and adult patterns, this one starts with a 0 limit. So 0 gives "0
     * children", 1 gives "1 child" and 3 gives "3 children".
     */
    CONVERSATION_DETAIL_CHILDREN("voa_conversation_children", "{0,choice,0#0 children|1#1 child|1<{0} children}"),

    // Quote builder
    CONVERSATION_GUEST_PAYS_AMOUNT("voa_guest_pays_amount", "Guest pays: {0}"),
    CONVERSATION_YOU_EARN_AMOUNT("voa_you_earn_amount", "You earn: {0}"),
    CONVERSATION_YOUR_MESSAGE("voa_your_message", "Your message"),
    CONVERSATION_MSG_TO_GUEST("voa_message_to_guest", "Message to guest"),

    // Payment schedule
    CONVERSATION_PAYMENT_TYPE_REFUND("voa_conv_payment_type_refund", "Refund"),
    CONVERSATION_PAYMENT_TYPE_BALANCE("voa_conv_payment_type_balance", "Balance"),
    CONVERSATION_PAYMENT_TYPE_BOOKING_DEPOSIT("voa_conv_payment_type_deposit", "Booking deposit"),
    CONVERSATION_PAYMENT_TYPE_FULL_PAYMENT("voa_conv_payment_type_full_payment", "Full payment"),
    CONVERSATION_PAYMENT_TYPE_INTERMEDIATE("voa_conv_payment_type_intermediate", "Intermediate"),
    CONVERSATION_PAYMENT_TYPE_ADDITIONAL_PAYMENT("voa_conv_payment_type_supplemental", "Additional payment"),

    /**
     * Each payment note takes one positional argument after the verb. For example, "Due {0}" with
     * "X" gives "Due X".
     */
    CONVERSATION_PAYMENT_NOTE_AUTHORIZED("voa_conv_payment_note_authorized_s", "Authorized {0}"),
    CONVERSATION_PAYMENT_NOTE_PAID("voa_conv_payment_note_paid_s", "Paid {0}"),
    CONVERSATION_PAYMENT_NOTE_DUE("voa_conv_payment_note_due_s", "Due {0}"),

    // Conversation Tip
    CONVERSATION_TIP_DONT_MISS_OUT("voa_conversation_br_accept_reminder_header", "Don\u2019t miss out - accept to earn {0}"),
    CONVERSATION_TIP_ACCEPT_REMINDER_DEADLINE("voa_conversation_br_accept_reminder_deadline", "You only have {0} left to accept this booking"),

    // Miscellaneous
    CONVERSATION_SEND_QUOTE_DISCLAIMER("voa_conversation_send_quote_disclaimer", "The guest's full name, email and phone number will be available after they pay the full balance. Send a Quote to get started."),
    CONVERSATION_GUEST_PAID_DISCLAIMER("voa_conversation_guest_paid_disclaimer", "The guest's full name, email and phone number will be available after they pay the full balance."),

    // Calendar
    CALENDAR_GUEST("tavrs_calendar_guest", "Guest: "),
    CALENDAR_BOOKING("voa_calendar_booking", "Booking"),
    CALENDAR_BOOKING_REQUESTED("voa_calendar_booking_requested", "Booking Requested"),
    CALENDAR_BLOCKED("voa_calendar_blocked", "Blocked"),
    CALENDAR_BLOCK_DATES("tavrs_calendar_make_unavailable", "Make unavailable"),
    CALENDAR_CLEAR_BLOCKED_DATES("tavrs_calendar_make_available", "Make available"),
    CALENDAR_NEXT("voa_cal_next", "Next"),
    CALENDAR_SELECT_END_DATE("voa_select_end", "Select an end date"),
    /**
     * 1 gives "1 night" and 5 gives "5 nights", since the second branch starts strictly above 1.
     */
    CALENDAR_DETAIL_NUM_NIGHTS("voa_num_nights", "{0,choice,1#1 night|1<{0} nights}"),
    CALENDAR_DETAIL_CTA("voa_view_conversation", "View conversation"),

    CALENDAR_TAB_MONTH("tavrs_performance_results_column_header_month", "Month"),
    CALENDAR_TAB_SCHEDULE("tavrs_calendar_schedule", "Schedule"),
    CALENDAR_WHAT_DO("tavrs_calendar_what_would_you_like_to_do", "What would you like to do?"),
    CALENDAR_SELECT_WHOLE("tavrs_calendar_select_the_whole_event", "Select the whole event"),
    CALENDAR_SELECT_PART("tavrs_calendar_select_part_of_the_event", "Select part of the event"),
    CALENDAR_STARTING_ON("tavrs_calendar_starting_on", "Starting on "),
    CALENDAR_BOOKING_REQUEST_MOBILE("tavrs_calendar_event_label_booking_request_mobile", "Requested"),
    CALENDAR_EVENT_UNAVAILABLE("tavrs_calendar_event_label_unavailable", "Unavailable"),
    CALENDAR_EVENT_UNKNOWN("tavrs_unknown", "Unknown"),

    BOOKING_REQUEST("voa_calendar_booking_request", "Booking Request"),

    // Quote sent confirmation
    QUOTE_SENT_CONFIRMATION_TITLE("voa_quote_sent_header", "Your quote has been sent"),
    QUOTE_SENT_CONFIRMATION_BODY("voa_quote_sent_body", "When your guest makes a payment, we confirm the booking for these dates in your calendar. We'll release your guest's payment to you 24 hours after check-in."),

    // Errors
    ERROR_MESSAGE_CIRCUMVENTION("voa_error_message_circumvention", "The message contains disallowed text"),
    ERROR_MESSAGE_SEND("voa_error_message_send", "Unable to send message"),
    ERROR_MESSAGE_REQUIRED("voa_error_message_required", "You must enter a message"),
    ERROR_GENERIC("voa_error_generic", "An error occurred. Please try again later."),

    // Network status
    ONLINE("voa_online", "Online"),
    OFFLINE("voa_offline", "Offline"),

    SAVE("voa_save", "Save"),
    SAVED("voa_saved", "Saved!"),

    // Dialog buttons
    GALLERY("voa_gallery", "Gallery"),
    CAMERA("voa_camera", "Camera"),

    // Alert dialog
    ALERT_TITLE_TERMS("voa_alert_terms_title", "We've updated our Terms and conditions"),

    // Listing
    SELECT_LISTING("voa_select_listing", "Select a listing"),
    LAST_UPDATED("voa_last_updated", "Last updated: {0}"),
    MANAGE_LISTING("tavrs_listing_strength_manage_listing", "Manage listing"),
    /**
     * Repeats NAVIGATION_CALENDAR's key and copy. Being declared later, this is the constant that
     * both the key table and the lowercase copy table hold for them.
     */
    CALENDAR("voa_navigation_calendar", "Calendar"),
    RATES("voa_navigation_rates", "Rates"),
    TAXES_AND_FEES("voa_navigation_taxes_and_fees", "Taxes and fees"),
    BOOKING_POLICIES("voa_navigation_booking_policies", "Booking policies"),
    PROPERTY_DETAILS("voa_navigation_property_details", "Property details"),
    LOCATION("voa_navigation_location", "Location"),
    ACTIVITY("voa_navigation_activity", "Activity"),
    TEMPLATES("tavrs_message_templates_title", "Message Templates"),
    COMPLETE_YOUR_LISTING("tavrs_complete_listing", "Complete listing"),
    ACTIVATED_LISTING_TITLE("tavrs_overview_activated", "You've activated this listing"),
    ACTIVATED_LISTING_TEXT("tavrs_overview_listing_activated_24_hours", "Within 24 hours, it will be visible to millions of travellers seraching the TripAdvisor network of sites"),

    // Profile
    PROFILE_ACCEPTANCE_RATE("tavrs_common_acceptance_rate", "Acceptance rate"),
    PROFILE_RESPONSE_RATE("tavrs_common_response_rate", "Response rate"),
    PROFILE_TOP_OWNER("tavrs_become_a_top_owner", "Become a top owner!"),
    /**
     * This copy and the next use java.util.Formatter syntax, not MessageFormat: %1$s inserts the
     * first argument and %% prints a literal percent sign. So String.format(copy, 80) gives
     * "Accept at least 80% of booking requests." Given to MessageFormat instead, the specifiers
     * would stay in the output as written.
     */
    PROFILE_ACCEPT_RATE_GOAL_TIP("voa_acceptance_rate_goal_tip", "Accept at least %1$s%% of booking requests."),
    PROFILE_RESPONSE_TIME_GOAL_TIP("voa_respond_to_travelers_within_24_hrs_with_period_v2", "Respond to %1$s%% of travelers within 24h."),
    PROFILE_AVERAGE_RESPONSE_TIME("tavrs_owner_performance_response_rate_avg_resp_time", "Average response time:"),
    /**
     * Positional MessageFormat copy, so 3 gives "3 hrs".
     */
    PROFILE_RESPONSE_TIME_HRS("tavrs_owner_performance_response_rate_hrs", "{0} hrs"),
    /**
     * In MessageFormat syntax % has no special meaning, so 95 gives "95% Acceptance rate". These
     * two need no %% escape, unlike the Formatter-style tips above.
     */
    PROFILE_PERCENT_ACCEPTANCE_RATE("voa_common_acceptance_rate", "{0}% Acceptance rate"),
    PROFILE_PERCENT_RESPONSE_RATE("voa_common_response_rate", "{0}% Response rate"),

    // Listing management
    LISTING_NOTREADY_TITLE("tavrs_overview_needsmore", "This listing isn't ready yet"),
    LISTING_NOTREADY_TEXT("tavrs_overview_listing_needsmore", "You have just a few items to complete before this listing is ready for millions of TripAdvisor travellers to see it."),
    LISTING_TAKE_OFFLINE_TITLE("tavrs_overview_take_offline", "Are you sure you want to take this listing offline?"),
    LISTING_TAKE_OFFLINE_CONFIRM("tavrs_common_save_confirm", "Take listing offline"),

    // Listing strength
    LISTING_STRENGTH_TITLE("tavrs_listing_strength", "Listing Strength"),
    /**
     * These placeholders are names, not positions, and the copy carries HTML such as <strong>.
     * MessageFormat requires numeric argument indexes and rejects {viewNum} with
     * IllegalArgumentException, so this copy and the next are filled by replacing the named
     * tokens.
     */
    LISTING_STRENGTH_VIEWS("tavrs_listing_strength_summary_stats_1", "<strong>{viewNum}</strong> travelers viewed your listing"),
    LISTING_STRENGTH_CONTACTS("tavrs_listing_strength_summary_stats_2", "<strong>{contactNum}</strong> travelers contacted you"),

    //   - Slugs
    LS_BODY_NEIGHBOURHOOD_DESC("tavrs_listing_strength_task_body_v1_NEIGHBOURHOOD_DESC", "Make travelers more likely to book by describing the best things about your rental's location."),
    /**
     * Keys in the task groups end with the same slug as the constant name. For example,
     * LS_BODY_HOUSE_RULES has the key ending _task_body_v1_HOUSE_RULES. The body, heading and
     * call-to-action entries for one task can therefore be matched by that slug.
     */
    LS_BODY_HOUSE_RULES("tavrs_listing_strength_task_body_v1_HOUSE_RULES", "Are pets allowed? What about parties? Is your place suitable for children? Set house rules to let guests know."),
    LS_BODY_GETTING_AROUND_DESC("tavrs_listing_strength_task_body_v1_GETTING_AROUND_DESC", "Travelers want to know the easiest way to see the sights. Tell them about your rental's transport links."),
    LS_BODY_SEASONAL_RATES("tavrs_listing_strength_task_body_v1_SEASONAL_RATES", "Make the most from your listing by adding a seasonal rate for your rental's busiest time of year."),
    LS_BODY_BEDS("tavrs_listing_strength_task_body_v1_BEDS", "Your listing doesn't include any beds! Trust us\u2014guests want to know where they'll be sleeping."),
    LS_BODY_APP_DOWNLOAD("tavrs_listing_strength_task_body_v1_APP_DOWNLOAD", "Manage your listing and respond to travelers from your phone. Quick responses give you an edge over other owners."),
    LS_BODY_PHOTOS("tavrs_listing_strength_task_body_v1_PHOTOS", "The best listings have at least {required_photo_count} photos. Yours has {current_photo_count}. Upload more photos to attract more travelers\u2014simple!"),
    LS_BODY_REVIEW("tavrs_listing_strength_task_body_v1_REVIEW", "Just a few reviews can <strong>double</strong> interest in your rental. Collect reviews from any guest, whether they booked on TripAdvisor or anywhere else."),
    LS_BODY_CALENDAR_SYNC("tavrs_listing_strength_task_body_v1_CALENDAR_SYNC", "List on other sites? Easily keep your availability up to date by importing calendars from Airbnb, HomeAway, Google and more."),
    LS_BODY_GUEST_INTERACTION_DESC("tavrs_listing_strength_task_body_v1_GUEST_INTERACTION_DESC", "Will you be on hand during their stay or do you prefer a hands-off approach? Tell travelers what to expect from you."),
    LS_BODY_SMS("tavrs_listing_strength_task_body_v1_SMS", "The faster you can respond, the more bookings you'll secure. Turn on text notifications to get booking alerts straight to your phone."),
    LS_BODY_BATHROOM_DETAIL("tavrs_listing_strength_task_body_v1_BATHROOM_DETAIL", "Don't forget the essentials\u2014tell travelers about the types of bathroom they'll find in your home."),
    LS_BODY_WELCOME_PACK("tavrs_listing_strength_task_body_v1_WELCOME_PACK", "Provide your guests with essential information before their trip. Add check-in details to your Welcome Pack."),

    /**
     * Headings are declared in a different slug order from the bodies above, so a body must be
     * paired with its heading by slug, never by position in values().
     */
    LS_HEADER_BATHROOM_DETAIL("tavrs_listing_strength_task_heading_v1_BATHROOM_DETAIL", "Bathroom details"),
    LS_HEADER_REVIEW("tavrs_listing_strength_task_heading_v1_REVIEW", "Your first review"),
    LS_HEADER_SEASONAL_RATES("tavrs_listing_strength_task_heading_v1_SEASONAL_RATES", "Seasonal rates"),
    LS_HEADER_SMS("tavrs_listing_strength_task_heading_v1_SMS", "Get text alerts"),
    LS_HEADER_GUEST_INTERACTION_DESC("tavrs_listing_strength_task_heading_v1_GUEST_INTERACTION_DESC", "Guest interaction"),
    LS_HEADER_NEIGHBOURHOOD_DESC("tavrs_listing_strength_task_heading_v1_NEIGHBOURHOOD_DESC", "About the area"),
    LS_HEADER_APP_DOWNLOAD("tavrs_listing_strength_task_heading_v1_APP_DOWNLOAD", "Get the Owner App"),
    LS_HEADER_BEDS("tavrs_listing_strength_task_heading_v1_BEDS", "List your beds"),
    LS_HEADER_HOUSE_RULES("tavrs_listing_strength_task_heading_v1_HOUSE_RULES", "Additional house rules"),
    LS_HEADER_PHOTOS("tavrs_listing_strength_task_heading_v1_PHOTOS", "Add more photos"),
    LS_HEADER_CALENDAR_SYNC("tavrs_listing_strength_task_heading_v1_CALENDAR_SYNC", "Sync your calendars"),
    LS_HEADER_GETTING_AROUND_DESC("tavrs_listing_strength_task_heading_v1_GETTING_AROUND_DESC", "Getting around"),
    LS_HEADER_WELCOME_PACK("tavrs_listing_strength_task_heading_v1_WELCOME_PACK", "Welcome pack"),

    /**
     * The call-to-action constants follow yet another order, so they too pair with bodies and
     * headings only by slug.
     */
    LS_CTA_CALENDAR_SYNC("tavrs_listing_strength_task_primary_cta_v1_CALENDAR_SYNC", "Import a calendar"),
    LS_CTA_PHOTOS("tavrs_listing_strength_task_primary_cta_v1_PHOTOS", "Upload photos"),
    LS_CTA_NEIGHBOURHOOD_DESC("tavrs_listing_strength_task_primary_cta_v1_NEIGHBOURHOOD_DESC", "Add 'About the area'"),
    LS_CTA_HOUSE_RULES("tavrs_listing_strength_task_primary_cta_v1_HOUSE_RULES", "Add rules"),
    LS_CTA_BEDS("tavrs_listing_strength_task_primary_cta_v1_BEDS", "Add beds"),
    LS_CTA_REVIEW("tavrs_listing_strength_task_primary_cta_v1_REVIEW", "Collect reviews"),
    LS_CTA_SEASONAL_RATES("tavrs_listing_strength_task_primary_cta_v1_SEASONAL_RATES", "Set seasonal rates"),
    LS_CTA_GUEST_INTERACTION_DESC("tavrs_listing_strength_task_primary_cta_v1_GUEST_INTERACTION_DESC", "Add 'Interaction with guests'"),
    LS_CTA_BATHROOM_DETAIL("tavrs_listing_strength_task_primary_cta_v1_BATHROOM_DETAIL", "Add bathroom details"),
    LS_CTA_SMS("tavrs_listing_strength_task_primary_cta_v1_SMS", "Enable text alerts"),
    LS_CTA_GETTING_AROUND_DESC("tavrs_listing_strength_task_primary_cta_v1_GETTING_AROUND_DESC", "Add 'Getting around'"),
    LS_CTA_APP_DOWNLOAD("tavrs_listing_strength_task_primary_cta_v1_APP_DOWNLOAD", "Download the app"),
    LS_CTA_WELCOME_PACK("tavrs_listing_strength_task_primary_cta_v1_WELCOME_PACK", "Add check-in details"),

    LS_INCOMPLETE_HEADER("tavrs_listing_strength_incomplete_task_header", "Attract more travelers with these tips"),
    LS_COMPLETE_HEADER("tavrs_listing_strength_complete_task_header", "Complete"),

    //   - Congrats & tips
    LS_CONGRATS_HEADER("tavrs_listing_strength_congratulation_header", "<strong>Congratulations!</strong>"),
    LS_CONGRATS_TEXT("tavrs_listing_strength_congratulation_text", "You've taken all the most important steps to make your listing great. To stay ahead of the competition, you can also:"),
    /**
     * Embeds an HTML anchor whose href and link text are the named tokens {geoUrl} and {location}.
     * MessageFormat would also treat the single quotes around the attribute values as quoting
     * characters.
     */
    LS_CONGRATS_TIP1("tavrs_listing_strength_tip_1", "See how your listing compares to others in <a target='_blank' href='{geoUrl}'>{location}</a>"),
    LS_CONGRATS_TIP2("tavrs_listing_strength_tip_2", "Ask your guests what they loved about your rental \u2014 and what could be improved"),
    LS_CONGRATS_TIP3("tavrs_listing_strength_tip_3", "Check back regularly for more listing tips"),

    /**
     * Only the CALENDAR_SYNC and HOUSE_RULES slugs have dismiss copy; no other task has a constant
     * in this group.
     */
    LS_DISMISS_CALENDAR_SYNC("tavrs_listing_strength_task_dismiss_cta_v1_CALENDAR_SYNC", "I don't list on other sites"),
    LS_DISMISS_HOUSE_RULES("tavrs_listing_strength_task_dismiss_cta_v1_HOUSE_RULES", "I don't need house rules"),

    LS_NO_PHOTO_UPLOAD("voa_no_photo_upload", "This feature is coming to the app soon! For now, please upload photos from your computer."),
    LS_NO_CALENDAR_SYNC("voa_no_calendar_sync", "For the best experience, import your calendars using a computer."),

    LS_STATS_HEADER("tavrs_listing_strength_summary_stats_header", "In the last 30 days:"),

    //   - Dial
    LS_DIAL_LOW("tavrs_listing_strength_dial_low", "Low"),
    LS_DIAL_HIGH("tavrs_listing_strength_dial_high", "High"),

    // Photos
    PHOTOS("voa_photos", "Photos"),
    PHOTO_NUM_PHOTOS("voa_number_photos", "{0} Photos"),
    /**
     * Takes two positional arguments, so 3 and 10 give "3 of 10 photos".
     */
    PHOTO_NUM_PHOTOS_DETAIL("voa_number_photos_detail", "{0} of {1} photos"),
    PHOTO_COVER("voa_cover_photo", "Cover Photo"),
    PHOTO_REORDER("voa_reorder_photos", "Reorder Photos"),
    /**
     * The minimum count is argument 0, so 5 gives "Cannot have fewer than 5 photos".
     */
    PHOTO_MIN_ERROR_MESSAGE("voa_min_photo_error_message", "Cannot have fewer than {0} photos"),
    PHOTO_MAKE_COVER("voa_make_cover", "Make Cover Photo"),
    PHOTO_DELETE("voa_delete_photo", "Delete Photo"),
    ADD_A_PHOTO("voa_add_photo", "Add a photo"),
    ADD_PHOTO("voa_add_photos", "Add photo"),
    PHOTO_UPLOAD_TAKE_OR_GALLERY("voa_take_new_photo_or_gallery", "Take a new photo or select one from your existing photo library"),
    PHOTO_CAPTION_PROMPT("voa_photo_caption_prompt", "What does this photo show?"),
    PHOTO_ADD_CAPTION("voa_add_caption", "Add a caption"),
    PHOTO_SAVE_ORDER("voa_photos_save_order", "Save order"),
    FAILED_PHOTO_UPLOAD_NOTIFICATION_TEXT("voa_failed_photo_upload_notification_text", "Failed to upload photo"),
    RETRY("voa_retry", "Retry"),
    REMOVE("tavrs_common_remove", "Remove"),

    // Spam reports
    REPORT_AS_SPAM("voa_report_as_spam", "Report as spam"),
    SPAM_REASON_SELECTOR_TITLE("tavrs_spam_reason_selector_title", "Why are you reporting this message?"),
    SPAM_THANK_YOU_TITLE("tavrs_spam_thank_you_title", "Thanks for your report!"),
    SPAM_THANK_YOU_MESSAGE("voa_spam_thank_you_message", "Your feedback makes the site safer. We\u2019ll review your report and reach out if we have questions."),
    SPAM_ERROR_MESSAGE("tavrs_spam_error_message", "Failed to report this conversation as spam."),
    SPAM_CONVERSATION_NOTICE("tavrs_spam_conversation_notice", "Reported as spam"),

    SUBTOTAL("tavrs_booking_subtotal", "Subtotal"),
    SUBTOTAL_AMOUNT("tavrs_subtotal_value", "Subtotal: {0}"),

    INCLUDES_DAMAGE_DEPOSIT("tavrs_conversation_ddd_v2_includes_damage_deposit", "Includes damage deposit."),
    DAMAGE_DEPOSIT("tavrs_policies_ddd_damage_deposit", "Damage deposit");

    /**
     * The lookup key for localized text. It is also the key of keyMap, so it is matched exactly
     * and case-sensitively.
     */
    private final String translationKey;
    /**
     * The English copy returned by getDefault. It may use any of the three placeholder styles, so
     * a caller formatting it has to know which style this constant uses.
     */
    private final String defaultCopy;

    /**
     * Maps each key to its constant and is filled once in the static block. A key that occurs on
     * more than one constant keeps only the last one declared.
     */
    private static Map<String, Translation> keyMap = new HashMap<>();
    /**
     * Maps each constant name to its constant, giving the same result as Translation.valueOf.
     * Unlike valueOf, getTranslation returns null for an unknown or null name instead of throwing.
     */
    private static Map<String, Translation> map = new HashMap<>();

    static {
        // Java forbids an enum constructor from reading non-constant static fields, so the maps
        // are filled here. This block runs after all constants exist and after the two field
        // initializers above. Moving it above those declarations would put into null maps and fail
        // class initialization. After this, the maps are only read.
        for (Translation translation : Translation.values()) {
            // name() is unique per constant, so this table ends up with exactly one entry per
            // constant.
            map.put(translation.name(), translation);
            // A key already present is overwritten, which is how voa_navigation_calendar ends up
            // pointing to CALENDAR rather than NAVIGATION_CALENDAR.
            keyMap.put(translation.getKey(), translation);
        }
    }

    /**
     * Each constant passes its key and copy; the enum keeps no other per-constant state.
     */
    Translation(String translationKey, String defaultCopy) {
        this.translationKey = translationKey;
        this.defaultCopy = defaultCopy;
    }

    /**
     * Returns the key as declared; more than one constant can return the same key.
     */
    public String getKey() {
        return translationKey;
    }

    /**
     * Returns the copy unformatted, so placeholders such as {0}, %1$s or {viewNum} come back
     * exactly as written.
     */
    public String getDefault() {
        return defaultCopy;
    }

    /**
     * Builds a fresh HashMap on every call, so each caller owns its table and changing it affects
     * neither the enum nor other callers. The cost is one pass over all constants per call.
     * Lowercasing uses String.toLowerCase() with the JVM's default locale. Copies equal after
     * lowercasing collide and the later constant wins, so "details" maps to
     * CONVERSATION_TAB_DETAILS and "accept" to ACCEPT_ACTION. Input looked up here has to be
     * lowercased the same way.
     */
    public static Map<String, Translation> getLowerCaseByDefaultMap() {
        // This local map shadows the static name table, so inside this method map refers only to
        // the new table.
        Map<String, Translation> map = new HashMap<>();
        for (Translation translation : Translation.values()) {
            // The whole copy, including placeholders and markup, becomes the key. So "Inquiry from
            // {0}" is stored as "inquiry from {0}" and matches only unformatted text.
            map.put(translation.getDefault().toLowerCase(), translation);
        }
        return map;
    }

    // Looks up by enum name first, then by translation key.
    public static Translation getTranslation(String s) {
        // Both lookups are exact and case-sensitive: "GENERIC_OK" and "voa_generic_ok" both return
        // GENERIC_OK, but "generic_ok" returns null. A null argument also yields null, since
        // HashMap accepts null as a lookup key and no entry uses it.
        Translation translation = map.get(s);
        // Every key starts with a lowercase prefix and every constant name is uppercase, so no
        // string matches both tables. Trying the name table first therefore changes no result for
        // the current constants.
        if (translation == null) {
            translation = keyMap.get(s);
        }
        // Returns null when neither table has the string, so a caller has to handle a missing
        // translation itself.
        return translation;
    }
}
