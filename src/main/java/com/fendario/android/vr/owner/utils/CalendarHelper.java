/*
 * Creates Calendar instances in UTC or the device zone, compares dates by year, month or day, and
 * formats them. A UTC DateFormat and a UTC yyyy-MM-dd formatter are static and shared by every
 * toUtcString call. The method decides the zone: stay-date labels and same-month checks use UTC,
 * while same-year, past and today checks start from the device calendar.
 */
package com.fendario.android.vr.owner.utils;

import com.fendario.android.vr.owner.extension.CalendarKt;
import com.fendario.android.vr.owner.localization.Localizer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class CalendarHelper {

    private static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");
    private static final DateFormat dateFormat = SimpleDateFormat.getInstance();
    private static final SimpleDateFormat dateFormatDateOnly = new SimpleDateFormat("yyyy-MM-dd");

    static {
        dateFormat.setTimeZone(UTC_TIMEZONE);
        dateFormatDateOnly.setTimeZone(UTC_TIMEZONE);
    }

    public static Calendar getUtcCalendar() {
        return Calendar.getInstance(UTC_TIMEZONE);
    }

    public static Calendar getUtcCalendar(Locale locale) {
        return Calendar.getInstance(UTC_TIMEZONE, locale);
    }

    public static Calendar getUtcCalendar(long timestamp) {
        Calendar calendar = getUtcCalendar();
        // The epoch value goes to CalendarKt.setEpoch unconverted. Callers in this class pass
        // seconds; for example, areDatesInSameMonth divides milliseconds by 1000.
        CalendarKt.setEpoch(calendar, timestamp);
        return calendar;
    }

    public static Calendar getUtcCalendar(int year, int month, Locale locale) {
        Calendar monthYearCal = getUtcCalendar(locale);
        // clear all fields from the calendar, otherwise, missing fields may get default values from current date
        monthYearCal.clear();
        // set the year and month number (zero-indexed) to the calendar
        monthYearCal.set(Calendar.YEAR, year);
        monthYearCal.set(Calendar.MONTH, month);
        // With the other fields cleared, the result is the first instant of that month in UTC; for
        // example, (2017, 1) gives 1 February 2017, 00:00 UTC.
        return monthYearCal;
    }

    public static Calendar getDeviceCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getDeviceCalendar(long timestamp) {
        Calendar calendar = getDeviceCalendar();
        CalendarKt.setEpoch(calendar, timestamp);
        return calendar;
    }

    public static Calendar getDeviceCalendar(int year, int month) {
        Calendar monthYearCal = getDeviceCalendar();
        // clear all fields from the calendar, otherwise, missing fields may get default values from current date
        monthYearCal.clear();
        // set the year and month number (zero-indexed) to the calendar
        monthYearCal.set(Calendar.YEAR, year);
        monthYearCal.set(Calendar.MONTH, month);
        return monthYearCal;
    }

    public static Calendar getDeviceCalendarForToday() {
        Calendar cal = getDeviceCalendar();
        CalendarKt.midnight(cal);
        return cal;
    }

    public static String formatStayDatesCurrentYear(long start, long end, Localizer localizer) {
        DateTimeFormat dtFormat;

        Calendar startCal = getUtcCalendar(start);
        Calendar endCal = getUtcCalendar(end);
        // The current year comes from a UTC calendar, matching the UTC start and end calendars.
        // When areInYear does not report both dates in that year, both sides use DEFAULT_DATE,
        // which includes the year.
        if (CalendarKt.areInYear(startCal, endCal, getUtcCalendar().get(Calendar.YEAR))) {
            dtFormat = DateTimeFormat.DATE_NO_YEAR;
        } else {
            dtFormat = DateTimeFormat.DEFAULT_DATE;
        }
        // formatted result is e.g. "May 19, 2016 - May 20, 2016"
        return localizer.formatUTC(start, dtFormat) + " - " + localizer.formatUTC(end, dtFormat);
    }

    public static boolean areDatesInSameYear(long date1, long date2) {
        // Uses device-zone calendars, unlike areDatesInSameMonth, so near New Year the answer can
        // depend on the device's zone.
        return CalendarKt.isSameYear(getDeviceCalendar(date1), getDeviceCalendar(date2));
    }

    public static boolean areDatesInSameMonth(Date date1, Date date2) {
        return CalendarKt.isSameMonth(getUtcCalendar(date1.getTime() / 1000L),
            getUtcCalendar(date2.getTime() / 1000L));
    }

    public static boolean isDateInPast(Date date) {
        // getTimezoneOffset is in minutes and positive west of UTC, so subtracting it times 60000
        // turns local midnight into midnight UTC of the local date. For example, at UTC+2 the
        // offset is -120, so local midnight (22:00 UTC) plus 2 hours gives 00:00 UTC.
        return date.getTime() < getDeviceCalendarForToday().getTimeInMillis() - date.getTimezoneOffset() * 60000;
    }

    public static boolean isDateToday(Date date) {
        // Compares for exact millisecond equality with that same UTC-midnight value, so only a
        // date stored at exactly 00:00 UTC of today matches.
        return date.getTime() == getDeviceCalendarForToday().getTimeInMillis() - date.getTimezoneOffset() * 60000;
    }

    public static String toUtcString(long seconds) {
        return toUtcString(new Date(seconds * 1000L));
    }

    public static String toUtcString(Date date) {
        // Formats with the default locale's short date and time style, in UTC.
        return dateFormat.format(date);
    }

    public static String toUtcStringDateOnly(Date date) {
        return dateFormatDateOnly.format(date);
    }

}
