/*
 * Turns one row of rentals_photos, given as an array of column values, into a PhotoViewModel by
 * taking each value at the ordinal of its PhotosDatabaseOpenHelper column. Integer columns arrive
 * as Long and are narrowed to Int where the model expects Int.
 */
package com.fendario.android.vr.owner.ui.photo.model

import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper
import org.jetbrains.anko.db.RowParser

internal class PhotoRowParser : RowParser<PhotoViewModel> {

    // columns are read by their position in the table definition
    override fun parseRow(columns: Array<Any?>): PhotoViewModel {
        // The uri, rentalUnitId and status values are cast to non-null types, so a null in any of
        // them throws. The status text must match a PhotoUploadStatus name exactly, or valueOf
        // throws IllegalArgumentException. A null position or orientation falls back to 0.
        return com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel(
            order = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.PHOTO_ORDER.ordinal)
                ?.let { (it as Long).toInt() },
            caption = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.CAPTION.ordinal) as String?,
            uri = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.URI.ordinal) as String,
            jumboUrl = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.JUMBO_URL.ordinal) as String?,
            photoId = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.PHOTO_ID.ordinal) as Long?,
            rentalUnitId = columns[PhotosDatabaseOpenHelper.Companion.Columns.RENTAL_UNIT_ID.ordinal] as Long,
            position = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.POSITION.ordinal)
                ?.let { (it as Long).toInt() } ?: 0,
            status = PhotoUploadStatus.valueOf(
                columns[PhotosDatabaseOpenHelper.Companion.Columns.STATUS.ordinal] as String
            ),
            orientation = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.ORIENTATION.ordinal)
                ?.let { (it as Long).toInt() } ?: 0,
            timestamp = columns.getOrNull(PhotosDatabaseOpenHelper.Companion.Columns.TIMESTAMP.ordinal)
                as Long?
        )
    }
}
