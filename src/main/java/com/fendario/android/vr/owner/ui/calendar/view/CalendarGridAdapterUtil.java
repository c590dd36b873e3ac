/*
 * Decides, for one calendar day, whether it can be tapped and how it is drawn while a local
 * block-dates or make-available edit is in flight, and settles which pill shape a day gets when a
 * pending event starts or ends on it. getSelectableState reads the controller's in-flight event
 * and returns a SelectableState. The deconflict methods take that state and may swap the given
 * block type for START or END of the pending new event. They do this only when the state is one of
 * the two pending states and the day holds both a start and an end. The class keeps no fields, so
 * a fresh instance can be made per call, as ScheduleAdapter does on each tap.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.util.Log;

import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarEventUpdateController;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarBlockType;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;

class CalendarGridAdapterUtil {
    /**
     * A null or past day is NOT_SELECTABLE. With no controller, or no event in flight, a future
     * day stays SELECTABLE. While pending confirmation, only the block-dates and make-available
     * types change the result, so any other type leaves it SELECTABLE.
     */
    CalendarGridAdapter.SelectableState getSelectableState(final CalendarEventUpdateController updateController, final CalendarDateData dateData) {

        CalendarGridAdapter.SelectableState selectable = CalendarGridAdapter.SelectableState.SELECTABLE;

        if (dateData == null || dateData.isInPast()) {
            selectable = CalendarGridAdapter.SelectableState.NOT_SELECTABLE;

        } else if (updateController != null) {
            // When a controller is given, getInFlightEvent() is dereferenced without a null check,
            // so it must return an object here.
            final boolean inFlightEvent = updateController.getInFlightEvent().eventInFlight();

            boolean blockDatesEvent = updateController.getInFlightEvent().getType() == CalendarEventType.LOCAL_BLOCK_DATES;
            boolean makeAvailableEvent = updateController.getInFlightEvent().getType() == CalendarEventType.LOCAL_MAKE_AVAILABLE;

            if (inFlightEvent) {
                if (updateController.getInFlightEvent().isEventPendingConfirmation()) {
                    if (blockDatesEvent) {
                        // Example: if the new block-dates event overlaps the timestamp of day 11
                        // but not day 14, day 11 is drawn PENDING_DOTTED and day 14 is
                        // NOT_SELECTABLE.
                        selectable = updateController.getInFlightEvent().getNewEvent().overlaps(dateData.getTimeInSeconds()) ?
                                CalendarGridAdapter.SelectableState.PENDING_DOTTED : CalendarGridAdapter.SelectableState.NOT_SELECTABLE;
                    }
                    if (makeAvailableEvent) {
                        // Both ranges must overlap the day. A day inside the original selection
                        // but outside the new event is NOT_SELECTABLE.
                        selectable = updateController.getInFlightEvent().getOriginalEventSelected().overlaps(dateData.getTimeInSeconds()) && updateController
                                .getInFlightEvent().getNewEvent().overlaps(dateData.getTimeInSeconds()) ?
                                CalendarGridAdapter.SelectableState.PENDING_BOLD : CalendarGridAdapter.SelectableState.NOT_SELECTABLE;
                    }
                } else {
                    if (blockDatesEvent) {
                        // The second argument to isValidBlockDates is passed as false here; its
                        // meaning lives in the controller.
                        selectable = updateController.isValidBlockDates(dateData, false) ? CalendarGridAdapter.SelectableState.SELECTABLE
                                : CalendarGridAdapter.SelectableState.NOT_SELECTABLE;
                    }
                    if (makeAvailableEvent) {
                        // A day qualifies only if it lies in the originally selected event and the
                        // new event's afterEndInclusive check passes for its timestamp.
                        selectable = updateController.getInFlightEvent().getOriginalEventSelected().overlaps(dateData.getTimeInSeconds()) && updateController
                                .getInFlightEvent().getNewEvent().afterEndInclusive(dateData.getTimeInSeconds()) ?
                                CalendarGridAdapter.SelectableState.SELECTABLE : CalendarGridAdapter.SelectableState.NOT_SELECTABLE;
                    }
                    // This runs after the two checks above, so it overrides them. Example: with
                    // time 1000 and timeEnd 3000, a day at 3000 becomes SELECTED, while a day at
                    // 3001 keeps its earlier result.
                    if (updateController.getInFlightEvent().getTime() <= dateData.getTimeInSeconds()
                            && updateController.getInFlightEvent().getTimeEnd() >= dateData.getTimeInSeconds()) {
                        selectable = CalendarGridAdapter.SelectableState.SELECTED;
                    }
                }
            }
        }
        return selectable;
    }

    // potential conflict if there is more than one event on the day: the same day representing the start of one event
    // and the end of another
    CalendarBlockType deconflictPrimaryStartAndEnd(final CalendarDateData dateData,
                                                   final CalendarEventUpdateController controller,
                                                   final CalendarGridAdapter.SelectableState selectable,
                                                   final CalendarBlockType calendarBlockType) {
        return deconflictStartAndEnd(dateData.containsPrimaryStartAndEnd(), dateData, controller, selectable, calendarBlockType);
    }

    /**
     * Same rule as the primary version, but driven by whether the day holds a secondary start and
     * end.
     */
    CalendarBlockType deconflictSecondaryStartAndEnd(final CalendarDateData dateData,
                                                     final CalendarEventUpdateController controller,
                                                     final CalendarGridAdapter.SelectableState selectable,
                                                     final CalendarBlockType calendarBlockType) {
        return deconflictStartAndEnd(dateData.containsSecondaryStartAndEnd(), dateData, controller, selectable, calendarBlockType);
    }

    /**
     * The given block type is returned unchanged unless the day holds both a start and an end, the
     * state is PENDING_BOLD or PENDING_DOTTED, and the pending new event starts or ends on this
     * day.
     */
    private CalendarBlockType deconflictStartAndEnd(final boolean containsStartAndEnd,
                                                    final CalendarDateData dateData,
                                                    final CalendarEventUpdateController controller,
                                                    final CalendarGridAdapter.SelectableState selectable,
                                                    final CalendarBlockType calendarBlockType) {

        if (containsStartAndEnd && (selectable == CalendarGridAdapter.SelectableState.PENDING_BOLD
                || selectable == CalendarGridAdapter.SelectableState.PENDING_DOTTED)) {
            final CalendarBlockType updated = isStartOrEndPartOfPendingEvent(controller, dateData);

            // Debug log of the replacement type, which may be null, next to the original type.
            Log.d("CalendarGridAdapterUtil",
                  "deconflictStartAndEnd: " + dateData.toString() + " selectable "
                          + updated + " was " + calendarBlockType);

            if (updated != null) {
                return updated;
            }
        }

        return calendarBlockType;
    }

    /**
     * Returns null if any input is missing or the in-flight event is not pending confirmation.
     * Start is tested before end, so a day that is both start and end of the new event yields
     * START.
     */
    CalendarBlockType isStartOrEndPartOfPendingEvent(
            final CalendarEventUpdateController controller, final CalendarDateData dateData) {
        if (dateData == null
                || controller == null
                || controller.getInFlightEvent() == null
                || controller.getInFlightEvent().getNewEvent() == null) {
            return null;
        } else if (controller.getInFlightEvent().isEventPendingConfirmation()) {
            if (controller.getInFlightEvent().getNewEvent().isStart(dateData.getTimeInSeconds())) {
                return CalendarBlockType.START;
            } else if (controller.getInFlightEvent().getNewEvent().isEnd(dateData.getTimeInSeconds())) {
                return CalendarBlockType.END;
            }
        }
        return null;
    }


}
