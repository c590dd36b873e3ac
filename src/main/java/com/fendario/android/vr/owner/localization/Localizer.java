package com.fendario.android.vr.owner.localization;

import com.fendario.android.vr.owner.utils.DateTimeFormat;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Locale-dependent text and formatting. Callers program against this interface rather than a
 * concrete class.
 */
public interface Localizer
{
    Locale getLocale();

    /**
     * Takes a string key, whereas getLocale returns a Locale.
     */
    void setLocale(String key);

    /**
     * Returns the localized string for the given key.
     *
     * @param key the localization key
     * @return the actual value that should be displayed
     */
    String localize(final int key);

    /**
     * Returns the localized string for the given translation, formatted with the given arguments.
     *
     * @param key the translation to look up
     * @param args values to insert into the localized string
     * @return the actual formatted value that should be displayed
     */
    String localize(final Translation key, final Object... args);



    /**
     * Formats the date in the UTC time zone using the given format.
     */
    String formatUTC(long millisecondsFromEpoch, DateTimeFormat dateTimeFormat);

    /**
      Formats money for a given currency/location.
     */
    NumberFormat formatMoney(String amount);

    /**
     * Formats a range for the arrival and departure date.
     */
    String formatArrivalAndDepartureRange(long arrivalInMillisinceEPOCHTime, long departureInMillisinceEPOCHTime, boolean shortDate);

    /**
     * Formats a date range together with an amount.
     */
    String formatDateWithAmount(Long arrivalDate, Long departureDate, BigDecimal amount, String currency, boolean amountFirst);

    /**
     * Formats a date range with a number of guests.
     */
    String formatDateWithGuests(Long arrivalDate, Long departureDate, int numGuests);

    String getDefaultV3NavigationJson();

    /**
     * Both arguments are millisecond timestamps; the current time is supplied by the caller.
     */
    String relativeTimeAgo(long pastMouseoverTimestamp, long systemCurrentTimeMillis);

    /**
     * Gets the string representation of the day of week for the given date.
     */
    String getDayOfWeekString(Date date, int mDaysOfWeek);
}
