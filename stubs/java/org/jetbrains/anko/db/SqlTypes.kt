// Stand-in for Anko SQLite (org.jetbrains.anko.db), which no registry here serves: a small working
// version on Android's own SQLiteDatabase with only the members the app calls.
package org.jetbrains.anko.db

/** A column type in createTable, with any modifiers added by [plus]. */
class SqlType internal constructor(private val definition: String) {
    operator fun plus(modifier: SqlTypeModifier): SqlType = SqlType("$definition ${modifier.definition}")

    override fun toString(): String = definition
}

class SqlTypeModifier internal constructor(internal val definition: String)

val INTEGER: SqlType = SqlType("INTEGER")
val TEXT: SqlType = SqlType("TEXT")

val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifier("PRIMARY KEY")
val UNIQUE: SqlTypeModifier = SqlTypeModifier("UNIQUE")
