/*
 * Holds the display state of one rental photo. It is built either from a server PhotoApiModel
 * through from() or from a stored database row by PhotoRowParser. Equality and hashing cover all
 * ten constructor properties, including the mutable ones, so changing a field also changes the
 * hash of an instance already stored in a hash-based collection.
 */
package com.fendario.android.vr.owner.ui.photo.model

import com.fendario.android.vr.owner.dto.photo.PhotoApiModel
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus.COMPLETED
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus.FAILED
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus.IN_PROGRESS
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus.NONE
import java.io.Serializable

class PhotoViewModel(
    var order: Int?,
    var caption: String?,
    var uri: String,
    var jumboUrl: String?,
    val photoId: Long?,
    val rentalUnitId: Long,
    var position: Int,
    var status: PhotoUploadStatus = NONE,
    var orientation: Int = 0,
    var timestamp: Long? = null
) : Serializable {
    val isLocal: Boolean = !uri.toLowerCase().startsWith("http")
    val uploadFailed: Boolean = status == FAILED

    /**
     * Points uri and jumboUrl at the same new location, so the display source and the large-image
     * source match afterwards.
     */
    fun overridePhotoDetails(uri: String, orientation: Int) {
        this.uri = uri
        this.jumboUrl = uri
        this.orientation = orientation
    }

    override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is PhotoViewModel &&
                    order == other.order &&
                    caption == other.caption &&
                    uri == other.uri &&
                    jumboUrl == other.jumboUrl &&
                    photoId == other.photoId &&
                    rentalUnitId == other.rentalUnitId &&
                    position == other.position &&
                    status == other.status &&
                    orientation == other.orientation &&
                    timestamp == other.timestamp
    }

    /**
     * Follows the usual multiply-by-31 scheme over the same fields that equals compares, with each
     * null field contributing 0.
     */
    override fun hashCode(): Int {
        var result = order?.hashCode() ?: 0
        result = 31 * result + (caption?.hashCode() ?: 0)
        result = 31 * result + uri.hashCode()
        result = 31 * result + (jumboUrl?.hashCode() ?: 0)
        result = 31 * result + (photoId?.hashCode() ?: 0)
        result = 31 * result + rentalUnitId.hashCode()
        result = 31 * result + position
        result = 31 * result + status.hashCode()
        result = 31 * result + orientation
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhotoViewModel(order=$order, caption=$caption, uri=$uri, jumboUrl=$jumboUrl, photoId=$photoId, " +
                "rentalUnitId=$rentalUnitId, position=$position, status=$status, orientation=$orientation, " +
                "timestamp=$timestamp)"
    }


    companion object {

        /**
         * Order is one-based and position is zero-based, so an API order of 3 gives position 2.
         * Status becomes IN_PROGRESS when the API flags the photo as in progress and COMPLETED
         * otherwise, while orientation and timestamp keep their defaults.
         */
        fun from(apiModel: PhotoApiModel) = PhotoViewModel(
            order = apiModel.order,
            caption = apiModel.caption,
            uri = apiModel.displayUrl,
            jumboUrl = apiModel.jumboUrl,
            photoId = apiModel.photoId,
            rentalUnitId = apiModel.rentalUnitId,
            position = apiModel.order - 1,
            status = if (apiModel.inProgress) IN_PROGRESS else COMPLETED)
    }
}
