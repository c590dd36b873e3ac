/*
 * Turns taps on calendar cells into a local, unconfirmed change of availability, and sends that
 * change to the server once the user confirms it. A tap on an empty cell, or inside a manual
 * block, starts an in-flight event. InFlightEvent records it, along with the events that were
 * split or hidden to preview it. A second tap picks the end date, and the CalendarViews
 * confirmation CTA either undoes the preview or sends a request through VRSClient. Every preview
 * is a fresh copy of the primary events, posted to CalendarActivity through a Handler. The
 * sendingRequest flag blocks cancel and confirm until a response handler clears it. Click handling
 * reads primaryEvents, so setCalendars is expected to run before the first click.
 */
package com.fendario.android.vr.owner.ui.calendar.controller;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiRequest;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.dto.calendar.CalendarSecondaryApiModel;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.fendario.android.vr.owner.ui.calendar.CalendarEventApiTimeReasoner;
import com.fendario.android.vr.owner.ui.calendar.CalendarTracking;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;
import com.fendario.android.vr.owner.ui.calendar.view.CalendarViews;
import com.fendario.android.vr.owner.utils.CalendarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Manages updating {@link VRSClient} with updates to the calendar events with the operations and logic of showing
 * a confirmation CTA, overlap dates modal, details modal, etc.
 * Needs {@link CalendarTracking} to track on screen impressions of modals, select date and range select.
 */
public class CalendarEventUpdateController {
    private static final String TAG = "CalendarEventUpdateController";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * calendar updates run later on that thread instead of inside the click that caused them.
     */
    private final Handler handler = new Handler();
    /**
     * These three lists are read-only views set by setCalendars; previews are built as new lists
     * and never written back here.
     */
    private List<CalendarEventApiModel> primaryEvents;
    private List<CalendarSecondaryApiModel> secondaryEvents;
    private List<CalendarEventApiModel> secondaryApiEvents;
    /**
     * Passed unchanged into every CalendarApiModel that this controller posts to the activity.
     */
    private long lastUpdatedSeconds;
    private final VRSClient vrsClient;
    private final CalendarViews views;

    /**
     * True from the moment the user confirms until a response handler runs, or until no rental id
     * is found; while true, cancel, undo and new clicks are ignored.
     */
    private boolean sendingRequest = false;
    private final CalendarActivity calendarActivity;
    /**
     * One instance lives for the whole controller and is cleared in place, so views holding it
     * through getInFlightEvent keep seeing the current state.
     */
    private final InFlightEvent inFlightEvent = new InFlightEvent();
    private CalendarTracking tracking;

    public CalendarEventUpdateController(final CalendarViews views, final CalendarActivity calendarActivity, VRSClient vrsClient, CalendarTracking tracking) {
        this.views = views;
        // A tap on the dim mask behind a modal is treated like cancelling: the local preview is
        // undone and every view action is dismissed.
        this.views.setOnCancelInFlightEventByClickingMask(new Runnable() {
            @Override
            public void run() {
                cancelInFlightAndDialogs();
            }
        });
        this.calendarActivity = calendarActivity;
        this.vrsClient = vrsClient;
        this.tracking = tracking;
    }

    public CalendarEventUpdateController(CalendarActivity calendarActivity, VRSClient vrsClient, Localizer localizer, CalendarTracking tracking) {
        this(new CalendarViews(calendarActivity, localizer), calendarActivity, vrsClient, tracking);
    }

    /**
     * Sets the primary events, the secondary api events and the secondary events used by this controller.
     */
    public void setCalendars(List<CalendarEventApiModel> calendarEvents,
                             List<CalendarEventApiModel> secondaryApiEvents,
                             List<CalendarSecondaryApiModel> secondaryEvents) {
        // Collections.unmodifiableList wraps without copying, so later changes to the caller's
        // lists show through; a null argument throws NullPointerException.
        this.primaryEvents = Collections.unmodifiableList(calendarEvents);
        this.secondaryEvents = Collections.unmodifiableList(secondaryEvents);
        this.secondaryApiEvents = Collections.unmodifiableList(secondaryApiEvents);
    }

    public void setLastUpdatedSeconds(long lastUpdatedSeconds) {
        this.lastUpdatedSeconds = lastUpdatedSeconds;
    }

    private void cancelInFlightAndDialogs() {
        // This check only logs; the cancel below runs whether or not anything is on screen.
        if (views.notShowingAnything()) {
            Log.d(TAG, "cancelInFlightAndDialogs: not ");
        }
        cancelInFlight();
        views.cancelAllAction();
    }

    private void cancelInFlight() {
        // While a request is in flight the local preview stays, so the screen still matches what
        // was sent when the response arrives.
        if (!sendingRequest) {
            Log.d(TAG, "cancelInFlight: undo");
            undoInFlightEvent();
        } else {
            Log.d(TAG, "cancelInFlight: skipped because sending");
        }
    }

    /**
     * Handle a click on a date that cannot be selected by cancelling the in flight event and dialogs.
     */
    public void onNotSelectableClick(CalendarDateData date) {
        Log.d(TAG, "onClickNonSelect: " + date);
        cancelInFlightAndDialogs();
    }

    /**
     * Handle a click event on the calendar view.
     */
    public void onClick(CalendarDateData date, View view, boolean overlapModal) {
        // Handles a tap in one of two states. With no in-flight event, a tap on an event opens it,
        // or opens the overlap selector, and a tap on a blank cell starts a block. With an
        // in-flight event, the tap either cancels it or picks the end date. Every tap is ignored
        // while a request is being sent.
        Log.d(TAG, "onClick: " + date + " time " + date.getTimeInSeconds() + " date " + date);
        if (!sendingRequest) {
            Log.d(TAG, "onClick: not sending");
            // The three flags come from the tapped cell; a middle day counts as both a start and
            // an end, so it can begin a selection and also close one.
            boolean withinBookedEvent = date.containsMiddle();
            boolean startOrMiddle = date.containsStart() || withinBookedEvent;
            boolean inclusiveEndOrMiddle = date.containsEnd() || withinBookedEvent;

            if (inFlightEvent.eventInFlight()) {
                Log.d(TAG, "onClick: in flight " + inFlightEvent);
                // Tapping the in-flight start day again cancels it; this is matched by the exact
                // second, so a different day in the same event falls through to the end-date
                // branch.
                if (startOrMiddle && date.getTimeInSeconds() == inFlightEvent.getTime()) {
                    // full cancel in flight event.
                    views.hideToolTip();
                    undoInFlightEvent();
                } else if (inclusiveEndOrMiddle) {
                    // set end date
                    boolean isAfterStart = date.getTimeInSeconds() > inFlightEvent.getTime();
                    // The make-available range is accepted only if it ends after its start and
                    // every day between lies on MANUAL_BLOCKED events, as the reasoner judges
                    // them.
                    boolean isMakeAvailableInFlight = inFlightEvent.getType() == CalendarEventType.LOCAL_MAKE_AVAILABLE;
                    boolean daysBetweenAreOfTypeEventsCanBeSelected = CalendarEventApiTimeReasoner
                            .daysBetweenAreOfType(primaryEvents, inFlightEvent.getTime(), date.getTimeInSeconds(), CalendarEventType.MANUAL_BLOCKED);
                    Log.d(TAG, "onClick: end make available: " + inFlightEvent.getOriginalEventSelected());
                    if (isAfterStart && isMakeAvailableInFlight && daysBetweenAreOfTypeEventsCanBeSelected) {
                        // showRangeCta
                        showRangeConfirmationCtaWithoutCreatingEvent(inFlightEvent.getDate(), date, inFlightEvent.getType(), view);
                    } else {
                        Log.d(TAG, "onClick: invalid date " + isAfterStart + " same " + isMakeAvailableInFlight + " days " + daysBetweenAreOfTypeEventsCanBeSelected);
                    }
                } else {
                    // A tap on a cell that is neither a middle nor an end day closes a block-dates
                    // selection, after the overlap checks in isValidBlockDates.
                    completeBlockDates(date, view);
                }
            } else {
                Log.d(TAG, "onClick: sending");
                if (startOrMiddle) {
                    final long timeSelectedSeconds = date.getTimeInSeconds();
                    // Both primary and secondary API events are searched, so a day covered by a
                    // booking and a block yields two entries.
                    final List<CalendarEventApiModel> calendarEventApiModels = getAllEventsContainingDate(primaryEvents, secondaryApiEvents, timeSelectedSeconds);
                    // If no event contains the second, the tap does nothing.
                    if (calendarEventApiModels.size() == 1) {
                        handleDateWithinEvent(calendarEventApiModels.get(0), date, timeSelectedSeconds, view, overlapModal, false);
                    } else if (calendarEventApiModels.size() > 1) {
                        // Impression tracking happens before the modal opens; the modal calls back
                        // into this controller with the chosen event.
                        tracking.impressionOverlapMultipleEventsSelector(date);
                        views.showOverlapModal(this, calendarEventApiModels, date, timeSelectedSeconds, view, overlapModal);
                    }
                } else if (!overlapModal) {
                    // Blank cells tapped from inside the overlap modal do not start a block.
                    Log.d(TAG, "onClick: cell is blank, so create a new LOCAL_BLOCK_DATES starter");
                    startBlockDates(date, view);
                }
            }
        }
    }

    /**
     * Collects the events whose half-open range [start, end) holds the given second, primary ones
     * first. For example, with start 100 and end 200, the second 100 matches and 200 does not.
     */
    private List<CalendarEventApiModel> getAllEventsContainingDate(
            List<CalendarEventApiModel> events, List<CalendarEventApiModel> secondaryEvents, long date) {
        List<CalendarEventApiModel> calendarEventApiModels = new ArrayList<>();
        for (CalendarEventApiModel event : events) {
            boolean startNotAfterDate = event.start <= date;
            boolean endInAFutureDate = event.end > date;
            if (startNotAfterDate && endInAFutureDate) {
                calendarEventApiModels.add(event);
            }
        }
        for (CalendarEventApiModel event : secondaryEvents) {
            boolean startNotAfterDate = event.start <= date;
            boolean endInAFutureDate = event.end > date;
            if (startNotAfterDate && endInAFutureDate) {
                calendarEventApiModels.add(event);
            }
        }
        return calendarEventApiModels;
    }

    /**
     * Opens an event the user has selected. A multi-day manual block gets a choice between freeing
     * the whole range and freeing from the tapped day onward. Any other event type, or any
     * selection made from the overlap modal, loads details from the server instead.
     */
    public void handleDateWithinEvent(final CalendarEventApiModel eventFinal, final CalendarDateData data, final long daySelected, final View view,
                                      boolean overlapModal, boolean updateToTextRangeSelect) {
        final long eventStart = eventFinal.start;
        final long eventEnd = eventFinal.end;
        List<Long> ids = new ArrayList<>();
        ids.add(eventFinal.id);
        if (eventFinal.context.type == CalendarEventType.MANUAL_BLOCKED && !overlapModal) {
            // A block lasting at most DAY_IN_SECONDS has only one day to choose, so the range
            // selector is skipped and the whole block is offered at once.
            if (updateToTextRangeSelect || eventEnd <= eventStart + CalendarEventApiTimeReasoner.DAY_IN_SECONDS) {
                promptMakeRangeAvailable(eventStart, eventEnd, eventFinal, view);
            } else {
                tracking.trackManualBlockSelection(eventFinal.id);
                final Runnable onSelect = new Runnable() {
                    @Override
                    public void run() {
                        promptMakeRangeAvailable(eventStart, eventEnd, eventFinal, view);
                    }
                };
                // The "from this day" option makes the tapped day the start of a make-available
                // event; the next tap picks its end.
                final Runnable deselect = new Runnable() {
                    @Override
                    public void run() {
                        startMakeAvailableFromDate(daySelected, data, eventFinal, view);
                        // When the block ends no more than one day after the tapped day, there is
                        // no end left to choose, so the CTA opens at once and ends at the block's
                        // end. Its startDate comes from startMakeAvailableFromDate, just above.
                        if (eventEnd <= daySelected + CalendarEventApiTimeReasoner.DAY_IN_SECONDS) {
                            // Event times are in seconds, and Date takes milliseconds, so the
                            // value is multiplied by 1000; the cell maps stay empty because the
                            // date is used only for its time.
                            final CalendarDateData endDate = new CalendarDateData(new Date(eventEnd * 1000L), Collections.emptyMap(), Collections.emptyMap());
                            showRangeConfirmationCta(
                                    inFlightEvent.startDate,
                                    endDate,
                                    CalendarEventType.LOCAL_MAKE_AVAILABLE,
                                    view,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    },
                                    eventFinal);
                        } else {
                            // Otherwise a tooltip above the tapped day asks for an end date.
                            views.addTooltipAboveDate(view);
                        }
                    }
                };
                views.setupRangeSelect(daySelected, eventStart, eventEnd, onSelect, deselect, view, eventFinal);
            }
        } else {
            // The ids list carries only this event's id; the detail handler fills the booking
            // modal when the response arrives.
            views.hideAllModals();
            vrsClient.getCalendarEventDetail(ids,
                    new CalendarDetailResponseHandler(calendarActivity, this, views, eventFinal.context.type, tracking));
        }
    }

    private void completeBlockDates(CalendarDateData date, View view) {
        Log.d(TAG, "completeBlockDates: ");
        // Nothing happens on an invalid end date, and the in-flight start stays selected so the
        // user can tap another day.
        if (isValidBlockDates(date)) {
            Log.d(TAG, "onClick: showCta " + date);
            showRangeConfirmationCta(inFlightEvent.getDate(), date, inFlightEvent.getType(), view);
        } else {
            Log.d(TAG, "onClick: invalid date outside target event");
        }
    }

    private void startBlockDates(CalendarDateData date, View view) {
        views.addTooltipAboveDate(view);
        // A zero-length event, with start equal to end, marks a selection that has only its start
        // day so far.
        CalendarEventApiModel newEvent = createEventModel(date.getTimeInSeconds(), date.getTimeInSeconds(), CalendarEventType.LOCAL_BLOCK_DATES);
        Log.d(TAG, "startBlockDates: add this event: " + newEvent + " s " + CalendarHelper.toUtcString(newEvent.start) + " e " + CalendarHelper.toUtcString(newEvent.end) + " with data " + date);
        inFlightEvent.setStartEvent(newEvent, date);
        // The preview posts primaryEvents unchanged, and the new event is held only in
        // inFlightEvent.
        updateLater(primaryEvents);
    }

    /**
     * The list is captured when posted, but secondaryEvents and lastUpdatedSeconds are read when
     * the runnable runs, so values set in between are used.
     */
    private void updateLater(final List<CalendarEventApiModel> calendars) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: update calendar api model");
                calendarActivity.updateFromApiModels(new CalendarApiModel(calendars, secondaryEvents, lastUpdatedSeconds));
            }
        });
    }

    /**
     * Handle the back press of the calendar, depending on whether a confirmation modal, tooltip or any other modal
     * is shown. Return boolean to determine if the event should be consumed or if the event should keep
     * propagating to act as the app back press.
     * @return boolean to determine if the event should be consumed (true or false for event propagation)
     */
    public boolean onBackPressed() {
        // An in-flight selection takes priority: back cancels it and is consumed, and only then do
        // the views decide whether to consume it.
        final InFlightEvent event = getInFlightEvent();
        if (event.eventInFlight()) {
            cancelInFlightAndDialogs();
            return true;
        } else {
            return views.onBackPressed();
        }
    }

    /**
     * Offers to free a whole block. Each primary event with exactly this start and end becomes the
     * preview, through createEvent, and the context of the CTA. If none matches, only the range
     * modal and mask are hidden.
     */
    private void promptMakeRangeAvailable(final long start, final long end, final CalendarEventApiModel originalEventSelected, final View view) {
        Log.d(TAG, "promptMakeRangeAvailable: ");
        for (CalendarEventApiModel event : primaryEvents) {
            if (event.start == start && event.end == end) {
                inFlightEvent.setOriginalEventSelected(originalEventSelected);
                final CalendarDateData startDate = new CalendarDateData(new Date(start * 1000L),
                        Collections.emptyMap(), Collections.emptyMap());
                final CalendarDateData endDate = new CalendarDateData(new Date(end * 1000L),
                        Collections.emptyMap(), Collections.emptyMap());
                // createEvent splits or hides the overlapping events in the preview and records
                // them, so a later undo can restore the calendar.
                createEvent(
                        startDate,
                        endDate,
                        CalendarEventType.LOCAL_MAKE_AVAILABLE,
                        view);
                // The pre-expand runnable is empty because createEvent has already drawn the
                // preview.
                showRangeConfirmationCta(
                        startDate,
                        endDate,
                        CalendarEventType.LOCAL_MAKE_AVAILABLE,
                        view,
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        },
                        event);
            }
        }
        views.hideDateRangeSelectModal();
        views.hideMask();
    }

    /**
     * Hide all modals in the view controller.
     */
    public void hideAllModals() {
        views.hideAllModals();
    }

    /**
     * The range selector and mask are hidden before the new start is shown, so only the tooltip or
     * CTA stays on screen.
     */
    private void startMakeAvailableFromDate(final long daySeconds, final CalendarDateData data, CalendarEventApiModel originalEventSelected, final View dayOfEventView) {
        Log.d(TAG, "selectPartOfEvent: selected " + originalEventSelected);
        views.hideDateRangeSelectModal();
        views.hideMask();
        CalendarEventApiModel newEvent = createEventModel(daySeconds, daySeconds, CalendarEventType.LOCAL_MAKE_AVAILABLE);
        inFlightEvent.setStartEvent(newEvent, data);
        inFlightEvent.setOriginalEventSelected(originalEventSelected);
        // Unlike startBlockDates, this preview adds the zero-length start event to the copied
        // list.
        List<CalendarEventApiModel> output = new ArrayList<>(primaryEvents);
        output.add(newEvent);
        updateLater(output);
    }

    /**
     * For block dates, the preview built by createEvent is drawn only when the CTA runs its
     * pre-expand step, and the CTA has no original event.
     */
    private void showRangeConfirmationCta(final CalendarDateData startDate, final CalendarDateData endDate, final CalendarEventType type, final View view) {
        showRangeConfirmationCta(startDate, endDate, type, view, new Runnable() {
            @Override
            public void run() {
                createEvent(startDate, endDate, type, view);
            }
        }, null);
    }

    /**
     * For make-available ranges, the pre-expand step only replaces the in-flight event with the
     * full range and reposts primaryEvents, without splitting existing blocks.
     */
    private void showRangeConfirmationCtaWithoutCreatingEvent(final CalendarDateData startDate, final CalendarDateData endDate, final CalendarEventType type, final View view) {
        showRangeConfirmationCta(startDate, endDate, type, view, new Runnable() {
            @Override
            public void run() {
                CalendarEventApiModel newEvent = createEventModel(startDate.getTimeInSeconds(), endDate.getTimeInSeconds(), type);
                inFlightEvent.setStartEvent(newEvent, startDate);
                updateLater(primaryEvents);
            }
        }, inFlightEvent.getOriginalEventSelected());
    }

    /**
     * Shows the confirm or cancel CTA for a start and end date and makes the in-flight event span
     * that range. Cancel undoes the preview, and confirm marks a request as sending and posts it.
     * Both runnables check sendingRequest, so repeated taps during a request do nothing.
     */
    private void showRangeConfirmationCta(
            final CalendarDateData startDate,
            final CalendarDateData endDate,
            final CalendarEventType type,
            final View view,
            final Runnable preExpandOperation,
            final CalendarEventApiModel originalEvent) {
        Log.d(TAG, "showRangeConfirmationCta: ");
        views.hideToolTip();
        Runnable cancel = new Runnable() {
            @Override
            public void run() {
                if (!sendingRequest) {
                    Log.d(TAG, "run: cancel cta");
                    undoInFlightEvent();
                } else {
                    Log.d(TAG, "run: cannot run cancel sending a request now");
                }
            }
        };
        Runnable confirm = new Runnable() {
            @Override
            public void run() {
                if (!sendingRequest) {
                    // The flag is set before the request is built, so a second confirm tap fails
                    // the check above.
                    sendingRequest = true;
                    // The event type picks the status sent: a block is sent as MANUAL, and a
                    // make-available range as AVAILABLE.
                    if (type == CalendarEventType.LOCAL_BLOCK_DATES) {
                        sendCalendarEventRequest(CalendarEventApiRequest.AvailabilityStatusApiModel.MANUAL, startDate, endDate);
                    } else if (type == CalendarEventType.LOCAL_MAKE_AVAILABLE) {
                        sendCalendarEventRequest(CalendarEventApiRequest.AvailabilityStatusApiModel.AVAILABLE, startDate, endDate);
                    }
                }
            }
        };
        // setStartEvent also adds this model to eventsToRemove, so an undo takes the full-range
        // event out of the shown list.
        final CalendarEventApiModel newEvent = createEventModel(startDate.getTimeInSeconds(), endDate.getTimeInSeconds(), type);
        inFlightEvent.setStartEvent(newEvent, startDate);
        views.showRangeConfirmationCta(this, startDate, endDate, type, cancel, confirm, view, preExpandOperation, tracking, originalEvent);
    }

    private boolean isValidBlockDates(CalendarDateData dateData) {
        return isValidBlockDates(dateData, true);
    }

    /**
     * Checks the days strictly between the in-flight start and the tapped date for overlaps in
     * both event lists. With a start S, a day length D and a tap at S+3D, the checked window is
     * S+D to S+2D when includeLastDay is true, and S+D to S+3D when it is false.
     */
    public boolean isValidBlockDates(CalendarDateData dateData, boolean includeLastDay) {
        final long day = CalendarEventApiTimeReasoner.DAY_IN_SECONDS;
        final long startSeconds = day + inFlightEvent.getDate().getTimeInSeconds();
        final long endSeconds = dateData.getTimeInSeconds() - (includeLastDay ? day : 0L);
        boolean available = CalendarEventApiTimeReasoner.noOverlappingEvents(primaryEvents, startSeconds, endSeconds);
        boolean secondaryAvailable = CalendarEventApiTimeReasoner.noOverlappingSecondaryEvents(secondaryEvents, startSeconds, endSeconds);
        // The tap must also be later than the start, and the in-flight type must be
        // LOCAL_BLOCK_DATES; make-available selections always fail this check.
        boolean afterStartDate = dateData.getTimeInSeconds() > inFlightEvent.getTime();
        boolean isBlockDates = inFlightEvent.getType() == CalendarEventType.LOCAL_BLOCK_DATES;
        return afterStartDate && isBlockDates && available && secondaryAvailable;
    }

    /**
     * Rebuilds the preview from the primary events: events split off during preview are added
     * back, models created for the preview are removed (List.remove drops the first equal
     * element), and the in-flight state is cleared.
     */
    private void undoInFlightEvent() {
        List<CalendarEventApiModel> output = new ArrayList<>(primaryEvents);
        for (CalendarEventApiModel eventApiModelToAdd : inFlightEvent.eventsToAddBack) {
            output.add(eventApiModelToAdd);
        }
        for (CalendarEventApiModel eventApiModelToRemove : inFlightEvent.eventsToRemove) {
            output.remove(eventApiModelToRemove);
        }
        inFlightEvent.clear();
        updateLater(output);
    }

    /**
     * Clears the selection state and the tooltip without posting a calendar update.
     */
    public void reset() {
        views.hideToolTip();
        inFlightEvent.clear();
    }

    /**
     * Builds a preview in which the new event replaces what it overlaps. Old events inside its
     * range are hidden, and events that straddle an edge are cut into left and right pieces. Every
     * piece made here is recorded in eventsToRemove, and every hidden old event of non-zero length
     * in eventsToAddBack, for undoInFlightEvent.
     */
    private void createEvent(CalendarDateData startDate, CalendarDateData endDate, CalendarEventType type, View view) {
        final List<CalendarEventApiModel> output = new ArrayList<>(primaryEvents);
        // revert back first with old available events
        for (CalendarEventApiModel eventApiModelToAdd : inFlightEvent.eventsToAddBack) {
            output.add(eventApiModelToAdd);
        }
        // Pieces left from an earlier preview are forgotten here, because each call rebuilds the
        // output from primaryEvents.
        inFlightEvent.eventsToRemove.clear();

        final CalendarEventApiModel newEvent = createEventModel(startDate.getTimeInSeconds(), endDate.getTimeInSeconds(), type);
        inFlightEvent.setStartEvent(newEvent, startDate);
        output.add(newEvent);

        for (CalendarEventApiModel oldEvent : primaryEvents) {
            boolean remove = false;
            // An old event that lies fully inside the new range is hidden. For example, 200–300
            // inside a new 100–400.
            if (oldEvent.start >= newEvent.start && oldEvent.end <= newEvent.end) {
                remove = true;
            }

            // An old event that starts before the new range and runs into it keeps a left piece.
            // For example, old 100–500 with new 200–300 gives 100–200.
            if (oldEvent.start < newEvent.start && oldEvent.end > newEvent.start) {
                CalendarEventApiModel left = createEventModel(oldEvent.start, newEvent.start, oldEvent.context.type);
                output.add(left);
                inFlightEvent.eventsToRemove.add(left);
                remove = true;
            }

            // The same old event also keeps a right piece when it runs past the new end. Old
            // 100–500 with new 200–300 gives 300–500, so one event can produce two pieces.
            if (oldEvent.start < newEvent.end && oldEvent.end > newEvent.end) {
                CalendarEventApiModel right = createEventModel(newEvent.end, oldEvent.end, oldEvent.context.type);
                output.add(right);
                inFlightEvent.eventsToRemove.add(right);
                remove = true;
            }
            if (remove) {
                output.remove(oldEvent);
                // Zero-length events, such as an earlier unconfirmed start, are not kept for
                // restoring.
                if (oldEvent.start != oldEvent.end) {
                    inFlightEvent.eventsToAddBack.add(oldEvent);
                }
            }
        }
        updateLater(output);
    }

    /**
     * Local models carry id 0 and parent id 0; their data field is null.
     */
    private CalendarEventApiModel createEventModel(long startDate, long endDate, CalendarEventType type) {
        long parentId = 0;
        long id = 0;
        CalendarEventApiModel.CalendarEventContextApiModel context = new CalendarEventApiModel.CalendarEventContextApiModel(type, parentId);
        return new CalendarEventApiModel(id, startDate, endDate, context, null, 0L);
    }

    /**
     * Send a setCalendarEvent request with an availability status and start and end calendar dates.
     * @param status is the status of the event: available or manual
     * @param startDate is the start date data for the event
     * @param endDate is the end date data for the event
     */
    private void sendCalendarEventRequest(CalendarEventApiRequest.AvailabilityStatusApiModel status, CalendarDateData startDate, CalendarDateData endDate) {
        // Without a rental id no request is sent; the flag is reset so that cancel and confirm
        // work again.
        Long rentalId = calendarActivity.getRentalUnitId();
        if (rentalId != null) {
            long startDateTimeSeconds = startDate.getTimeInSeconds();
            long endDateTimeSeconds = endDate.getTimeInSeconds();
            CalendarEventApiRequest requestModel = new CalendarEventApiRequest(startDateTimeSeconds, endDateTimeSeconds, status);
            vrsClient.setCalendarEvent(rentalId, requestModel, new SetCalendarEventResponseHandler(this, calendarActivity));
        } else {
            sendingRequest = false;
        }
    }

    public InFlightEvent getInFlightEvent() {
        return inFlightEvent;
    }

    public boolean isSendingRequest() {
        return sendingRequest;
    }

    public CalendarViews getViews() {
        return views;
    }

    /**
     * Class for in flight event.
     */
    public static class InFlightEvent {
        /**
         * Events hidden or split by the current preview, which undo adds back to the shown list.
         */
        private List<CalendarEventApiModel> eventsToAddBack = new ArrayList<>();
        /**
         * Models this controller created for the preview, which undo removes; setStartEvent adds
         * to this list on every call.
         */
        private List<CalendarEventApiModel> eventsToRemove = new ArrayList<>();
        private CalendarEventApiModel newEvent;
        private CalendarEventApiModel originalEventSelected;
        private CalendarDateData startDate;

        /**
         * Dereferences newEvent, so it is only meaningful while an event is in flight; it is true
         * once the end differs from the start.
         */
        public boolean isEventPendingConfirmation() {
            return newEvent.start != newEvent.end;
        }

        /**
         * The single test for whether a selection is in progress; clear() resets it.
         */
        public boolean eventInFlight() {
            return newEvent != null;
        }

        void clear() {
            newEvent = null;
            startDate = null;
            eventsToAddBack.clear();
            eventsToRemove.clear();
            originalEventSelected = null;
        }

        void setOriginalEventSelected(CalendarEventApiModel originalEventSelected) {
            this.originalEventSelected = originalEventSelected;
        }

        /**
         * The previous newEvent is not removed from eventsToRemove, so repeated calls build up
         * entries that a later undo removes from the shown list.
         */
        void setStartEvent(CalendarEventApiModel event, CalendarDateData startDate) {
            eventsToRemove.add(event);
            newEvent = event;
            this.startDate = startDate;
        }

        public CalendarEventType getType() {
            // Returns UNKNOWN when nothing is in flight or the type is missing, so callers can
            // compare types without a null check.
            return newEvent != null && newEvent.context != null && newEvent.context.type != null ? newEvent.context.type : CalendarEventType.UNKNOWN;
        }

        /**
         * getTime and getTimeEnd dereference newEvent and need an event in flight.
         */
        public long getTime() {
            return newEvent.start;
        }

        public long getTimeEnd() {
            return newEvent.end;
        }

        public CalendarDateData getDate() {
            return startDate;
        }

        public CalendarEventApiModel getNewEvent() {
            return newEvent;
        }

        public CalendarEventApiModel getOriginalEventSelected() {
            return originalEventSelected;
        }

        @Override
        public String toString() {
            // Needs startDate to be set, which holds whenever setStartEvent has run since the last
            // clear().
            return CalendarHelper.toUtcString(getDate().getDate()) + " type " + getType();
        }
    }

    /**
     * Handle the response of the set calendar event request.
     * Has a onSuccess and onFailure implementation.
     */
    private static class SetCalendarEventResponseHandler extends ActivityResponseHandler<CalendarActivity, Void> {
        /**
         * A weak reference, so a pending request does not keep the controller alive; callbacks
         * stop quietly once it has been collected.
         */
        private final WeakReference<CalendarEventUpdateController> controllerRef;

        SetCalendarEventResponseHandler(CalendarEventUpdateController controller, CalendarActivity calendarActivity) {
            super(calendarActivity);
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onSuccess(Void response, CalendarActivity context) {
            final CalendarEventUpdateController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            controllerRef.get().getViews().successCalendarEventResponse();
            // The success view is built from the primary events as they were before the preview; a
            // make-available start model is removed in case it is among them. refreshData then
            // reloads the calendar.
            final List<CalendarEventApiModel> calendarNoInFlightEvent = new ArrayList<>(controller.primaryEvents);
            if (controller.inFlightEvent.getType() == CalendarEventType.LOCAL_MAKE_AVAILABLE) {
                calendarNoInFlightEvent.remove(controller.inFlightEvent.newEvent);
            }
            controller.inFlightEvent.clear();
            context.updateFromApiModels(new CalendarApiModel(calendarNoInFlightEvent, controller.secondaryEvents, controller.lastUpdatedSeconds));
            context.refreshData();
            // Cleared last, so taps are still ignored while the local update and refresh are being
            // started.
            controller.sendingRequest = false;
        }

        @Override
        public void onFailure(Throwable error, CalendarActivity context) {
            final CalendarEventUpdateController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            controllerRef.get().getViews().failCalendarEventResponse();
            // On failure only the flag is reset; the in-flight selection and its preview stay, so
            // the user can confirm again or cancel.
            controller.sendingRequest = false;
        }
    }

    /**
     * Handle the updating of the bookings detail modal from a detail api response.
     */
    static class CalendarDetailResponseHandler extends ActivityResponseHandler<CalendarActivity, List<CalendarDetailApiModel>> {
        /**
         * Views and tracking are held strongly; the controller is referenced only to check that it
         * still exists.
         */
        private final WeakReference<CalendarEventUpdateController> controllerRef;
        private final CalendarViews views;
        private final CalendarEventType calType;
        private final CalendarTracking tracking;

        CalendarDetailResponseHandler(CalendarActivity calendarActivity, CalendarEventUpdateController controller, CalendarViews views, CalendarEventType type, CalendarTracking calendarTracking) {
            super(calendarActivity);
            this.controllerRef = new WeakReference<>(controller);
            this.views = views;
            this.calType = type;
            this.tracking = calendarTracking;
        }

        @Override
        public void onSuccess(final List<CalendarDetailApiModel> response, final CalendarActivity context) {
            Log.d(TAG, "success CalendarDetail");
            CalendarEventUpdateController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            // An empty response logs an error and returns without calling either the success or
            // the failure view method.
            if (response.isEmpty()) {
                Log.e(TAG, "onSuccess: No calendars");
                return;
            }
            // Only the first detail is shown and tracked, even though the request may return
            // several.
            views.successCalendarDetailResponse();
            views.showBookingDetailModal(response.get(0), calType);
            tracking.impressionEventDetails(response.get(0));
        }

        @Override
        public void onFailure(Throwable error, final CalendarActivity context) {
            Log.d(TAG, "failed CalendarDetail");
            CalendarEventUpdateController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            views.failCalendarDetailResponse();
        }
    }
}
