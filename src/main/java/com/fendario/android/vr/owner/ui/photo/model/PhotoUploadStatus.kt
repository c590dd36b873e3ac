/*
 * Lists the upload states a photo can be in; localPendingStates holds UPLOADING and FAILED, the
 * two states that isPending counts as pending.
 */
package com.fendario.android.vr.owner.ui.photo.model

enum class PhotoUploadStatus {
    NONE,
    UPLOADING,
    FAILED,
    IN_PROGRESS,
    COMPLETED;

    companion object {
        val localPendingStates = setOf(UPLOADING, FAILED)
    }
}
