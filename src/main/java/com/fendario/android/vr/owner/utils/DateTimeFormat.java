package com.fendario.android.vr.owner.utils;

/**
 * List of date time formats.
 */

public enum DateTimeFormat {
    /**
     * Passed to Localizer.formatUTC. CalendarHelper picks DATE_NO_YEAR when both stay dates fall
     * in the current year.
     */
    DEFAULT_DATE,                 // e.g. Feb 10, 2017
    DATE_NO_YEAR,                 // e.g. Feb 10
    DAY_AND_DATE_NO_YEAR,         // e.g. Wed, Feb 10
    DEFAULT_DATE_TIME,            // e.g. Feb 10, 2017, 7:05 AM
    DAY_OF_WEEK_AND_DATE,         // e.g. Thursday, Feb 10
}
