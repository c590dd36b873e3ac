// Stand-in for Anko SQLite (org.jetbrains.anko.db), which no registry here serves: a small working
// version on Android's own SQLiteDatabase with only the members the app calls.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * An open helper whose database is used through [use]: it is opened on first use and closed when
 * the last concurrent use ends.
 */
abstract class ManagedSQLiteOpenHelper(
        ctx: Context,
        name: String?,
        factory: SQLiteDatabase.CursorFactory? = null,
        version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private var openCount = 0
    private var database: SQLiteDatabase? = null

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        val db = database ?: writableDatabase.also { database = it }
        openCount++
        return db
    }

    @Synchronized
    private fun closeDatabase() {
        openCount--
        if (openCount == 0) {
            database?.close()
            database = null
        }
    }

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        val db = openDatabase()
        try {
            return db.f()
        } finally {
            closeDatabase()
        }
    }
}
