/*
 * Defines the SQLite schema behind "photos.db", a single "rentals_photos" table of photo records
 * keyed by URI, using Anko's ManagedSQLiteOpenHelper at version 1. The Columns enum supplies the
 * column names, and its declaration order matches the column order in onCreate, which
 * PhotoRowParser relies on when it reads values by ordinal.
 */
package com.fendario.android.vr.owner.ui.photo.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.delete

class PhotosDatabaseOpenHelper(context: Context) : ManagedSQLiteOpenHelper(context, "photos.db", version = 1) {

    companion object {
        /**
         * Ordinals of these entries index into parsed rows, so adding or reordering an entry
         * without making the same change in onCreate shifts every value PhotoRowParser reads.
         */
        internal enum class Columns(val alt: String) {
            URI("uri"),
            DISPLAY_URL("displayUrl"),
            JUMBO_URL("jumboUrl"),
            RENTAL_UNIT_ID("rentalUnitId"),
            PHOTO_ID("photoId"),
            STATUS("status"),
            POSITION("position"),
            PHOTO_ORDER("photoOrder"),
            ORIENTATION("orientation"),
            CAPTION("caption"),
            TIMESTAMP("timestamp")
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The true flag creates the table only if it does not already exist; uri is the primary
        // key, so a second row with the same URI conflicts.
        db.createTable("rentals_photos", true,
            Columns.URI.alt to TEXT + PRIMARY_KEY + UNIQUE,
            Columns.DISPLAY_URL.alt to TEXT,
            Columns.JUMBO_URL.alt to TEXT,
            Columns.RENTAL_UNIT_ID.alt to INTEGER,
            Columns.PHOTO_ID.alt to INTEGER,
            Columns.STATUS.alt to TEXT,
            Columns.POSITION.alt to INTEGER,
            Columns.PHOTO_ORDER.alt to INTEGER,
            Columns.ORIENTATION.alt to INTEGER,
            Columns.CAPTION.alt to TEXT,
            Columns.TIMESTAMP.alt to INTEGER
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // clear all stored photo rows when the database version changes
        if (oldVersion != newVersion) {
            // Only rows are removed here; the table is not dropped or recreated, so it keeps the
            // columns it was first created with.
            db.delete("rentals_photos")
        }
    }
}
