/*
 * Declares eight named key constants, in fixed order, with no fields or behavior.
 */
package com.fendario.android.vr.owner.system.application

enum class ExtraKey {
    APP_BAR_TITLE,
    RENTAL_UNIT_ID,
    MODEL,
    HELP_TEXT,
    SETTING_DESCRIPTION,
    SETTING_VALUE,
    HTTP_REQUEST_RESPONSE,
    NOTIFICATION_ID,
}
