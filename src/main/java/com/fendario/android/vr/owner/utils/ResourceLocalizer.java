/*
 * Implements Localizer on Android resources for one chosen locale. setLocale maps a requested
 * locale onto the supported set, builds a Resources object for it and loads every DateTimeFormat
 * pattern from string resources. localize looks up strings and plurals by a Translation's key and
 * falls back to the Translation's default text, formatted with MessageFormat. The date helpers
 * format epoch seconds in UTC through the cached patterns, and the money helpers build currency
 * formatters for the current locale. The constructor starts in en_US, and calling setLocale again
 * switches language.
 */
package com.fendario.android.vr.owner.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.system.extensions.LocalDateKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.LocalDate;

public class ResourceLocalizer implements Localizer {
    /**
     * All date and weekday output is shown in UTC, whatever the device time zone.
     */
    private static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("UTC");
    private static final Locale DEFAULT_LOCALE = new Locale("en", "US");

    private final Context context;
    private Resources resources;
    private Locale locale;
    /**
     * Holds one pattern per DateTimeFormat, reloaded from the localized resources on each
     * setLocale call and read by formatUTC.
     */
    private EnumMap<DateTimeFormat, String> datePatterns;

    /**
     * Entries are either language_COUNTRY or bare language codes; getSupportedLocale checks the
     * full locale string first and then the language alone.
     */
    private static final Set<String> SUPPORTED_LANGUAGES = new HashSet<>(
            Arrays.asList("en_US", "en_GB",
                    "es",
                    "pt",
                    "de",
                    "it", "fr", "nl", "sv", "el")
    );

    private static final String TAG = ResourceLocalizer.class.getSimpleName();

    public ResourceLocalizer(Context c) {
        context = c;
        // Runs during construction so resources, locale and datePatterns are all set before any
        // other method is called.
        setLocale(DEFAULT_LOCALE.toString());
    }

    /**
     * Work on supported languages
     *
     * @return the supported lcoale for given field
     */
    private static Locale getSupportedLocale(String language) {
        if (language != null && !language.isEmpty()) {
            // Parts are normalized, so "EN_gb" splits into "EN" and "gb" and becomes Locale("en",
            // "GB"); any parts after the second are ignored.
            String[] languageParams = language.split("_");
            Locale locale = new Locale(languageParams[0].toLowerCase());
            if (languageParams.length > 1) {
                locale = new Locale(languageParams[0].toLowerCase(),
                        languageParams[1].toUpperCase());
            }
            return getSupportedLocale(locale);

        }
        return DEFAULT_LOCALE;
    }

    private static Locale getSupportedLocale(final Locale locale) {
        // For example, en_GB matches fully and is kept; pt_BR is not listed but pt is, so it
        // becomes Locale("pt"); a bare "en" matches neither check because only en_US and en_GB are
        // listed, so it falls back to en_US like any unlisted language.
        if (locale.getCountry() != null && SUPPORTED_LANGUAGES.contains(locale.toString())) {
            return locale;
        }
        if (SUPPORTED_LANGUAGES.contains(locale.getLanguage())) {
            return new Locale(locale.getLanguage());
        }
        return DEFAULT_LOCALE;
    }

    @Override
    public final void setLocale(final String localeString) {
        // The locale is set before getResources, which builds its configuration from this field.
        locale = getSupportedLocale(localeString);
        resources = getResources();
        datePatterns = new EnumMap<>(DateTimeFormat.class);
        for (DateTimeFormat type : DateTimeFormat.values()) {
            String resourceName = type.name();
            // Each constant's name is looked up as a string resource of this package, so every
            // DateTimeFormat needs a matching string resource or getString throws.
            int identifier = this.resources.getIdentifier(resourceName, "string", context
                    .getPackageName());
            datePatterns.put(type, this.resources.getString(identifier));
        }
    }

    @Override
    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Get plural or singular localization for a translation.
     *
     * @param translation Translation container to localize.
     * @param params      Either a format string or any number of parameters.
     * @return localized format string.
     */
    @Override
    public String localize(Translation translation, Object... params) {
        boolean isPlural = this.isPlural(translation);
        // The identifier comes from the base context's resources; resource ids are the same in
        // every configuration, so the value is then read from the locale-specific resources.
        int resId = context.getResources().getIdentifier(translation.getKey(),
                isPlural ? "plurals" : "string",
                context.getPackageName());
        String str = translation.getDefault();
        // When no resource exists for the key, the default text is formatted with the parameters,
        // or returned as it is when there are none.
        if (resId == 0) {
            str = safeMessageFormat(str, params);
        } else {
            //
            // Ask resources based on item type
            //
            if (!isPlural) {
                try {
                    // Parameters fill the resource's format specifiers; if the lookup or
                    // formatting throws, the error is logged and the unformatted default is kept.
                    if (params != null && params.length != 0) {
                        str = this.resources.getString(resId, params);
                    } else {
                        str = this.resources.getString(resId);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error getting string resource: " + translation, e);
                }
            } else {
                // A plural needs exactly one numeric parameter, used both to choose the quantity
                // form and as its format argument, so 3 picks the English 'other' form and fills
                // in 3; any other parameter count returns the unformatted default.
                if (params != null && params.length == 1) {
                    try {
                        int qty = ((Number) params[0]).intValue();
                        try {
                            str = this.resources.getQuantityString(resId, qty, qty);
                        } catch (Exception e) {
                            Log.e(TAG, "error getting plural resource: " +
                                    translation, e);
                            // If the plural lookup fails, the default choice pattern is formatted
                            // with the quantity instead.
                            str = safeMessageFormat(translation.getDefault(), qty);
                        }
                    } catch (Exception e) {
                        // A non-numeric first parameter fails the cast and ends up here, leaving
                        // the unformatted default.
                        Log.e(TAG, "failed to get number for plural resource: " +
                                translation + " value:" + params[0], e);
                    }
                }
            }
        }
        return str;
    }

    @Override
    public String localize(final int translationId) {
        // The id is resolved in the chosen locale rather than the device's.
        return resources.getString(translationId);
    }

    /**
     * Generates resources with the configured locale.
     *
     * @return resources for the current locale
     */
    private Resources getResources() {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // A configuration context gives resources for the chosen locale without changing the app's
        // global configuration.
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * Checks if it should be a plural response.
     */
    private boolean isPlural(Translation translation) {
        // Defaults that begin with the MessageFormat choice prefix "{0,choice" are looked up as
        // plurals resources; all other defaults are looked up as string resources.
        return translation.getDefault().startsWith("{0,choice");
    }

    /**
     * Syntax error safe version of java.text.MessageFormat#format().
     *
     * @param translation The translation string, a cross between properties
     *                    format and MessageFormat.
     * @param params      MessageFormat argument substitutions.
     * @return translated string
     * @see java.text.MessageFormat#format(String, Object...)
     */
    private String safeMessageFormat(String translation, Object... params) {
        // With no parameters the text is returned untouched, so braces or apostrophes in it are
        // never parsed as a pattern.
        if (params != null && params.length != 0) {
            try {
                return MessageFormat.format(translation, params);
            } catch (IllegalArgumentException e) {
                // A malformed pattern is logged, and the raw text is returned instead of the
                // method throwing.
                Log.e(TAG, "could not format translation", e);
            }
        }
        return translation;
    }

    /**
     * @param timestampSeconds time to display.
     * @param nowSeconds       reference point from which to measure.
     */
    @Override
    public String relativeTimeAgo(long timestampSeconds, long nowSeconds) {
        String relativeTime = null;

        // Boundaries: under 120 seconds gives the generic now text; 150 seconds gives 2 minutes;
        // 3599 gives 59 minutes; 7200 gives 2 hours; from 86400 on a date is shown, without the
        // year when both times fall in the same year. Integer division truncates, so 7140 seconds
        // (119 minutes) reads as 1 hour.
        int secondsAgo = (int) (nowSeconds - timestampSeconds);

        if (secondsAgo < 2 * 60) {
            relativeTime = localize(Translation.GENERIC_NOW);
        } else if (secondsAgo < 60 * 60) {
            int numMin = secondsAgo / 60;
            relativeTime = localize(Translation.TIME_NUM_MINUTES_AGO, numMin);
        } else if (secondsAgo < 60 * 60 * 24) {
            int numHr = secondsAgo / 60 / 60;
            relativeTime = localize(Translation.TIME_NUM_HOURS_AGO, numHr);
        } else {
            if (CalendarHelper.areDatesInSameYear(timestampSeconds, nowSeconds)) {
                relativeTime = formatUTC(timestampSeconds, DateTimeFormat.DATE_NO_YEAR);
            } else {
                relativeTime = formatUTC(timestampSeconds, DateTimeFormat.DEFAULT_DATE);
            }
        }

        return relativeTime;
    }

    private SimpleDateFormat getLocalizedUTCDateFormatter(String dateFormat) {
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, this.locale);
        formatter.setTimeZone(DEFAULT_TIMEZONE);
        return formatter;
    }

    @Override
    public String formatUTC(long timestampSeconds, DateTimeFormat dateFormatType) {
        // Uses the pattern loaded for the current locale by the most recent setLocale call.
        String responseDateFormat = datePatterns.get(dateFormatType);
        return getLocalizedUTCDateFormatter(responseDateFormat).format(
                convertEpochSecToDate(timestampSeconds));
    }

    @Override
    public String formatArrivalAndDepartureRange(long startDate, long endDate,
                                                 boolean weekday) {
        DateTimeFormat dateFormat = DateTimeFormat.DEFAULT_DATE;
        DateTimeFormat noYearDateFormat = DateTimeFormat.DATE_NO_YEAR;

        if (weekday) {
            // With weekday set, both the full and the no-year variants switch to the forms that
            // include the day of the week.
            dateFormat = DateTimeFormat.DAY_OF_WEEK_AND_DATE;
            noYearDateFormat = DateTimeFormat.DAY_AND_DATE_NO_YEAR;
        }

        // Both endpoints become LocalDate values through LocalDateKt.setEpochforUtc so that their
        // years can be compared.
        LocalDate startDateLocal = LocalDateKt.setEpochforUtc(new LocalDate(), startDate);
        LocalDate endDateLocal = LocalDateKt.setEpochforUtc(new LocalDate(), endDate);

        //If the year is same for date ranges, do not show year of the start date.
        DateTimeFormat startDateFormat = LocalDateKt.isSameYear(startDateLocal, endDateLocal)
                ? noYearDateFormat : dateFormat;

        // Only the start drops its year, and only when both dates fall in the same year; the end
        // always uses the full pattern, so the year appears once.
        return String.format("%s - %s",
                formatUTC(startDate, startDateFormat),
                formatUTC(endDate, dateFormat));
    }

    @Override
    public String formatDateWithAmount(Long startDate, Long endDate,
                                       BigDecimal amount, String currencyCode, boolean shouldRoundDown) {
        StringBuilder reviewSummary = new StringBuilder();

        if (startDate != null && endDate != null) {
            reviewSummary.append(formatArrivalAndDepartureRange(startDate, endDate, false));
        }

        // intValue truncates, so an amount of 0.50 counts as zero and is left out; 1.00 and above
        // is appended after a bullet separator.
        if (amount != null && amount.intValue() > 0) {
            reviewSummary.append("   \u2022   ")
                    .append(formatMoney(currencyCode, shouldRoundDown).format(amount));
        }
        return reviewSummary.toString();
    }

    @Override
    public String formatDateWithGuests(Long startDate, Long endDate, int guestsNo) {
        StringBuilder reviewSummary = new StringBuilder();

        if (startDate != null && endDate != null) {
            reviewSummary.append(formatArrivalAndDepartureRange(startDate, endDate, false));
        }

        if (guestsNo > 0) {
            // The guest-count phrase is lower-cased using the default locale and placed after a
            // bullet; a count of zero or less adds nothing.
            reviewSummary.append(" \u2022 ").append(
                    localize(Translation.CONVERSATION_DETAIL_GUEST_COUNT, guestsNo)
                            .toLowerCase());
        }

        return reviewSummary.toString();
    }

    @Override
    public NumberFormat formatMoney(String currencyCode) {
        return formatMoney(currencyCode, false);
    }

    /**
     * @param currencyCode    ISO currency code, USD when null.
     * @param shouldRoundDown format without any minor currency units, rounding down.
     * @return currency formatter.
     */
    public NumberFormat formatMoney(String currencyCode,
                                    boolean shouldRoundDown) {
        // The locale controls symbol placement and separators, while the currency supplies the
        // symbol and its default number of fraction digits.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(this.getLocale());
        //If no currency is given, use default
        numberFormat.setCurrency(Currency.getInstance(currencyCode == null ? "USD" : currencyCode));

        if (shouldRoundDown) {
            // With rounding down, 99.99 in USD under en_US formats as $99.
            numberFormat.setMaximumFractionDigits(0);
            numberFormat.setRoundingMode(RoundingMode.DOWN);
        }

        return numberFormat;
    }

    @Override
    public String getDefaultV3NavigationJson() {
        // Opens the raw navigation JSON through the locale-specific resources, so a localized raw
        // variant is picked when one exists.
        return getNavFromInputStream(getResources().openRawResource(R.raw.v3_navigation));
    }

    @Override
    public String getDayOfWeekString(Date date, int length) {

        SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", getLocale());
        dayOfWeekFormat.setTimeZone(DEFAULT_TIMEZONE);
        // A positive length keeps only that many leading characters, so 3 gives Mon in English;
        // zero or less returns the full name.
        if (length > 0) {
            return dayOfWeekFormat.format(date).substring(0, length);
        }
        return dayOfWeekFormat.format(date);
    }

    /**
     * Reads a JSON text from a stream.
     *
     * @param inputStream JSON file.
     * @return The JSON string.
     */
    private String getNavFromInputStream(InputStream inputStream) {
        Writer writer = new StringWriter();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            String line;
            // readLine drops line terminators, so the lines are joined with nothing between them.
            while ((line = reader.readLine()) != null) {
                writer.write(line);
            }
        } catch (Exception e) {
            // After a read error, whatever text was read so far is returned, which may be empty.
            Log.e(TAG, "Error reading navigation resource", e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "Error reading navigation resource", e);
            }
        }

        return writer.toString();
    }

    /**
     * Convert to Date and multiply by 1000 because the times be seconds
     *
     * @return date
     */
    private static Date convertEpochSecToDate(long timestamp) {
        // Seconds are scaled to milliseconds, so 1 becomes 1000.
        return new Date(timestamp * 1000);
    }
}
