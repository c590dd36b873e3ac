package com.fendario.android.vr.owner.dto.alerts

/**
 * Class to hold the ModalActionType
 */
enum class ModalActionType {
    /**
     * Gson matches these by exact constant name; unrecognized values deserialize to null.
     */
    PRIMARY,
    SECONDARY
}
