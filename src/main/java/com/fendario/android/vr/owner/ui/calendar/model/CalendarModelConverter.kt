/*
 * Turns a calendar API model into one ConversationCalendar per month, in calendar order. apply
 * first seeds an empty entry for each month of the requested window, starting at the current
 * device month. It then spreads every primary and secondary event across the days it covers
 * through addEvent, which files each day under its month in the shared bookedDates map. That map
 * belongs to the instance, so a second call to apply adds to the entries left by the first.
 */
package com.fendario.android.vr.owner.ui.calendar.model

import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarEvent
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType
import com.fendario.android.vr.owner.model.GenericConverter
import com.fendario.android.vr.owner.system.extensions.forDevice
import com.fendario.android.vr.owner.system.extensions.setEpochforUtc
import com.fendario.android.vr.owner.ui.conversation.model.ConversationCalendar
import org.joda.time.LocalDate

class CalendarModelConverter(private val apiModel: CalendarApiModel, private val calendarSizeInMonths: Int) :
        GenericConverter<CalendarApiModel, List<ConversationCalendar>> {

    /**
     * Month entries keyed by getBookedDatesKey; the seeding loop and addEvent both write here, and
     * a month reached only by an event is created on demand.
     */
    private val bookedDates: MutableMap<Int, ConversationCalendar> = mutableMapOf()

    override fun apply(): List<ConversationCalendar> {
        // Get month and year for the size of the calendar from current month forward
        var currentCalendarDate = LocalDate().forDevice()

        // Months are seeded even when no event touches them, so the result has at least
        // calendarSizeInMonths entries; a size of zero or less seeds nothing.
        for (i in 1..calendarSizeInMonths) {
            bookedDates[getBookedDatesKey(currentCalendarDate)] = ConversationCalendar(currentCalendarDate.year, currentCalendarDate.monthOfYear)
            currentCalendarDate = currentCalendarDate.plusMonths(1)
        }

        apiModel.primaryEvents?.forEach { event ->
            addEvent(ConversationCalendar.Type.PRIMARY, event.start, event.end, event.context.type, event.id, event.label)
        }

        // Secondary events are grouped: the group's start and end bound the span, and the event
        // type comes from the first inner event's context; no id or label is passed, so the
        // defaults -1 and null are stored.
        apiModel.secondaryEvents?.forEach { event ->
            addEvent(ConversationCalendar.Type.SECONDARY, event.groupStart, event.groupEnd, event.events[0].context.type)
        }

        // Months added by events that fall before the seeded window are inserted after it, so
        // sorting by key restores calendar order.
        return bookedDates.toSortedMap().values.toList()
    }

    /**
     * Iterate per day and handle one for entire event, vs either START, MIDDLE, or END states
     */
    private fun addEvent(calendarType: ConversationCalendar.Type, startDate: Long, endDate: Long, eventType: CalendarEventType, eventId: Long = -1, label: String? = null) {
        val start = LocalDate().setEpochforUtc(startDate)
        val end = LocalDate().setEpochforUtc(endDate)

        var current = start
        // The end day is included; if end precedes start the loop never runs and nothing is added.
        while (current.isBefore(end) || current == end) {
            val key = getBookedDatesKey(current)

            if (!bookedDates.containsKey(key)) {
                bookedDates[key] = ConversationCalendar(current.year, current.monthOfYear)
            }

            bookedDates[key]?.getEventsByType(calendarType)?.let { events ->
                val event = CalendarEvent(eventType, eventId, startDate, endDate, label)

                if (!events.containsKey(current.dayOfMonth)) {
                    events[current.dayOfMonth] = HashMap()
                }

                // Each day keeps one event per block type for this calendar type, so a later event
                // in the same role on the same day replaces the earlier one. A one-day event, with
                // start equal to end, matches the start branch first and is stored only as START.
                // An event over days 5 to 7 gives START on 5, MIDDLE on 6 and END on 7.
                events[current.dayOfMonth]?.put(when (current) {
                    start -> CalendarBlockType.START
                    end -> CalendarBlockType.END
                    else -> CalendarBlockType.MIDDLE
                }, event)
                events[current.dayOfMonth]?.let { events[current.dayOfMonth] = it }
            }

            // Loop to next day
            current = current.plusDays(1)
        }
    }

    companion object {
        /**
         * Packs year and month into one sortable integer, so month 7 of year Y gives Y*100+7;
         * months never exceed 12, so no two months share a key.
         */
        fun getBookedDatesKey(calendar: LocalDate) = calendar.year * 100 + calendar.monthOfYear
    }
}
