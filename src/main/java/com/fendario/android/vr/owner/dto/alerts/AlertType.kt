/*
 * Alert kinds; UNKNOWN is what AlertTypeDeserializer returns for any unmatched JSON value.
 */
package com.fendario.android.vr.owner.dto.alerts

enum class AlertType{
    INSTANT_BOOK_OPT_IN,
    TERMS_AND_CONDITIONS,
    OWNER_PROBATION,
    OWNER_SUSPENSION_PERSISTENT,
    UNKNOWN;
}
