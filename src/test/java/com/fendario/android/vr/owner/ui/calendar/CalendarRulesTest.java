/*
 * Checks the pure calendar rules under Robolectric, with no server or sign-in. It covers how
 * CalendarModelConverter groups API events into months, how CalendarHelper treats epoch seconds
 * and UTC days, and how CalendarTypeDecider picks labels and start marks. The labels and stay
 * dates come from a ResourceLocalizer over the application's resources. Every date is built with
 * java.time as UTC midnight in epoch seconds, the unit the models and helpers take.
 */
package com.fendario.android.vr.owner.ui.calendar;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarBlockType;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarModelConverter;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarTypeDecider;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationCalendar;
import com.fendario.android.vr.owner.utils.CalendarHelper;
import com.fendario.android.vr.owner.utils.ResourceLocalizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the calendar jobs rest on: month grouping, date helpers and event type labels. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /**
     * UTC midnight of the date in epoch seconds.
     */
    private static long utc(LocalDate date) {
        return date.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    /**
     * Only start, end and type vary between events; every other argument is fixed.
     */
    private static CalendarEventApiModel event(long start, long end, CalendarEventType type) {
        return new CalendarEventApiModel(1, start, end, new CalendarEventApiModel.CalendarEventContextApiModel(type, 1), null, 0);
    }

    @Test
    public void theConverterSplitsAnEventOverTheMonthsItCrossesAndAddsMonthsPastTheWindow() {
        // The first of the month two months ahead, so the booking crosses from next month into it.
        LocalDate monthAfterNext = LocalDate.now().withDayOfMonth(1).plusMonths(2);
        // A booking from the last day of next month to the second day of the month after. The
        // manual block sits 20 months past that, beyond the 18-month window.
        CalendarApiModel api = new CalendarApiModel(Arrays.asList(
                event(utc(monthAfterNext.minusDays(1)), utc(monthAfterNext.plusDays(1)), CalendarEventType.BOOKING),
                event(utc(monthAfterNext.plusMonths(20)), utc(monthAfterNext.plusMonths(20).plusDays(2)), CalendarEventType.MANUAL_BLOCKED)),
                null, 0);
        // 18 is the number of months in the window, counted from the current month.
        List<ConversationCalendar> months = new CalendarModelConverter(api, 18).apply();

        // 18 window months plus one month added for the far block gives 19.
        assertEquals(19, months.size());
        assertEquals(monthAfterNext.getMonthValue(), months.get(2).getMonth());
        int lastDay = monthAfterNext.minusDays(1).getDayOfMonth();
        // Events are keyed by day of month. The booking's first day, the last day of next month,
        // is marked START in list item 1.
        assertTrue(months.get(1).getPrimaryEvents().get(lastDay).containsKey(CalendarBlockType.START));
        // Crossing into the month after next, day 1 is MIDDLE and day 2, the event's end day, is
        // END.
        assertTrue(months.get(2).getPrimaryEvents().get(1).containsKey(CalendarBlockType.MIDDLE));
        assertTrue(months.get(2).getPrimaryEvents().get(2).containsKey(CalendarBlockType.END));
        // The far month lands right after the window at index 18, not at its distance from now,
        // with no empty months in between.
        assertEquals(monthAfterNext.plusMonths(20).getMonthValue(), months.get(18).getMonth());
    }

    @Test
    public void dateHelpersWorkInEpochSecondsAndUtcDays() {
        // getUtcCalendar takes seconds, so its milliseconds are the same instant times 1000.
        long today = utc(LocalDate.now(ZoneOffset.UTC));
        assertEquals(today * 1000L, CalendarHelper.getUtcCalendar(today).getTimeInMillis());
        assertTrue(CalendarHelper.isDateToday(new Date(utc(LocalDate.now()) * 1000L)));
        // Yesterday counts as past; today does not.
        assertTrue(CalendarHelper.isDateInPast(new Date(utc(LocalDate.now().minusDays(1)) * 1000L)));
        assertFalse(CalendarHelper.isDateInPast(new Date(utc(LocalDate.now()) * 1000L)));
        assertTrue(CalendarHelper.areDatesInSameMonth(new Date(utc(LocalDate.of(2030, 5, 1)) * 1000L), new Date(utc(LocalDate.of(2030, 5, 31)) * 1000L)));
        // Same month number in different years is not the same month.
        assertFalse(CalendarHelper.areDatesInSameMonth(new Date(utc(LocalDate.of(2030, 5, 31)) * 1000L), new Date(utc(LocalDate.of(2031, 5, 1)) * 1000L)));
        // Dec 31 and Jan 2 fall in different years, even though they are two days apart.
        assertFalse(CalendarHelper.areDatesInSameYear(utc(LocalDate.of(2030, 12, 31)), utc(LocalDate.of(2031, 1, 2))));
    }

    /**
     * Dates within the current year are shown without a year. A stay running into the next year
     * gets the year on both ends.
     */
    @Test
    public void stayDatesDropTheYearOnlyWhenBothFallInTheCurrentYear() {
        Localizer localizer = new ResourceLocalizer(RuntimeEnvironment.getApplication());
        int year = LocalDate.now().getYear();
        assertEquals("Jan 2 - Jan 5", CalendarHelper.formatStayDatesCurrentYear(
                utc(LocalDate.of(year, 1, 2)), utc(LocalDate.of(year, 1, 5)), localizer));
        assertEquals("Dec 30, " + year + " - Jan 2, " + (year + 1), CalendarHelper.formatStayDatesCurrentYear(
                utc(LocalDate.of(year, 12, 30)), utc(LocalDate.of(year + 1, 1, 2)), localizer));
    }

    /**
     * ICAL_BOOKING shares the booking label, and BOOKING_REQUEST has a short and a long form.
     * EXTERNAL_BOOKING reads as unavailable, and LOCAL_BLOCK_DATES falls back to "Unknown".
     * BOOKING_REQUEST uses the booking start mark, while the two ICAL types get their own marks.
     */
    @Test
    public void eventTypesGetTheirLabelsAndStartMarks() {
        Localizer localizer = new ResourceLocalizer(RuntimeEnvironment.getApplication());
        assertEquals("Booking", CalendarTypeDecider.getLabel(localizer, CalendarEventType.ICAL_BOOKING));
        assertEquals("Requested", CalendarTypeDecider.getLabel(localizer, CalendarEventType.BOOKING_REQUEST, true));
        assertEquals("Booking requested", CalendarTypeDecider.getLabel(localizer, CalendarEventType.BOOKING_REQUEST));
        assertEquals("Unavailable", CalendarTypeDecider.getLabel(localizer, CalendarEventType.EXTERNAL_BOOKING));
        assertEquals("Unknown", CalendarTypeDecider.getLabel(localizer, CalendarEventType.LOCAL_BLOCK_DATES));
        assertEquals(R.drawable.cal_start_mark_booking, CalendarTypeDecider.getStartImage(CalendarEventType.BOOKING_REQUEST));
        assertEquals(R.drawable.cal_start_mark_blocked, CalendarTypeDecider.getStartImage(CalendarEventType.MANUAL_BLOCKED));
        assertEquals(R.drawable.cal_start_mark_external_booking, CalendarTypeDecider.getStartImage(CalendarEventType.ICAL_BOOKING));
        assertEquals(R.drawable.cal_start_mark_external, CalendarTypeDecider.getStartImage(CalendarEventType.ICAL_BLOCKED));
    }
}
