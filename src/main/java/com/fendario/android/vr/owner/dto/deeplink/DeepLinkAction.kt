package com.fendario.android.vr.owner.dto.deeplink

/**
 * What a deep link or an alert asks the app to do. DeepLinkUtil maps every constant to the
 * screen that carries it out.
 */
enum class DeepLinkAction {
    SHOW_CONVERSATION,
    SHOW_CALENDAR,
    SHOW_EXTERNAL_WEBVIEW,
    SHOW_INAPP_WEBVIEW,
    SHOW_INBOX,
    SHOW_LISTINGS,
    SHOW_ACCOUNT,
    RELOAD,
    CLOSE
}
