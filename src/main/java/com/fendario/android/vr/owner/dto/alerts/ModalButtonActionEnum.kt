/*
 * Button action kinds; Gson matches JSON strings to these exact constant names.
 */
package com.fendario.android.vr.owner.dto.alerts

enum class ModalButtonActionEnum {
    SHOW_CONVERSATION,
    SHOW_INBOX,
    SHOW_CALENDAR,
    SHOW_LISTINGS,
    SHOW_INAPP_WEBVIEW,
    SHOW_EXTERNAL_WEBVIEW,
    CLOSE
}
