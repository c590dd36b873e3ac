/*
 * Builds the adapter's list from a photo overview response and checks each photo against the
 * upload the upload manager still tracks for its rental unit and photo id. When the server reports
 * a photo completed, the tracked upload is dropped and its local file is deleted if it is a cache
 * file. When the photo is in progress, the model is pointed at the local file and orientation
 * instead. Subclasses supply the view holders, and the item count always follows the models list.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.net.Uri
import android.support.v7.widget.RecyclerView
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager
import com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel
import com.fendario.android.vr.owner.ui.photo.model.isCompleted
import com.fendario.android.vr.owner.ui.photo.model.isInProgress
import com.fendario.android.vr.owner.utils.FileUtil

/**
 * Base adapter that builds photo view models from a photo overview and reconciles them with pending uploads.
 */
abstract class AbstractPhotoAdapter(private val photoUploadManager: PhotoUploadManager, private val fileUtil: FileUtil) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setModels replaces this list with a new one instead of clearing it, so a reference taken
     * before a setModels call keeps the old contents.
     */
    var models: MutableList<PhotoViewModel> = ArrayList()
        private set

    override fun getItemCount(): Int {
        return models.size
    }

    val isEmpty: Boolean
        get() = itemCount == 0

    /**
     * Photos without a photoId are skipped. Position is the index in the new list, so positions
     * stay contiguous: if the second of three photos has no id, the third gets position 1.
     */
    open fun setModels(rentalUnitId: Long, photoOverviewApiModel: PhotoOverviewApiModel) {
        this.models = ArrayList()
        for (photoApiModel in photoOverviewApiModel.photoApiModels) {
            val model = PhotoViewModel.from(photoApiModel)
            val photoId = model.photoId
            if (photoId != null) {
                val photoUpload = photoUploadManager.getUpload(model.rentalUnitId, photoId)
                if (photoUpload != null) {
                    if (model.status.isCompleted) {
                        // Clean up the file!
                        photoUploadManager.removeUpload(photoUpload.uri)
                        // Only URIs that FileUtil.isCacheUri accepts are deleted; other files are
                        // left in place, though their upload entry was already removed.
                        val uri = Uri.parse(photoUpload.uri)
                        if (FileUtil.isCacheUri(uri)) {
                            fileUtil.delete(uri)
                        }
                    } else if (model.status.isInProgress) {
                        // Shows the locally held file and its recorded orientation in place of the
                        // server's details. For any other status, the tracked upload and the model
                        // are both left unchanged.
                        model.overridePhotoDetails(photoUpload.uri, photoUpload.orientation)
                    }
                }
                model.position = models.size
                models.add(model)
            }
        }
    }
}
