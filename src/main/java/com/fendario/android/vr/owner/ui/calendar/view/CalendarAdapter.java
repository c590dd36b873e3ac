/*
 * Shows a vertical list of months, one RecyclerView item per ConversationCalendar, each drawn as a
 * month grid or as a schedule list depending on the scheduleView flag fixed at construction.
 * Binding turns an item's 1-based month into a 0-based Calendar month and builds one
 * CalendarDateData per day with its primary and secondary events. It pads the grid to whole weeks
 * with nulls, then hands the grid cells to a reused CalendarGridAdapter and the in-month days to a
 * fresh ScheduleAdapter. A separate persistent header view gets a weekday row once at construction
 * and a month title whenever setCalendarPersistentHeader is called. setCalendars replaces the data
 * through a DiffUtil pass keyed on month and year.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarEventUpdateController;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarEventsMap;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationCalendar;
import com.fendario.android.vr.owner.utils.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarHolder> {
    private static final String TAG = "CalendarAdapter";
    private CalendarEventUpdateController calendarEventUpdateController;
    private List<ConversationCalendar> calendars;
    private final Localizer localizer;
    /**
     * Read on each bind; the setter notifies nothing, so a change only reaches items bound
     * afterwards.
     */
    private boolean hasSecondaryEvents;
    /**
     * Null when the RecyclerView has no layout manager; setCalendarPersistentHeader then falls
     * back to index 0.
     */
    private LinearLayoutManager layoutManager;
    private View calendarPersistentHeader;
    private View scheduleViewCalendarPersistentHeader;
    /**
     * Fixed per adapter: onCreateViewHolder makes either each holder's schedule list or its grid
     * visible, and never switches later.
     */
    private final boolean scheduleView;

    /**
     * calendars and calendarPersistentHeader must be non-null, since initHeader and the first
     * title update dereference them here; at this point nothing is usually laid out yet, so the
     * first month's title is used.
     */
    public CalendarAdapter(CalendarEventUpdateController calendarEventUpdateController, List<ConversationCalendar> calendars,
                           View calendarPersistentHeader, View scheduleViewCalendarPersistentHeader, Localizer localizer, boolean scheduleView, RecyclerView recyclerView) {
        this.calendars = calendars;
        this.localizer = localizer;
        // The RecyclerView's layout manager must be a LinearLayoutManager or null, otherwise this
        // cast throws ClassCastException.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.calendarPersistentHeader = calendarPersistentHeader;
        this.scheduleViewCalendarPersistentHeader = scheduleViewCalendarPersistentHeader;
        this.calendarEventUpdateController = calendarEventUpdateController;
        this.scheduleView = scheduleView;
        initHeader(calendarPersistentHeader);
        setCalendarPersistentHeader();
    }

    public void setHasSecondaryEvents(boolean hasSecondaryEvents) {
        this.hasSecondaryEvents = hasSecondaryEvents;

    }

    /**
     * The diff must be computed against the old list before the field is replaced, and dispatched
     * after it, so that the rebinds it triggers read the new list.
     */
    public void setCalendars(List<ConversationCalendar> calendars) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CalendarAdapterDiffCallback(this.calendars, calendars));
        this.calendars = calendars;
        diffResult.dispatchUpdatesTo(this);

    }

    @Override
    public int getItemCount() {
        return calendars.size();
    }

    @Override
    public CalendarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cal_month_item, parent, false);
        CalendarAdapter.CalendarHolder calendarHolder = new CalendarAdapter.CalendarHolder(view);

        // cal_month_item holds both a grid and a schedule list; only the one matching the
        // adapter's mode is set visible here, once per holder.
        if (scheduleView) {
            calendarHolder.scheduleView.setVisibility(View.VISIBLE);
        } else {
            calendarHolder.calendarGrid.setVisibility(View.VISIBLE);
        }

        return calendarHolder;
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.CalendarHolder holder, int position) {
        // ConversationCalendar months are 1-based while java.util.Calendar months are 0-based,
        // hence the -1; for example month 3 becomes Calendar.MARCH, which is 2.
        setCalendars(position, holder, calendars.get(position).getMonth() - 1, calendars.get(position).getYear(),
                new CalendarEventsMap(calendars.get(position).getPrimaryEvents()),
                new CalendarEventsMap(calendars.get(position).getSecondaryEvents()),
                hasSecondaryEvents);

        // Records the 0-based month and year last bound into this holder; both stay -1 until the
        // first bind.
        holder.month = calendars.get(position).getMonth() - 1;
        holder.year = calendars.get(position).getYear();

    }

    public void setCalendarPersistentHeader() {
        // Index 0 is used when there is no layout manager or nothing is laid out yet
        // (NO_POSITION). An index outside the list is only logged, never thrown, so an empty list
        // just leaves the title unchanged.
        int topVisibleCalendarIndex = 0;
        if (layoutManager != null) {
            topVisibleCalendarIndex = layoutManager.findFirstVisibleItemPosition();
            if (topVisibleCalendarIndex == RecyclerView.NO_POSITION) {
                topVisibleCalendarIndex = 0;
            }
        }

        if (topVisibleCalendarIndex >= 0 && topVisibleCalendarIndex < calendars.size()) {
            updatePersistentHeaderCalendarTitle(topVisibleCalendarIndex);
        } else {
            Log.e(TAG, "attempt to set persistent header outside bounds: " + topVisibleCalendarIndex);
        }
    }

    /**
     * Writes the title to the main header's calendar_title if that view exists and, when a
     * schedule-view header was given, to its calendar_schedule_view_title, which must exist there.
     */
    private void updatePersistentHeaderCalendarTitle(int topVisibleCalendarIndex) {
        final int month = calendars.get(topVisibleCalendarIndex).getMonth() - 1;
        final int year = calendars.get(topVisibleCalendarIndex).getYear();

        TextView calendarTitle = calendarPersistentHeader.findViewById(R.id.calendar_title);
        if (calendarTitle != null) {
            calendarTitle.setText(getCalendarTitle(month, year));
        }

        if (scheduleViewCalendarPersistentHeader != null) {
            TextView scheduleViewCalendarTitle = scheduleViewCalendarPersistentHeader.findViewById(R.id.calendar_schedule_view_title);
            scheduleViewCalendarTitle.setText(getCalendarTitle(month, year));
        }
    }

    private void setCalendars(int position, CalendarAdapter.CalendarHolder holder, final int month, final int year,
                              CalendarEventsMap primaryEvents, CalendarEventsMap secondaryEvents, boolean hasSecondaryEvents) {
        // getUtcCalendar receives the 0-based month; the MONTH comparison in the loop below uses
        // the same convention.
        Calendar calendar = CalendarHelper.getUtcCalendar(year, month, localizer.getLocale());
        Log.d(TAG, "setCalendars: calendar is: " + calendar.get(Calendar.MONTH) + " (" + getCalendarTitle(month, year) + ")");
        holder.calendarTitle.setText(getCalendarTitle(month, year));

        // The first month's own title is hidden; the persistent header shows the title of the top
        // visible month.
        if (position == 0) {
            holder.calendarTitle.setVisibility(View.GONE);
        } else {
            holder.calendarTitle.setVisibility(View.VISIBLE);
        }

        int numberOfDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<CalendarDateData> calendarDateDataList = new ArrayList<>();

        List<CalendarDateData> scheduleViewDateDataList = new ArrayList<>();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        // Counts the cells before day 1 in a week that starts on the locale's first weekday. If
        // day 1 is a Wednesday (DAY_OF_WEEK 4) and weeks start on Sunday (1), then (4 + 7 - 1) % 7
        // = 3, so the grid starts three days earlier; with Monday (2) as the first day the offset
        // is 2. Adding 7 keeps the left operand non-negative.
        final int dayOffsetForMonth = (calendar.get(Calendar.DAY_OF_WEEK) + 7 - calendar.getFirstDayOfWeek()) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -dayOffsetForMonth);
        numberOfDaysInMonth += dayOffsetForMonth;
        // Rounds the cell count up to whole weeks: 31 days plus an offset of 3 gives 34, and 34 %
        // 7 = 6, so one trailing cell is added for 35 cells, or five rows.
        if ((numberOfDaysInMonth % 7) > 0) {
            numberOfDaysInMonth += (7 - numberOfDaysInMonth % 7);
        }

        while (calendarDateDataList.size() < numberOfDaysInMonth) {

            // Days outside the target month become null cells, both the leading ones from stepping
            // back and the trailing ones; only real days of this month go into the schedule list.
            if (calendar.get(Calendar.MONTH) == month) {

                CalendarDateData dateData = new CalendarDateData(calendar.getTime(),
                        primaryEvents.getByDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH)),
                        secondaryEvents.getByDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH)));

                calendarDateDataList.add(dateData);
                scheduleViewDateDataList.add(dateData);
            } else {
                calendarDateDataList.add(null); //null dates should be interpreted as empty
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A recycled holder keeps its grid adapter, so the data is swapped in place and
        // invalidateViews forces every visible cell to redraw; a fresh holder gets a new adapter
        // instead.
        if (holder.calendarGrid.getAdapter() != null) {
            Log.d(TAG, "setCalendars: update adapter");
            CalendarGridAdapter calendarGridAdapter = ((CalendarGridAdapter) holder.calendarGrid.getAdapter());
            calendarGridAdapter.updateValues(calendarDateDataList, hasSecondaryEvents);
            holder.calendarGrid.invalidateViews();
        }
        else {
            Log.d(TAG, "setCalendars: create new adapter");
            CalendarGridAdapter calendarGridAdapter = new CalendarGridAdapter(calendarEventUpdateController, holder.itemView, calendarDateDataList, hasSecondaryEvents, localizer);
            holder.calendarGrid.setAdapter(calendarGridAdapter);

        }
        // The schedule list gets a new ScheduleAdapter on every bind rather than an in-place
        // update.
        holder.scheduleView.setAdapter(new ScheduleAdapter(calendarEventUpdateController, scheduleViewDateDataList, localizer));

    }

    /**
     * month is 0-based. The month name comes from a device-time-zone calendar in the localizer's
     * locale, and the year is appended as a plain number; for example month 0 in an English locale
     * gives January followed by the year.
     */
    private String getCalendarTitle(int month, int year) {
        Calendar deviceCalendar = CalendarHelper.getDeviceCalendar(year, month);
        return deviceCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, localizer.getLocale()) + " " + year;
    }

    /**
     * Rebuilds the weekday row inside the view's calendar_days_of_week layout; calling
     * removeAllViews first keeps repeated calls from stacking extra cells.
     */
    private void initHeader(View convertView) {

        Calendar utcCalendar = CalendarHelper.getUtcCalendar(localizer.getLocale());
        LayoutInflater inflater = LayoutInflater.from(convertView.getContext());
        LinearLayout headerLayout = convertView.findViewById(R.id.calendar_days_of_week);
        headerLayout.removeAllViews();
        for (int currentDay = utcCalendar.getFirstDayOfWeek(); currentDay < utcCalendar.getFirstDayOfWeek() + 7; currentDay++) {

            TextView textView = (TextView) inflater.inflate(R.layout.cal_weekday_cell, headerLayout, false);
            // Wraps the loop counter back into the range 1 to 7. With Monday (2) as the first day
            // the counter runs from 2 to 8, giving 2, 3, 4, 5, 6, 7 and then ((8 - 1) % 7) + 1 =
            // 1, which is Sunday.
            utcCalendar.set(Calendar.DAY_OF_WEEK, ((currentDay - 1) % 7) + 1);
            // Each header cell shows only the first letter of the uppercased short weekday name.
            textView.setText(utcCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, localizer.getLocale()).toUpperCase().substring(0, 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Weight 1 on every cell splits the row into seven equal columns.
            lp.weight = 1;
            headerLayout.addView(textView, lp);
        }
    }

    /**
     * Treats two items as the same month when their month and year match, whatever else differs.
     */
    private static class CalendarAdapterDiffCallback extends DiffUtil.Callback {
        List<ConversationCalendar> newList;
        List<ConversationCalendar> oldList;

        CalendarAdapterDiffCallback(List<ConversationCalendar> oldList, List<ConversationCalendar> newList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ConversationCalendar oldCalendar = oldList.get(oldItemPosition);
            ConversationCalendar newCalendar = newList.get(newItemPosition);
            return oldCalendar.getMonth() == newCalendar.getMonth() && oldCalendar.getYear() == newCalendar.getYear();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always false, so DiffUtil dispatches a change for every matched month and each one
            // is rebound with its current events.
            return false;
        }
    }

    static class CalendarHolder extends RecyclerView.ViewHolder {
        GridView calendarGrid;
        TextView calendarTitle;
        int month = -1;
        int year = -1;
        RecyclerView scheduleView;

        /**
         * The nested schedule list gets its own LinearLayoutManager with auto-measure, so it can
         * size to its content inside the month item.
         */
        CalendarHolder(View itemView) {
            super(itemView);
            this.calendarGrid = itemView.findViewById(R.id.calendar_grid);
            this.calendarGrid.setVerticalScrollBarEnabled(false);
            this.calendarTitle = itemView.findViewById(R.id.calendar_title);
            this.scheduleView = itemView.findViewById(R.id.cal_schedule_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setAutoMeasureEnabled(true);
            this.scheduleView.setLayoutManager(linearLayoutManager);
        }

    }

}
