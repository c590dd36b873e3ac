/*
 * Adds Boolean checks on PhotoUploadStatus, compiled into the JVM class PhotoUploadStatusKt.
 * isPending defers to localPendingStates, so it is true only for UPLOADING and FAILED, while each
 * of the other checks tests one exact state.
 */
@file:JvmName("PhotoUploadStatusKt")

package com.fendario.android.vr.owner.ui.photo.model

val PhotoUploadStatus.isPending: Boolean
    get() = PhotoUploadStatus.localPendingStates.contains(this)

val PhotoUploadStatus.isUploading: Boolean
    get () = this == PhotoUploadStatus.UPLOADING

val PhotoUploadStatus.isInProgress: Boolean
    get () = this == PhotoUploadStatus.IN_PROGRESS

val PhotoUploadStatus.isCompleted: Boolean
    get () = this == PhotoUploadStatus.COMPLETED
