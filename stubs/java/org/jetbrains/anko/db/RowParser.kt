// Stand-in for Anko SQLite (org.jetbrains.anko.db), which no registry here serves: a small working
// version on Android's own SQLiteDatabase with only the members the app calls.
package org.jetbrains.anko.db

/**
 * Turns one row into a value. The row holds the selected columns in order: INTEGER as Long, REAL as
 * Double, TEXT as String, BLOB as ByteArray and NULL as null.
 */
interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

/** Parses a row of exactly one TEXT column. */
val stringParser: RowParser<String> = object : RowParser<String> {
    override fun parseRow(columns: Array<Any?>): String = columns.single() as String
}
