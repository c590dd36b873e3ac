/*
 * Tracks one profile photo upload at a time and keeps it on the VRContext, so every caller sees
 * the same record. setUpload starts a record in the UPLOADING state, and updateStatus replaces it
 * with a copy that carries the new status. removeUpload deletes the local file if it is still
 * there and then clears the record.
 */
package com.fendario.android.vr.owner.ui.profile.helpers

import android.net.Uri
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus
import com.fendario.android.vr.owner.ui.profile.model.ProfilePhotoUploadStatus
import com.fendario.android.vr.owner.utils.FileUtil

class ProfilePhotoUploadManager (private val vrContext: VRContext, private val fileUtil: FileUtil) {
    //------------------------------------------------------------------------------
    // PUBLIC
    //------------------------------------------------------------------------------
    fun getUpload(): ProfilePhotoUploadStatus? {
        return vrContext.getActiveProfileUpload()
    }

    fun setUpload(uri: String, orientation: Int) {
        vrContext.setActiveProfileUpload(ProfilePhotoUploadStatus(uri, orientation, PhotoUploadStatus.UPLOADING))
    }

    fun removeUpload() {
        val upload = getUpload()
        if (upload != null) {
            val uri = Uri.parse(upload.uri)
            if (fileUtil.fileExists(uri)) {
                fileUtil.delete(uri)
            }

            vrContext.setActiveProfileUpload(null)
        }
    }

    /**
     * Does nothing when no upload is active; a new record is built because the
     * ProfilePhotoUploadStatus fields are read-only.
     */
    fun updateStatus(status: PhotoUploadStatus) {
        val upload = getUpload()
        if (upload != null) {
            vrContext.setActiveProfileUpload(ProfilePhotoUploadStatus(upload.uri, upload.orientation, status))
        }
    }
}
