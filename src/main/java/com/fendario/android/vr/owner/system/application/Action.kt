/*
 * Declares two named action constants, in fixed order, with no fields or behavior.
 */
package com.fendario.android.vr.owner.system.application

enum class Action {
    AVAILABILITY_SETTINGS_ADVANCE_NOTICE,
    AVAILABILITY_SETTINGS_BOOKING_WINDOW,
}
