// Stand-in for Anko SQLite (org.jetbrains.anko.db), which no registry here serves: a small working
// version on Android's own SQLiteDatabase with only the members the app calls.
// Values are always passed as SQL parameters: the {name} placeholders of a where clause become "?"
// bound to the named values.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    val definitions = columns.joinToString(", ") { "${quoteName(it.first)} ${it.second}" }
    execSQL("CREATE TABLE $ifNot${quoteName(tableName)} ($definitions)")
}

/** Deletes the rows matching the where clause (all rows when it is empty); returns their count. */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val where = bindNamed(whereClause, args)
    return delete(tableName, where.sql.ifEmpty { null }, where.args)
}

/** Inserts the row, replacing any row it conflicts with; returns the row id or -1. */
fun SQLiteDatabase.replace(tableName: String, vararg values: Pair<String, Any?>): Long =
        replace(tableName, null, values.toContentValues())

fun SQLiteDatabase.select(tableName: String, vararg columns: String): SelectQueryBuilder =
        SelectQueryBuilder(this, tableName, arrayOf(*columns))

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
        UpdateQueryBuilder(this, tableName, values.toContentValues())

class SelectQueryBuilder internal constructor(
        private val db: SQLiteDatabase,
        private val tableName: String,
        private val columns: Array<String>
) {
    private var where: BoundWhere? = null
    private var limit: String? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        where = bindNamed(select, args)
        return this
    }

    fun limit(count: Int): SelectQueryBuilder {
        limit = count.toString()
        return this
    }

    internal fun query(): Cursor =
            db.query(tableName, columns, where?.sql, where?.args, null, null, null, limit)
}

fun <T> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = query().use { cursor ->
    val rows = ArrayList<T>(cursor.count)
    while (cursor.moveToNext()) {
        rows.add(parser.parseRow(cursor.readRow()))
    }
    rows
}

/** The one parsed row, or null when there is none; more than one row is an error. */
fun <T> SelectQueryBuilder.parseOpt(parser: RowParser<T>): T? = query().use { cursor ->
    when {
        cursor.count > 1 -> throw IllegalStateException("parseOpt expects at most one row, got ${cursor.count}")
        cursor.moveToFirst() -> parser.parseRow(cursor.readRow())
        else -> null
    }
}

class UpdateQueryBuilder internal constructor(
        private val db: SQLiteDatabase,
        private val tableName: String,
        private val values: ContentValues
) {
    private var where: BoundWhere? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        where = bindNamed(select, args)
        return this
    }

    /** Returns the number of rows changed. */
    fun exec(): Int = db.update(tableName, values, where?.sql, where?.args)
}

internal class BoundWhere(val sql: String, val args: Array<String>)

private val placeholder = Regex("\\{([^}]+)\\}")

private fun bindNamed(whereClause: String, args: Array<out Pair<String, Any>>): BoundWhere {
    val named = args.toMap()
    val bound = ArrayList<String>()
    val sql = placeholder.replace(whereClause) { match ->
        val name = match.groupValues[1]
        val value = named[name] ?: throw IllegalArgumentException("no value for {$name}")
        bound.add(value.toString())
        "?"
    }
    return BoundWhere(sql, bound.toTypedArray())
}

private fun Array<out Pair<String, Any?>>.toContentValues(): ContentValues {
    val values = ContentValues()
    for ((column, value) in this) {
        when (value) {
            null -> values.putNull(column)
            is Long -> values.put(column, value)
            is Int -> values.put(column, value)
            is String -> values.put(column, value)
            else -> throw IllegalArgumentException("unsupported value type for $column: ${value.javaClass}")
        }
    }
    return values
}

private fun Cursor.readRow(): Array<Any?> = Array(columnCount) { i ->
    when (getType(i)) {
        Cursor.FIELD_TYPE_NULL -> null
        Cursor.FIELD_TYPE_INTEGER -> getLong(i)
        Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
        Cursor.FIELD_TYPE_STRING -> getString(i)
        else -> getBlob(i)
    }
}

private fun quoteName(name: String): String = "`" + name.replace("`", "``") + "`"
