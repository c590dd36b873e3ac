package com.fendario.android.vr.owner.ui.alert.instantbook

/**
 * The steps of the instant book modal. fragmentId keys each step's fragment in the host's map and
 * tags it when shown.
 */
enum class InstantBookFragments(val fragmentId: String) {
    INITIAL("instant_book_initial"),
    ACCEPT("instant_book_accept"),
    DECLINE("instant_book_decline"),
    LEARN_MORE("instant_book_learn_more"),
    MORE_INFO("instant_book_more_info"),
    TELL_US_WHY("instant_book_tell_us_why"),
    USER_FEEDBACK("instant_book_user_feedback")
}
