/*
 * Drives the calendar screen's overlay UI: a bottom call-to-action panel for blocking or clearing
 * a date range, a modal for choosing part or all of an event, an overlap modal listing two events
 * on one day, a booking detail modal, a tooltip over a tapped day, and the dimming masks behind
 * them. The constructor looks up every view once from the activity and wires the mask taps.
 * Callers then invoke the show and setup methods, and the activity reports request outcomes back
 * through the success and fail methods. Visibility is tracked in boolean flags that animation
 * listeners flip, and notShowingAnything and onBackPressed read those flags to decide whether
 * anything is open. Each tappable view gets its tracking category, action and label through
 * TrackedViewHelper as it is configured.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.fendario.android.vr.owner.ui.calendar.CalendarTracking;
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarEventUpdateController;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarTypeDecider;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.fendario.android.vr.owner.utils.AnimUtils;
import com.fendario.android.vr.owner.utils.CalendarHelper;
import com.fendario.android.vr.owner.utils.DateTimeFormat;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("SameParameterValue")
public class CalendarViews {

    private static final String TAG = CalendarViews.class.getSimpleName();
    private final CalendarActivity calendarActivity;
    private final Localizer localizer;
    private final RecyclerView calendarView;
    private final Button blockDatesButton;
    private final View modalMask;
    private final View ctaBackground;
    private final TextView dateRangeView;
    private final RelativeLayout ctaFrame;
    private final AHBottomNavigation bottomNavigation;
    private final View dateRangeSelectModal;
    private final View overlapModal;
    private final Button cancelButton;
    private EventDetailModal eventDetailModal;
    private final TextView tooltip;
    private RecyclerView.OnScrollListener tooltipListener;
    private final ProgressBar progressBar;
    /**
     * Set true once the overlap modal starts scaling in, and false as soon as its scale-out
     * animation starts, so its row listeners ignore taps while it is closing.
     */
    private boolean overlapModalDisplayed;
    /**
     * True only between the end of the date range modal's slide-up animation and the start of its
     * slide-down. Its row listeners and hideDateRangeSelectModal both check it, so a tap or a hide
     * request during the slide-in is ignored.
     */
    private boolean modalAcceptingInput = false;
    /**
     * Raised by EventDetailModal.show and dropped when its scale-out begins or when a detail
     * request fails. While it is true, the date range modal's rows ignore taps.
     */
    private boolean eventDetailModalDisplayed;
    /**
     * True from showRangeConfirmationCta until hideCta, and one of the conditions
     * notShowingAnything checks.
     */
    private boolean ctaDisplayed;
    /**
     * Records whether this class faded the modal mask in, which decides whether hideMask fades it
     * out or just makes it invisible.
     */
    private boolean modalMaskDisplayed;
    /**
     * Holds the scroll applied to bring the CTA's tapped day into view, so hideCta can undo it;
     * null when nothing is scrolled.
     */
    private ScrollToShowModal scrollInfo;
    /**
     * Shared no-op callback, used as the default cancel hook and by hideCta and cancelAllAction
     * when a caller has nothing to run after the slide-out.
     */
    private final Runnable doNothing = new Runnable() {
        @Override
        public void run() {
            // Yes, this is intentionally empty.
        }
    };

    /**
     * Every view is looked up from the activity's layout here, so the activity's content view must
     * already be set before construction, or the first nested findViewById call fails on a null
     * view.
     */
    public CalendarViews(final CalendarActivity calendarActivity, final Localizer localizer) {
        this.calendarActivity = calendarActivity;
        this.localizer = localizer;

        this.modalMask = this.calendarActivity.findViewById(R.id.modal_mask);
        this.dateRangeSelectModal = this.calendarActivity.findViewById(R.id.date_range_select_modal);
        ((TextView) dateRangeSelectModal.findViewById(R.id.modal_header_what_do)).setText(localizer.localize(R.string.calendar_what_to_do));

        final View bookingDetailsModal = this.calendarActivity.findViewById(R.id.booking_details_modal);
        // The booking detail layout is wrapped in a helper that caches its child views and sets
        // their fixed localized labels once.
        this.eventDetailModal = new EventDetailModal(bookingDetailsModal);

        this.overlapModal = this.calendarActivity.findViewById(R.id.overlap_booking_modal);

        this.ctaFrame = this.calendarActivity.findViewById(R.id.block_dates_layout);
        this.ctaBackground = this.calendarActivity.findViewById(R.id.cta_mask);
        this.cancelButton = this.calendarActivity.findViewById(R.id.block_dates_cancel_button);
        this.bottomNavigation = this.calendarActivity.findViewById(R.id.bottom_navigation);
        this.dateRangeView = this.calendarActivity.findViewById(R.id.block_dates_range);
        this.blockDatesButton = this.calendarActivity.findViewById(R.id.block_dates_button);

        this.tooltip = calendarActivity.findViewById(R.id.tooltip);
        this.tooltip.setText(localizer.localize(R.string.calendar_select_end_date));

        this.progressBar = calendarActivity.findViewById(R.id.progress_bar);

        // Tapping the dimmed mask closes every modal at once and brings the bottom navigation
        // back. It then tells the owner through the cancel hook that an in-progress selection was
        // abandoned.
        this.modalMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.d(TAG, "onClick: click modal mask");
                hideDateRangeSelectModal();
                hideBookingDetailModal();
                hideOverlapModal();
                hideMask();
                bottomNavigation.restoreBottomNavigation(true);
                onCancelInFlightEventByClickingMask.run();
            }
        });
        // Tapping the area outside the CTA panel runs the cancel hook first, then slides the panel
        // away, which also hides any open modal.
        calendarActivity.findViewById(R.id.cta_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.d(TAG, "onClick: click outside cta");
                onCancelInFlightEventByClickingMask.run();
                hideCta();
            }
        });
        // The date range modal starts gone, so the first toggle sees it as not visible and shows
        // it.
        this.dateRangeSelectModal.setVisibility(View.GONE);
        ContextCompat.getDrawable(calendarActivity, R.drawable.cal_modal_background);
        // The CTA panel starts 500 pixels below its resting place, so showRangeConfirmationCta can
        // slide it up to a translation of zero.
        this.ctaFrame.setTranslationY(500);
        this.calendarView = this.calendarActivity.findViewById(R.id.conv_cal_recyclerview);
    }

    /**
     * Replaces the callback run when either mask is tapped; until this is called, the callback
     * does nothing.
     */
    public void setOnCancelInFlightEventByClickingMask(final Runnable onCancelInFlightEventByClickingMask) {
        this.onCancelInFlightEventByClickingMask = onCancelInFlightEventByClickingMask;
    }

    /**
     * Starts as doNothing so the mask listeners can call run() before any hook has been set.
     */
    private Runnable onCancelInFlightEventByClickingMask = doNothing;

    @SuppressWarnings("unused")
    public void cancelAllAction() {
        cancelAllAction(doNothing);
    }

    /**
     * Slides the CTA down, hides the tooltip and fades the mask. The given runnable runs only when
     * the CTA's slide-out animation ends, not right away.
     */
    void cancelAllAction(final Runnable runnable) {
        hideCta(runnable);
        hideToolTip();
        hideMask();
    }

    /**
     * Configures and slides in the bottom CTA for the range from start to end. A type of
     * LOCAL_BLOCK_DATES makes it a block action, and any other type makes it a clear action for
     * the existing event. The confirm button runs onBlock and Cancel runs onCancel after the
     * slide-out. afterAnimation runs once the panel is in place, followed by a scroll that keeps
     * view visible above the panel.
     */
    public void showRangeConfirmationCta(final CalendarEventUpdateController controller,
                                         final CalendarDateData start, final CalendarDateData end,
                                         final CalendarEventType type, final Runnable onCancel,
                                         final Runnable onBlock, final View view, final Runnable afterAnimation, final CalendarTracking tracking,
                                         final CalendarEventApiModel event) {
        Log.d(TAG, "showRangeConfirmationCta: ");

        // Any tooltip left from the start-date tap is removed before the panel appears.
        hideToolTip();


        // Records an impression of the CTA, keyed by the date range for blocking and by the event
        // id for clearing, so event must be present in the clearing case.
        if (type == CalendarEventType.LOCAL_BLOCK_DATES) {
            tracking.impressionBlockDatesCta(start, end);
        } else {
            tracking.impressionUnblockDatesCta(event.id);
        }

        this.cancelButton.setText(this.localizer.localize(Translation.GENERIC_CANCEL));
        // The listener is replaced on every call, so it always captures the latest onCancel, type
        // and event.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // cancelAllAction hands onCancel to hideCta, so it runs at the end of the
                // slide-out rather than immediately.
                cancelAllAction(onCancel);
                if (type == CalendarEventType.LOCAL_BLOCK_DATES) {
                    TrackedViewHelper.INSTANCE.setTrackingCategory(cancelButton, R.string.ga_calendar_blockdate);
                    setTrackedButtonLabel(CalendarViews.this.cancelButton, "");
                } else {
                    TrackedViewHelper.INSTANCE.setTrackingCategory(cancelButton, R.string.ga_calendar_unblockdate);
                    // For a clear action with no event the tracking label is empty; otherwise it
                    // is the event id.
                    if (event == null) {
                        setTrackedButtonLabel(CalendarViews.this.cancelButton, "");
                    } else {
                        setTrackedButtonLabel(CalendarViews.this.cancelButton, event.id);
                    }
                }
            }
        });

        // The range text is built from the start and end times in seconds.
        dateRangeView.setText(CalendarHelper.formatStayDatesCurrentYear(start.getTimeInSeconds(), end.getTimeInSeconds(), localizer));
        // After onBlock runs, the controller is asked whether a request is in flight. If one is,
        // the tap stops there; otherwise the progress bar shows and the button turns to the grey
        // outline until a response method resets it.
        this.blockDatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBlock.run();
                if (controller.isSendingRequest()) return;
                progressBar.setVisibility(View.VISIBLE);
                blockDatesButton.setBackground(ContextCompat.getDrawable(calendarActivity, R.drawable.ic_buttonoutlinegrey));
            }
        });
        // The button is reset to filled green each time the panel opens, clearing any grey busy
        // state left from an earlier request.
        this.blockDatesButton.setBackground(ContextCompat.getDrawable(calendarActivity, R.drawable.ic_buttonfilledgreen));
        // The block and clear actions differ only in text and tracking. Block labels the button
        // with the tracking date range label; clear labels it with the event id as text, or with
        // an empty label when there is no event.
        if (type == CalendarEventType.LOCAL_BLOCK_DATES) {
            this.blockDatesButton.setText(this.localizer.localize(Translation.CALENDAR_BLOCK_DATES));
            String dateRangeLabel = tracking.getDateRangeLabel(start, end);
            TrackedViewHelper.INSTANCE.setTrackingCategory(blockDatesButton, R.string.ga_calendar_blockdate);
            TrackedViewHelper.INSTANCE.setTrackingAction(blockDatesButton, R.string.ga_calendar_save);
            setTrackedButtonLabel(blockDatesButton, dateRangeLabel);
        } else {
            this.blockDatesButton.setText(this.localizer.localize(Translation.CALENDAR_CLEAR_BLOCKED_DATES));
            TrackedViewHelper.INSTANCE.setTrackingCategory(blockDatesButton, R.string.ga_calendar_unblockdate);
            TrackedViewHelper.INSTANCE.setTrackingAction(blockDatesButton, R.string.ga_calendar_clear);
            if (event == null) {
                setTrackedButtonLabel(blockDatesButton, "");
            } else {
                setTrackedButtonLabel(blockDatesButton, String.valueOf(event.id));
            }
        }
        // The mask behind the panel is shown at once, without a fade, so taps outside the CTA
        // reach its listener.
        this.ctaBackground.setVisibility(View.VISIBLE);
        this.ctaFrame.setVisibility(View.VISIBLE);

        // Built here, but the animator runs it only when the slide-in finishes.
        final Runnable endAction = new Runnable() {
            @Override
            public void run() {
                afterAnimation.run();
                // Scroll only once the CTA has finished sliding in.
                scrollInfo = new ScrollToShowModal(calendarView, ctaFrame, view);
                scrollInfo.scroll();
            }
        };
        // Animates from the current translation up to zero: from 500 pixels on first use, or from
        // the panel height after a hide.
        ctaFrame.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).withEndAction(endAction);
        // The bottom navigation is removed while the panel is up, and hideCta makes it visible
        // again.
        this.ctaDisplayed = true;
        bottomNavigation.setVisibility(View.GONE);
    }

    private void hideCta() {
        hideCta(doNothing);
    }

    /**
     * Slides the panel down by its own height and runs runnable when that finishes. The mask,
     * navigation, flag, scroll and modals are all reset immediately, without waiting for the
     * animation.
     */
    private void hideCta(final Runnable runnable) {
        ctaFrame.animate()
                .translationY(ctaFrame.getHeight())
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(runnable);
        ctaBackground.setVisibility(View.GONE);
        bottomNavigation.setVisibility(View.VISIBLE);
        this.ctaDisplayed = false;
        unScroll();
        hideAllModals();
    }

    /**
     * Reverts the CTA scroll at most once, because scrollInfo is cleared after use.
     */
    private void unScroll() {
        if (scrollInfo != null) {
            scrollInfo.unscroll();
            scrollInfo = null;
        }
    }

    /**
     * Chooses by current visibility; on first use the modal is GONE, so it is shown.
     */
    private void toggleDateRangeSelectModal() {
        if (dateRangeSelectModal.getVisibility() == View.VISIBLE) {
            hideDateRangeSelectModal();
        } else {
            showDateRangeSelectModal();
        }
    }

    /**
     * Places the tooltip above the tapped day view and tints that day. The day's screen x,
     * compared with its own width, picks one of three callout shapes: left-pointing when x is less
     * than one cell width, right-pointing at six widths or more, and centered otherwise.
     */
    public void addTooltipAboveDate(final View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left;
        if (location[0] < view.getWidth()) {
            tooltip.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_callout_up_left));
            // Left-edge example: a tooltip width of 250 and a cell width of 100 give left = 50 -
            // 50 = 0.
            left = tooltip.getWidth() / 5 - view.getWidth() / 2;
        } else if (location[0] >= view.getWidth() * 6) {
            tooltip.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_callout_up_right));
            // Right-edge example: x 600, tooltip 200 and cell 100 give left = 600 - (50 + 100) =
            // 450, so the tooltip ends at 650, inside the cell.
            left = location[0] - (tooltip.getWidth() / 4 + view.getWidth());
        } else {
            tooltip.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_callout_up));
            // Centered example: x 300, tooltip 200 and cell 100 give left = 300 - (100 - 50) =
            // 250, so the tooltip and the cell both center on 350.
            left = location[0] - (tooltip.getWidth() / 2 - view.getWidth() / 2);
        }
        // Subtracting the tooltip height puts it above the cell, and subtracting the legend
        // divider's screen y offsets the screen coordinate. Example: cell y 900, tooltip height 80
        // and divider y 300 give top = 520.
        int top = location[1] - (tooltip.getHeight() + getPixelsToStartOfRecyclerView());
        tooltip.setX(left);
        tooltip.setY(top);
        tooltip.setVisibility(View.VISIBLE);

        // A single scroll listener is attached on first use and kept. It moves the tooltip by the
        // scroll delta so it stays with the cell; for example, scrolling down 40 pixels lifts it
        // by 40.
        if (tooltipListener == null) {
            tooltipListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    tooltip.setY(tooltip.getY() - dy);
                }
            };
            calendarView.addOnScrollListener(tooltipListener);
        }

        setBackgroundColor(view);
    }

    /**
     * Marks the chosen day with the lightest green in the app palette.
     */
    private static void setBackgroundColor(final View view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.ta_green_lightest));
    }

    public void hideToolTip() {
        tooltip.setVisibility(View.GONE);
    }

    /**
     * Called when a block or clear request succeeds: the spinner goes away and the CTA slides out.
     */
    public void successCalendarEventResponse() {
        progressBar.setVisibility(View.GONE);
        hideCta();
    }

    /**
     * On failure the CTA stays open and the confirm button returns to filled green so it can be
     * tapped again, alongside a generic error toast.
     */
    public void failCalendarEventResponse() {
        blockDatesButton.setBackground(ContextCompat.getDrawable(calendarActivity, R.drawable.ic_buttonfilledgreen));
        progressBar.setVisibility(View.GONE);
        Toast.makeText(calendarActivity, localizer.localize(Translation.ERROR_GENERIC), Toast.LENGTH_LONG).show();
    }

    public void successCalendarDetailResponse() {
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * A failed detail load clears eventDetailModalDisplayed, so notShowingAnything and the range
     * modal's rows no longer treat the detail modal as open.
     */
    public void failCalendarDetailResponse() {
        this.progressBar.setVisibility(View.GONE);
        Toast.makeText(calendarActivity, localizer.localize(Translation.ERROR_GENERIC), Toast.LENGTH_LONG).show();
        eventDetailModalDisplayed = false;
    }

    /**
     * Returns true when it consumed the back press by closing the CTA, tooltip and mask. False
     * tells the caller that nothing was open.
     */
    public boolean onBackPressed() {
        if (notShowingAnything()) {
            return false;
        } else {
            cancelAllAction();
            return true;
        }
    }

    /**
     * Screen y of the legend divider, used as the offset when turning the day's screen y into the
     * tooltip's y.
     */
    private int getPixelsToStartOfRecyclerView() {
        final int[] location = new int[2];
        calendarActivity.findViewById(R.id.calendar_legend_divider).getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Opens the modal that offers either the whole event or the part starting on a given day, or
     * closes it if it is already visible. arrival and departure fill the whole-event line and
     * startingOn fills the part line. event supplies the tracking label, so it must not be null.
     */
    public void setupRangeSelect(final long startingOn, final long arrival, final long departure, final Runnable selectWholeListener,
                                 final Runnable selectPartListener, final View view, final CalendarEventApiModel event) {
        toggleDateRangeSelectModal();
        hideMask();
        View modal = this.calendarActivity.findViewById(R.id.date_range_select_modal);
        View selectWholeLayout = modal.findViewById(R.id.select_whole_layout);
        View selectPartLayout = modal.findViewById(R.id.select_part_layout);
        TrackedViewHelper.INSTANCE.setTrackingLabel(selectWholeLayout, event.id);
        TrackedViewHelper.INSTANCE.setTrackingLabel(selectPartLayout, event.id);
        TextView selectWholeDetail = selectWholeLayout.findViewById(R.id.select_whole_detail);
        TextView selectWholeHeader = selectWholeLayout.findViewById(R.id.select_whole_header);
        TextView selectPartDetail = selectPartLayout.findViewById(R.id.select_part_detail);
        TextView selectPartHeader = selectPartLayout.findViewById(R.id.select_part_header);
        selectPartHeader.setText(this.localizer.localize(R.string.calendar_select_part));
        selectWholeHeader.setText(this.localizer.localize(R.string.calendar_select_whole));
        selectWholeDetail.setText(this.localizer.formatArrivalAndDepartureRange(arrival, departure, true));
        // The part line joins the localized starting-on text and the date of startingOn with a
        // space.
        selectPartDetail.setText(this.localizer.localize(Translation.CALENDAR_STARTING_ON) + " " + this.localizer.formatUTC(startingOn, DateTimeFormat
                .DAY_AND_DATE_NO_YEAR));


        selectWholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Taps count only once the slide-up has finished and while no detail modal is
                // open.
                if (modalAcceptingInput && !eventDetailModalDisplayed) {
                    selectWholeListener.run();
                }
            }
        });

        selectPartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (modalAcceptingInput && !eventDetailModalDisplayed) {
                    // The tooltip is placed above the day before the part listener runs.
                    addTooltipAboveDate(view);
                    selectPartListener.run();
                }
            }
        });
    }

    /**
     * Tooltip visibility is read from the view itself, while the other four conditions are flags.
     */
    public boolean notShowingAnything() {
        return !eventDetailModalDisplayed && !modalAcceptingInput && !overlapModalDisplayed && !ctaDisplayed && tooltip.getVisibility() != View.VISIBLE;
    }

    /**
     * Each hide method checks its own state first, so calling this with nothing open changes
     * nothing visible.
     */
    public void hideAllModals() {
        hideDateRangeSelectModal();
        hideBookingDetailModal();
        hideOverlapModal();
    }

    /**
     * Shows the overlap modal for a day covered by two events, filling one row each for the first
     * two events. With fewer than two events it returns without showing anything, and any events
     * beyond the second are not shown. Tapping a row closes the modal and hands that event, the
     * day and view on to the controller.
     */
    public void showOverlapModal(final CalendarEventUpdateController controller, final List<CalendarEventApiModel> events, final CalendarDateData today,
                                 final long daySelected, final View view, final boolean readOnly) {

        Log.d(TAG, "showOverlapModal: show overlap modal");
        if (events.size() < 2) return;
        // The header shows the date passed as today.
        TextView headerDate = this.overlapModal.findViewById(R.id.modal_header_date);
        headerDate.setText(this.localizer.formatUTC(today.getTimeInSeconds(), DateTimeFormat.DATE_NO_YEAR));
        View firstEventLayout = this.overlapModal.findViewById(R.id.first_event_layout);
        TrackedViewHelper.INSTANCE.setTrackingLabel(firstEventLayout, events.get(0).id);
        View secondEventLayout = this.overlapModal.findViewById(R.id.second_event_layout);
        TrackedViewHelper.INSTANCE.setTrackingLabel(secondEventLayout, events.get(1).id);
        TextView firstHeader = firstEventLayout.findViewById(R.id.first_event_header);
        TextView firstDetail = firstEventLayout.findViewById(R.id.first_event_detail);
        TextView secondEventHeader = secondEventLayout.findViewById(R.id.second_event_header);
        TextView secondEventDetail = secondEventLayout.findViewById(R.id.second_event_detail);
        firstHeader.setText(CalendarTypeDecider.getLabel(this.localizer, events.get(0).context.type));
        firstDetail.setText(this.localizer.formatArrivalAndDepartureRange(events.get(0).start, events.get(0).end, true));
        secondEventHeader.setText(CalendarTypeDecider.getLabel(this.localizer, events.get(1).context.type));
        secondEventDetail.setText(this.localizer.formatArrivalAndDepartureRange(events.get(1).start, events.get(1).end, true));
        firstEventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ignored once the modal has begun closing, which also keeps a second tap from
                // starting the controller again.
                if (!overlapModalDisplayed) return;
                hideOverlapModal();
                controller.handleDateWithinEvent(events.get(0), today, daySelected, view, readOnly, true);
            }
        });
        setTrackedButtonLabel(firstEventLayout, events.get(0).context.type.toString());
        secondEventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!overlapModalDisplayed) return;
                hideOverlapModal();
                controller.handleDateWithinEvent(events.get(1), today, daySelected, view, readOnly, true);
            }
        });
        setTrackedButtonLabel(secondEventLayout, events.get(1).context.type.toString());
        // Scales the modal in and fades in the mask; the displayed flag is raised immediately, not
        // at the end of the animation.
        AnimUtils.scaleInDecel(this.overlapModal);
        showMask();
        overlapModalDisplayed = true;
    }

    /**
     * Both overloads pass a String or long label straight to TrackedViewHelper.
     */
    private static void setTrackedButtonLabel(final View view, final String label) {
        TrackedViewHelper.INSTANCE.setTrackingLabel(view, label);
    }

    private static void setTrackedButtonLabel(final View view, final long eventId) {
        TrackedViewHelper.INSTANCE.setTrackingLabel(view, eventId);
    }

    /**
     * Does nothing unless the modal is displayed. The flag drops as the scale-out starts, and when
     * the animation ends the range modal is hidden as well.
     */
    private void hideOverlapModal() {
        if (!overlapModalDisplayed) return;
        AnimUtils.scaleOutAccel(this.overlapModal, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                overlapModalDisplayed = false;

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                CalendarViews.this.overlapModal.setVisibility(View.INVISIBLE);
                hideDateRangeSelectModal();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
    }

    private void hideBookingDetailModal() {
        this.eventDetailModal.hide();
    }

    /**
     * Fades the mask in and records that it is shown, so that hideMask will fade it back out.
     */
    private void showMask() {
        AnimUtils.fadeInDecel(this.modalMask);
        this.modalMaskDisplayed = true;
    }

    /**
     * Fades the mask out only when this class recorded it as shown; otherwise it is made invisible
     * at once. The flag is cleared when the fade starts, so a second call during the fade takes
     * the direct path.
     */
    public void hideMask() {
        if (this.modalMaskDisplayed) {
            Log.d(TAG, "hideMask: try to hide");
            AnimUtils.fadeOutAccel(this.modalMask, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    Log.d(TAG, "hideMask: start hiding");
                    modalMaskDisplayed = false;

                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    Log.d(TAG, "hideMask: done hide");
                    modalMask.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });
        } else {
            Log.d(TAG, "hideMask: it is already hiding");
            this.modalMask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * As the slide starts, hides the bottom navigation and makes the modal visible, fading in the
     * mask only if it is not already visible. Input is enabled only when the slide ends.
     */
    private void showDateRangeSelectModal() {
        Log.d(TAG, "showDateRangeSelectModal: ");
        AnimUtils.slideUpIn(this.dateRangeSelectModal, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                bottomNavigation.hideBottomNavigation(true);
                dateRangeSelectModal.setVisibility(View.VISIBLE);
                if (CalendarViews.this.modalMask.getVisibility() != View.VISIBLE) {
                    AnimUtils.fadeInDecel(CalendarViews.this.modalMask);
                    CalendarViews.this.modalMaskDisplayed = true;
                }
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                modalAcceptingInput = true;

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
    }

    /**
     * Acts only while input is accepted, so a modal still sliding in or already sliding out is
     * left alone. Input is cut as soon as the slide-down starts, and the navigation comes back
     * when it ends.
     */
    public void hideDateRangeSelectModal() {
        if (modalAcceptingInput) {
            AnimUtils.slideDownOut(this.dateRangeSelectModal, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    modalAcceptingInput = false;
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    CalendarViews.this.dateRangeSelectModal.setVisibility(View.INVISIBLE);
                    bottomNavigation.restoreBottomNavigation(true);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });
        }
    }

    /**
     * Refills the shared detail modal for the given detail and type before showing it, so the mask
     * and scale-in reveal fresh content.
     */
    public void showBookingDetailModal(final CalendarDetailApiModel calendarDetailApiModel, final CalendarEventType type) {
        Log.d(TAG, "showBookingDetailModal: ");
        this.eventDetailModal.setDetailModal(calendarDetailApiModel, type);
        this.eventDetailModal.show();
    }

    /**
     * Wraps one reused booking detail layout: the constructor caches its child views and sets
     * fixed labels, and setDetailModal refills it for each event. show and hide drive its
     * animation and the outer class's flags.
     */
    private class EventDetailModal {

        private final View detailViewModal;

        private View close;

        private TextView datesAndNightsDetail;
        private TextView numGuests;
        private View viewConversation;
        private TextView guestName;
        private TextView guest;
        private TextView guestPaysLabel;
        private TextView guestPaysValue;
        private View guestPaysSep;

        EventDetailModal(final View detailViewModal) {
            this.datesAndNightsDetail = detailViewModal.findViewById(R.id.dates_and_nights_detail);
            this.numGuests = detailViewModal.findViewById(R.id.num_guests);
            this.viewConversation = detailViewModal.findViewById(R.id.view_conversation);
            this.guestName = detailViewModal.findViewById(R.id.guest_name);
            this.guestPaysLabel = detailViewModal.findViewById(R.id.guest_pays_label);
            this.guestPaysLabel.setText(CalendarViews.this.localizer.localize(R.string.calendar_guest_pays));
            this.guestPaysValue = detailViewModal.findViewById(R.id.guest_pays_value);
            guest = detailViewModal.findViewById(R.id.guest);
            guest.setText(CalendarViews.this.localizer.localize(R.string.calendar_guest_label));

            this.guestPaysSep = detailViewModal.findViewById(R.id.guest_pays_sep);
            this.detailViewModal = detailViewModal;

            final TextView closeButton = detailViewModal.findViewById(R.id.close_button);
            closeButton.setText(CalendarViews.this.localizer.localize(R.string.calendar_close));
            final TextView viewConversationButton = detailViewModal.findViewById(R.id.view_conversation_button);
            viewConversationButton.setText(CalendarViews.this.localizer.localize(R.string.calendar_view_conversation));
            this.close = detailViewModal.findViewById(R.id.close);
        }

        /**
         * Shows the mask first, then scales the modal in, marking it displayed at once.
         */
        void show() {
            CalendarViews.this.showMask();
            AnimUtils.scaleInDecel(this.detailViewModal);
            CalendarViews.this.eventDetailModalDisplayed = true;
        }

        /**
         * Acts only while the modal is displayed. The mask is made invisible right away rather
         * than faded, and the flag drops when the scale-out starts. The modal becomes invisible
         * and the navigation returns when the animation ends.
         */
        void hide() {
            if (CalendarViews.this.eventDetailModalDisplayed) {
                Log.d(TAG, "hideMask: hide mask NOW");
                CalendarViews.this.modalMask.setVisibility(View.INVISIBLE);
                AnimUtils.scaleOutAccel(this.detailViewModal, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                        CalendarViews.this.eventDetailModalDisplayed = false;

                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        EventDetailModal.this.detailViewModal.setVisibility(View.INVISIBLE);
                        CalendarViews.this.bottomNavigation.restoreBottomNavigation(true);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {

                    }
                });
            }
        }

        /**
         * The order matters: setCommon first resets every optional view to visible, then
         * setConversationDetails hides the ones whose data is missing.
         */
        void setDetailModal(final CalendarDetailApiModel detailApiModel, final CalendarEventType type) {
            setCommon(type, detailApiModel.startDate, detailApiModel.endDate);
            setConversationDetails(detailApiModel, type);
            setTrackingLabels(detailApiModel);

        }

        /**
         * Also rebinds the close control, which hides the modal and then the mask.
         */
        private void setCommon(final CalendarEventType type, final long startTimeInSeconds, final long endTimeInSeconds) {
            showViews();
            setHeaderLabelIfTypeExists(type);
            setDates(startTimeInSeconds, endTimeInSeconds);
            this.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideBookingDetailModal();
                    hideMask();
                }
            });
        }

        /**
         * Guest counts show only when both the adult and child counts are present; for example, 2
         * and 1 render as the adults text, a comma, then the children text. The conversation link,
         * guest name and payment rows each hide when their value is null. An iCal type hides
         * guests, payment and the conversation link even when that data exists.
         */
        private void setConversationDetails(final CalendarDetailApiModel detailApiModel, final CalendarEventType type) {
            Log.d(TAG, "setConversationDetails: " + detailApiModel.total);
            if (detailApiModel.numOfAdults != null && detailApiModel.numOfChildren != null) {
                this.numGuests.setText(
                    CalendarViews.this.localizer.localize(Translation.CONVERSATION_DETAIL_ADULTS, detailApiModel.numOfAdults) + ", " + CalendarViews.this.localizer
                            .localize(Translation.CONVERSATION_DETAIL_CHILDREN, detailApiModel.numOfChildren));
            } else {
                this.numGuests.setVisibility(View.GONE);
            }
            if (detailApiModel.conversationId != null) {
                this.viewConversation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The conversation id is converted with intValue() for the intent builder,
                        // and the intent is built with the application context.
                        final Intent conversationActivityIntent = new ConversationIntentData.Builder().conversationId(detailApiModel.conversationId.intValue()).buildIntent
                                (CalendarViews.this.calendarActivity.getApplicationContext());
                        CalendarViews.this.calendarActivity.startActivity(conversationActivityIntent);
                    }
                });
            } else {
                this.viewConversation.setVisibility(View.GONE);
            }
            if (detailApiModel.name != null) {
                // A leading space separates the name from the guest label shown before it.
                this.guestName.setText(" " + detailApiModel.name);
                this.guestName.setVisibility(View.VISIBLE);
            } else {
                this.guestName.setVisibility(View.GONE);
                // Without a name, the guest label is hidden too.
                guest.setVisibility(View.GONE);
            }

            if (detailApiModel.total != null) {
                this.guestPaysLabel.setVisibility(View.VISIBLE);
                this.guestPaysValue.setVisibility(View.VISIBLE);
                this.guestPaysSep.setVisibility(View.VISIBLE);
                // The total is formatted with a money format built for the detail's currency.
                this.guestPaysValue.setText(localizer.formatMoney(detailApiModel.currency).format(detailApiModel.total));
            } else {
                this.guestPaysLabel.setVisibility(View.GONE);
                this.guestPaysSep.setVisibility(View.GONE);
                this.guestPaysValue.setVisibility(View.GONE);
            }

            if (type != null && type.isIcal()) {
                this.hideViews();
            }
        }

        private void setDates(final long startTimeInSeconds, final long endTimeInSeconds) {
            // Nights are the whole days between start and end, rounded down: 259200 seconds gives
            // 3, and 280800 seconds (3.25 days) also gives 3.
            final long numNights = TimeUnit.SECONDS.toDays(endTimeInSeconds - startTimeInSeconds);
            this.datesAndNightsDetail.setText(CalendarViews.this.localizer.formatArrivalAndDepartureRange(startTimeInSeconds, endTimeInSeconds, true)
                    + ", " + CalendarViews.this.localizer.localize(Translation.CALENDAR_DETAIL_NUM_NIGHTS, numNights));
        }

        /**
         * With a null type the headline keeps whatever text it already had.
         */
        private void setHeaderLabelIfTypeExists(final CalendarEventType type) {
            if (type != null) {
                TextView headline = this.detailViewModal.findViewById(R.id.headline);
                headline.setText(CalendarTypeDecider.getLabel(CalendarViews.this.localizer, type));
            }
        }


        /**
         * Hides only the guest count, payment and conversation views; the guest name and label
         * stay as set.
         */
        private void hideViews() {
            this.numGuests.setVisibility(View.GONE);
            this.guestPaysSep.setVisibility(View.GONE);
            this.guestPaysValue.setVisibility(View.GONE);
            this.guestPaysLabel.setVisibility(View.GONE);
            this.viewConversation.setVisibility(View.GONE);
        }

        /**
         * Resets every optional view to visible, because the same layout is reused across events
         * and an earlier event may have hidden some of them.
         */
        private void showViews() {
            this.guest.setVisibility(View.VISIBLE);
            this.guestName.setVisibility(View.VISIBLE);
            this.numGuests.setVisibility(View.VISIBLE);
            this.guestPaysSep.setVisibility(View.VISIBLE);
            this.guestPaysLabel.setVisibility(View.VISIBLE);
            this.guestPaysValue.setVisibility(View.VISIBLE);
            this.guest.setVisibility(View.VISIBLE);
            this.viewConversation.setVisibility(View.VISIBLE);
        }

        /**
         * Both the conversation link and the close control are labelled with the availability id.
         */
        private void setTrackingLabels(final CalendarDetailApiModel model) {
            TrackedViewHelper.INSTANCE.setTrackingLabel(viewConversation, model.availabilityId);
            TrackedViewHelper.INSTANCE.setTrackingLabel(close, model.availabilityId);
        }


    }

}
