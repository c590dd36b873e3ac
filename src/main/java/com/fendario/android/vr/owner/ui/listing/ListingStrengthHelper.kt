/*
 * Builds the text for the add-more-photos task from the photo counts in the task's custom payload.
 * Both public methods read the current and required counts. If either is missing, they log an
 * error and fall back: the body without arguments, or null.
 */
package com.fendario.android.vr.owner.ui.listing

import android.util.Log
import com.fendario.android.vr.owner.dto.ListingStrengthTask
import com.fendario.android.vr.owner.localization.Localizer

class ListingStrengthHelper(private val localizer: Localizer) {

    fun getMorePhotosText(task: ListingStrengthTask): String {
        val photoCount = getPhotoCounts(task)
        if (photoCount.isValid) {
            // For example, current 3 and required 10 are passed as the two format arguments of the
            // task body.
            return localizer.localize(task.taskType.body, photoCount.currentPhotoCount, photoCount.requiredPhotoCount)
        } else {
            Log.e(TAG, "missing photo detail counts for listing strength")
            return localizer.localize(task.taskType.body)
        }
    }

    fun getAdditionalPhotosText(task: ListingStrengthTask): String? {
        val photoCount = getPhotoCounts(task)
        if (photoCount.isValid) {
            // Gives "3 / 10" for those counts; the activity shows it in the row's additional-text
            // view.
            return """${photoCount.currentPhotoCount} / ${photoCount.requiredPhotoCount}"""
        }
        Log.e(TAG, "missing photo detail counts for listing strength")
        return null
    }

    private fun getPhotoCounts(task: ListingStrengthTask): PhotoCount {
        val photoCount = PhotoCount()

        // When the payload is null, or a key is absent, the count stays null and the result is not
        // valid.
        if (task.customPayload != null) {
            photoCount.currentPhotoCount = getCountFromPayload(task.customPayload, "current_photo_count")
            photoCount.requiredPhotoCount = getCountFromPayload(task.customPayload, "required_photo_count")
        }
        return photoCount
    }


    private fun getCountFromPayload(customPayload: Map<String, Any?>?, key: String): Int? {
        //Payload counts arrive as doubles
        return (customPayload?.get(key) as Double?)?.toInt()
    }

    private inner class PhotoCount {
        internal var currentPhotoCount: Int? = null
        internal var requiredPhotoCount: Int? = null

        /**
         * Valid only when both counts are present; callers use this to choose between the
         * formatted text and the fallback.
         */
        internal val isValid: Boolean
            get() = currentPhotoCount != null && requiredPhotoCount != null
    }

    companion object {
        private val TAG = ListingStrengthHelper::class.java.simpleName
    }

}
