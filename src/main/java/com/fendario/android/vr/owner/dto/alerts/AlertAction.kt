/*
 * Alert events sent in AlertActionedRequest, written to JSON by their constant names.
 */
package com.fendario.android.vr.owner.dto.alerts

enum class AlertAction {
    SHOWN,
    PRIMARY_ACTION,
    SECONDARY_ACTION,
    DISMISSED
}
