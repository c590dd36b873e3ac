/*
 * Options payload kinds, matched from JSON strings by exact constant name.
 */
package com.fendario.android.vr.owner.dto.alerts

enum class OptionsPayloadType {
    DEEP_LINK,
    MODAL,
    INSTANT_BOOK_OPT_IN
}
