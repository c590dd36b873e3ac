/*
 * Keeps a local record of photo uploads in the "rentals_photos" table and moves each row through
 * its upload statuses. A caller adds a row with addUpload, looked up afterwards by its local file
 * uri. It then marks the row uploading or failed, or in progress, which also stores the server
 * photo id. Finally it marks the row completed, this time matched by rental unit and photo id, and
 * stores the server urls. getPendingUploads deletes stale rows and rows whose file is gone while
 * reading. Every method opens the database through use, and timestamps are stored in whole
 * seconds.
 */
package com.fendario.android.vr.owner.ui.photo.helpers

import android.net.Uri
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.CAPTION
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.JUMBO_URL
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.ORIENTATION
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.PHOTO_ID
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.POSITION
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.RENTAL_UNIT_ID
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.STATUS
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.TIMESTAMP
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper.Companion.Columns.URI
import com.fendario.android.vr.owner.ui.photo.model.PhotoRowParser
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus
import com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel
import com.fendario.android.vr.owner.ui.photo.model.isPending
import com.fendario.android.vr.owner.utils.FileUtil
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.replace
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.stringParser
import org.jetbrains.anko.db.update
import org.joda.time.DateTime

/**
 * Holds no state beyond the database helper and the file utility; every call queries or writes the
 * table directly.
 */
class PhotoUploadManager(private val database: PhotosDatabaseOpenHelper,
                         private val fileUtil: FileUtil) {

    fun hasPendingUploads(rentalUnitId: Long): Boolean {
        val statuses = database.use {
            select("rentals_photos", STATUS.alt)
                    .whereArgs("(rentalUnitId = {rentalUnitId})",
                            RENTAL_UNIT_ID.alt to rentalUnitId)
                    .parseList(stringParser)
        }

        // Each stored status string is turned back into the enum by valueOf, which throws for a
        // string that names no constant. A single pending row makes the result true; no rows at
        // all gives false.
        return statuses.any { PhotoUploadStatus.valueOf(it).isPending }
    }

    fun getPendingUploads(rentalUnitId: Long): List<PhotoViewModel> {

        return database.use {
            // Reads every column listed in photosTableColumns so that PhotoRowParser can build a
            // full view model per row.
            select("rentals_photos", *photosTableColumns)
                    .whereArgs("(rentalUnitId = {rentalUnitId})",
                            RENTAL_UNIT_ID.alt to rentalUnitId)
                    .parseList(PhotoRowParser())
        }.filter {
            // Get rid of invalid and expired (more than 3 minutes old) upload entries from the DB
            if (fileUtil.fileExists(Uri.parse(it.uri))) {
                // Compares in seconds, like the stored timestamp. For example, a row stamped 1000
                // is deleted once now is 1181, since 1181 > 1180. A row with a null timestamp
                // compares against 0 and is always deleted. This only removes the database row;
                // whether the row stays in the list is decided by its status on the last line.
                if (DateTime().millis / 1000 > (it.timestamp?.plus(180) ?: 0L)) {
                    removeUpload(it.uri)
                }
            } else {
                removeUpload(it.uri)
            }
            it.status.isPending
        }.filter {
            // Always keeps the row; this pass only deletes database rows whose file no longer
            // exists.
            if (!fileUtil.fileExists(Uri.parse(it.uri))) {
                removeUpload(it.uri)
            }
            true
        }
    }

    /**
     * True when at least one row has this exact uri.
     */
    fun hasUpload(uri: String): Boolean {
        return database.use {

            select("rentals_photos", URI.alt)
                    .whereArgs("(uri = {uri})", URI.alt to uri)
                    .parseList(stringParser)
        }.isNotEmpty()
    }

    fun getUpload(uri: String): PhotoViewModel? {
        return database.use {

            // Returns null when no row has this uri.
            select("rentals_photos", *photosTableColumns)
                    .whereArgs("(uri = {uri})", URI.alt to uri)
                    .parseOpt(PhotoRowParser())
        }
    }

    fun getUpload(rentalUnitId: Long, photoId: Long): PhotoViewModel? {
        return database.use {

            // limit(1) keeps parseOpt to at most one row even if several rows share the rental
            // unit and photo id.
            select("rentals_photos", *photosTableColumns)
                    .whereArgs("(rentalUnitId = {rentalUnitId}) and (photoId = {photoId})",
                            RENTAL_UNIT_ID.alt to rentalUnitId,
                            PHOTO_ID.alt to photoId)
                    .limit(1)
                    .parseOpt(PhotoRowParser())
        }
    }

    fun addUpload(rentalUnitId: Long, position: Int, uri: String, status: PhotoUploadStatus, orientation: Int, photoId: Long?) {
        database.use {
            // An INSERT OR REPLACE, so a row that conflicts on the table's key is overwritten
            // rather than duplicated. The timestamp is reset to now on every call, which restarts
            // the 180-second window checked in getPendingUploads.
            replace("rentals_photos",
                    URI.alt to uri,
                    RENTAL_UNIT_ID.alt to rentalUnitId,
                    PHOTO_ID.alt to photoId,
                    STATUS.alt to status.toString(),

                    POSITION.alt to position,
                    ORIENTATION.alt to orientation,
                    TIMESTAMP.alt to DateTime().millis / 1000)
        }
    }

    /**
     * Returns the number of rows deleted, 0 when the uri is unknown.
     */
    fun removeUpload(uri: String): Int {
        return database.use {
            delete("rentals_photos", "(uri = {uri})",
                    URI.alt to uri)
        }
    }

    fun updateUploadPosition(uri: String, position: Int): Int {
        return database.use {
            // Changes only the position; status and timestamp are left as they were.
            update("rentals_photos", POSITION.alt to position)
                    .whereArgs("(uri = {uri})", URI.alt to uri)
                    .exec()
        }
    }

    /**
     * Shared by updatePhotoUploading and updatePhotoFailed; returns the number of rows changed.
     */
    private fun updateStatus(uri: String, status: PhotoUploadStatus): Int {
        return database.use {
            update("rentals_photos", STATUS.alt to status.toString())
                    .whereArgs("(uri = {uri})", URI.alt to uri)
                    .exec()
        }
    }

    fun updatePhotoUploading(uri: String): Int {
        return updateStatus(uri, PhotoUploadStatus.UPLOADING)
    }

    fun updatePhotoFailed(uri: String): Int {
        return updateStatus(uri, PhotoUploadStatus.FAILED)
    }

    /**
     * Stores the server photo id, which updatePhotoCompleted later needs because it matches rows
     * by rental unit and photo id rather than by uri.
     */
    fun updatePhotoInProgress(uri: String, photoId: Long): Int {
        return database.use {
            update("rentals_photos",
                    PHOTO_ID.alt to photoId,
                    STATUS.alt to PhotoUploadStatus.IN_PROGRESS.toString())
                    .whereArgs("(uri = {uri})", URI.alt to uri)
                    .exec()
        }
    }

    /**
     * The row is matched by rental unit and photo id; its local uri is kept, so the upload
     * broadcast still finds it. Returns the number of rows changed, or 0 when none match.
     */
    fun updatePhotoCompleted(rentalUnitId: Long, photoId: Long, displayUrl: String?, jumboUrl: String?, caption: String?): Int {
        // Orientation is written back as the string "0", alongside the server urls and caption.
        return database.use {
            update("rentals_photos",
                    Columns.DISPLAY_URL.alt to displayUrl,
                    JUMBO_URL.alt to jumboUrl,
                    STATUS.alt to PhotoUploadStatus.COMPLETED.toString(),
                    ORIENTATION.alt to 0.toString(),
                    CAPTION.alt to caption)
                    .whereArgs("(rentalUnitId = {rentalUnitId}) and (photoId = {photoId})",
                            RENTAL_UNIT_ID.alt to rentalUnitId,
                            PHOTO_ID.alt to photoId)
                    .exec()
        }
    }

    companion object {
        /**
         * Column names in the enum's declaration order, spread into select to read whole rows.
         */
        val photosTableColumns: Array<String> = Columns.values().map { it.alt }.toTypedArray()
    }

}
