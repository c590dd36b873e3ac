/*
 * Severity levels of an alert, matched in JSON by their exact constant names.
 */
package com.fendario.android.vr.owner.dto.alerts

enum class AlertLevel {
    ERROR,
    WARNING,
    NOTIFICATION,
    INFO
}
