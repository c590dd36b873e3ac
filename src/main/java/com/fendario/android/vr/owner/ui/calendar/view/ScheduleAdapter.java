/*
 * RecyclerView adapter for the schedule list, with one row per CalendarDateData. Each row shows
 * the day of month, an uppercase weekday name, and up to two event panels, primary and secondary.
 * If an update controller was given, a tap computes the day's SelectableState through
 * CalendarGridAdapterUtil and sends it either to onNotSelectableClick or to onClick. Past days are
 * faded. The adapter keeps the list it was given rather than its own copy.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.calendar.CalendarEvent;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarEventUpdateController;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarBlockType;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarTypeDecider;
import com.fendario.android.vr.owner.utils.CalendarHelper;
import com.fendario.android.vr.owner.utils.StyleUtil;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*
 * RecyclerView Adapter for the Schedule View.
 * Relies on time according to UTC.
 */

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder> {

    class ScheduleHolder extends RecyclerView.ViewHolder {
        ScheduleHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * May be null; in that case no rows get a click listener.
     */
    private CalendarEventUpdateController updateController;
    private final List<CalendarDateData> dates;
    private final Localizer localizer;

    public ScheduleAdapter(final CalendarEventUpdateController updateController, final List<CalendarDateData> dates, final Localizer localizer) {
        this.updateController = updateController;
        this.dates = dates;
        this.localizer = localizer;
    }

    @Override
    public ScheduleHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cal_schedule_row, parent, false);

        return new ScheduleHolder(view);
    }

    @Override
    public void onBindViewHolder(final ScheduleHolder holder, final int position) {

        final View itemView = holder.itemView;
        final CalendarDateData dateData = dates.get(position);

        // A null entry is skipped and nothing in the row is bound.
        if (dateData == null) {
            return;
        }

        // The day of month is read from the calendar that CalendarHelper.getUtcCalendar returns,
        // after setTime sets it to the day's date.
        Calendar cal = CalendarHelper.getUtcCalendar(dateData.getDate().getTime());
        cal.setTime(dateData.getDate());

        StyleUtil.setText(itemView.findViewById(R.id.day_of_month), String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        StyleUtil.setText(itemView.findViewById(R.id.day_of_week), localizer.getDayOfWeekString(dateData.getDate(), 3).toUpperCase());

        // Each panel is hidden when the day has no matching event.
        setEvent(getPrimaryEvent(dateData), itemView.findViewById(R.id.primary_event));
        setEvent(getSecondaryEvent(dateData), itemView.findViewById(R.id.secondary_event));

        if (updateController != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The state is computed at tap time, not bind time, so it reflects the
                    // in-flight event as it stands when the user taps.
                    final CalendarGridAdapter.SelectableState selectableState = new CalendarGridAdapterUtil()
                            .getSelectableState(updateController,
                                                dateData);
                    if (selectableState.isNotSelectable()) {
                        updateController.onNotSelectableClick(dateData);
                    } else {
                        updateController.onClick(dateData, view, true);
                    }
                }
            });
        }

        // Both branches set alpha because rows are recycled. Without the reset, a faded past row
        // reused for a future day would stay faded.
        if (dateData.isInPast()) {
            itemView.setAlpha(0.25f);
        } else {
            itemView.setAlpha(1f);
        }
    }

    /**
     * A null event hides the view; otherwise the view is made visible.
     */
    private void setEvent(final CalendarEvent event, final View eventView) {
        if (event == null) {
            eventView.setVisibility(View.GONE);
            return;
        }

        eventView.setVisibility(View.VISIBLE);
        // The background and the label both come from CalendarTypeDecider, keyed by the event's
        // type.
        eventView.setBackground(CalendarTypeDecider.getDrawable(event.calendarEventType, eventView.getContext()));
        final String text = CalendarTypeDecider.getLabel(localizer, event.calendarEventType);
        StyleUtil.setText(eventView.findViewById(R.id.event_name), text);

        String dateText = CalendarHelper.formatStayDatesCurrentYear(event.start, event.end, localizer);
        StyleUtil.setText(eventView.findViewById(R.id.event_date), dateText);

        // Whole days between start and end in seconds, rounded down. Example: 259200 seconds gives
        // 3, and 259199 gives 2.
        long numDays = TimeUnit.SECONDS.toDays(event.end - event.start);
        StyleUtil.setText(eventView.findViewById(R.id.num_nights), String.valueOf(numDays));
    }

    /**
     * START is preferred over MIDDLE. A day that holds only an event's end (or any other type)
     * gets no primary panel.
     */
    private CalendarEvent getPrimaryEvent(final CalendarDateData dateData) {
        if (dateData.hasPrimaryType(CalendarBlockType.START)) {
            return dateData.getPrimaryEvent(CalendarBlockType.START);
        } else if (dateData.hasPrimaryType(CalendarBlockType.MIDDLE)) {
            return dateData.getPrimaryEvent(CalendarBlockType.MIDDLE);
        }
        return null;
    }

    /**
     * The same preference as the primary lookup, applied to the day's secondary events.
     */
    private CalendarEvent getSecondaryEvent(final CalendarDateData dateData) {
        if (dateData.hasSecondaryType(CalendarBlockType.START)) {
            return dateData.getSecondaryEvent(CalendarBlockType.START);
        } else if (dateData.hasSecondaryType(CalendarBlockType.MIDDLE)) {
            return dateData.getSecondaryEvent(CalendarBlockType.MIDDLE);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

}
