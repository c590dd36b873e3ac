/*
 * Adds Joda-Time LocalDate helpers that turn the clock or epoch seconds into a date, turn a date
 * back into seconds, and compare years.
 */
package com.fendario.android.vr.owner.system.extensions

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * The result is today's date, from Calendar's current time read in the device's default zone.
 */
fun LocalDate.forDevice(): LocalDate {
    val calendar = Calendar.getInstance() //use default timezone
    val date = calendar.time
    val timeZone = DateTimeZone.forTimeZone(TimeZone.getDefault())
    return LocalDate(date, timeZone)
}

/**
 * Takes the UTC calendar day of the given seconds; 86400 gives the day after the epoch's first
 * day.
 */
fun LocalDate.setEpochforUtc(secondsSinceEpoch: Long): LocalDate {
    return LocalDate(TimeUnit.SECONDS.toMillis(secondsSinceEpoch), DateTimeZone.UTC)
}

/**
 * Start of the day in the default zone, in whole seconds; this equals the setEpochforUtc input
 * only when that zone is UTC.
 */
val LocalDate.epoch: Long get() {
    return TimeUnit.MILLISECONDS.toSeconds(this.toDateTime(LocalTime(0, 0, 0)).millis)
}

fun LocalDate.isSameYear(date: LocalDate): Boolean {
    return this.year == date.year
}
