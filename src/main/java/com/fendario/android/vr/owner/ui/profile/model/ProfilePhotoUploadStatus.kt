/*
 * Snapshot of a profile photo upload: the file URI, its orientation and a private upload status.
 */
package com.fendario.android.vr.owner.ui.profile.model

import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus

data class ProfilePhotoUploadStatus(val uri: String, val orientation: Int, private val photoUploadStatus: PhotoUploadStatus)
