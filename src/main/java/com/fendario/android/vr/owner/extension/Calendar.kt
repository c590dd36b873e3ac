package com.fendario.android.vr.owner.extension

import java.util.Calendar

/**
 * Sets the calendar to the given time in seconds since the epoch.
 */
fun Calendar.setEpoch(epochSeconds: Long) {
    timeInMillis = epochSeconds * 1000L
}

/**
 * Moves the calendar back to the start of its day (00:00:00.000) in its own time zone.
 */
fun Calendar.midnight() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * True when both this calendar and the other one fall in the given year.
 */
fun Calendar.areInYear(other: Calendar, year: Int): Boolean =
        get(Calendar.YEAR) == year && other.get(Calendar.YEAR) == year

fun Calendar.isSameYear(other: Calendar): Boolean = get(Calendar.YEAR) == other.get(Calendar.YEAR)

fun Calendar.isSameMonth(other: Calendar): Boolean =
        isSameYear(other) && get(Calendar.MONTH) == other.get(Calendar.MONTH)
