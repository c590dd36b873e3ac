/*
 * Fills one month grid of a GridView, seven columns per week, from a list of CalendarDateData in
 * which null entries are padding cells outside the month. For each cell, getView reads the right
 * and bottom neighbours and asks CalendarGridAdapterUtil for the selectable state of all three. It
 * then draws the day number or today's label, a stack of border drawables chosen from those
 * states, and primary and secondary event pills for each block type present. Recycled cell views
 * are reset first because each drawing step only sets what it needs. updateValues swaps in a new
 * month's cells and recomputes the numbering offset.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper;
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarEventUpdateController;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarBlockType;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarTypeDecider;
import com.fendario.android.vr.owner.utils.CalendarHelper;

import java.util.ArrayList;
import java.util.List;

class CalendarGridAdapter extends ArrayAdapter<CalendarDateData> {

    private LayoutInflater inflater;
    private Localizer localizer;
    private CalendarEventUpdateController updateController;
    private CalendarGridAdapterUtil util;
    /**
     * Index of the last leading padding cell, so that position - firstDayOffset gives the day
     * number; set by computeFirstDayOffset.
     */
    private int firstDayOffset;
    private boolean hasSecondaryEvents;
    /**
     * Border drawables in two colours, each supplying left, right, top and bottom edges;
     * lightBorder is used for edges next to non-selectable or out-of-month cells.
     */
    private final GridBorder regularBorder;
    private final GridBorder lightBorder;
    private final CalendarPill calendarPill;

    /**
     * convertView is used here only as a source of a Context, not as a cell to reuse.
     */
    CalendarGridAdapter(CalendarEventUpdateController updateController, View convertView,
                               List<CalendarDateData> calendarDateDataList, boolean hasSecondaryEvents, Localizer localizer) {
        super(convertView.getContext(), R.layout.cal_day_cell, calendarDateDataList);
        this.inflater = LayoutInflater.from(convertView.getContext());
        this.updateController = updateController;
        this.util = new CalendarGridAdapterUtil();
        computeFirstDayOffset(calendarDateDataList);
        this.hasSecondaryEvents = hasSecondaryEvents;
        this.localizer = localizer;
        regularBorder = new GridBorder(getContext(), R.color.cal_grid_border);
        lightBorder = new GridBorder(getContext(), R.color.cal_grid_border_light);
        calendarPill = new CalendarPill(getContext());

    }

    /**
     * ArrayAdapter's clear and addAll replace the items; the offset and the secondary-events flag
     * must also be updated before the grid is redrawn, because getView reads both.
     */
    void updateValues(List<CalendarDateData> calendarDateDataList, boolean hasSecondaryEvents) {
        clear();
        addAll(calendarDateDataList);
        computeFirstDayOffset(calendarDateDataList);
        this.hasSecondaryEvents = hasSecondaryEvents;

    }

    /**
     * Counts leading nulls and subtracts one at the first real date. Three leading nulls give 3 -
     * 1 = 2, so the first day, at position 3, is labelled 3 - 2 = 1. A list that starts with a
     * date gives -1, so position 0 shows 1. A list of only nulls leaves the offset equal to its
     * size.
     */
    private void computeFirstDayOffset(List<CalendarDateData> calendarDateDataList) {
        firstDayOffset = 0;
        for (CalendarDateData dateData : calendarDateDataList) {
            if (dateData != null) {
                firstDayOffset--;
                break;
            }
            firstDayOffset++;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cal_day_cell, parent, false);
        }

        final TextView eventText = getResetTextView(convertView);

        //Inspect the current cell and its right and bottom neighbours
        final CalendarDateData current = getItem(position);
        // A neighbour is null either when it is a padding cell or when its index runs past the
        // grid.
        CalendarDateData rightNeighbor = getItemSafe(position + 1);
        CalendarDateData bottomNeighbor = getItemSafe(position + 7);
        // When there is no real cell below, a date seven days later is made from the current one,
        // so the bottom edge can still be judged by that date's state and month; below the 28th of
        // a 30-day month, the copy is the 5th of the next month, which makes
        // neighbor_in_same_month false.
        if(bottomNeighbor == null && current != null){
            bottomNeighbor = current.getShallowCopyWithDaysAdded(7);
        }

        // States are computed even for null neighbours; the padding-cell path below uses the right
        // and bottom ones.
        final SelectableState current_state = util.getSelectableState(updateController, current);
        final SelectableState right_state = util.getSelectableState(updateController, rightNeighbor);
        final SelectableState bottom_state = util.getSelectableState(updateController, bottomNeighbor);

        // Pills are reset before the null check so that padding cells never show pills left over
        // from a recycled view.
        resetPills(convertView);
        // Padding cells drop any label, listener and background carried over from a recycled view,
        // and then get only borders.
        if (current == null) {
            TrackedViewHelper.INSTANCE.setTrackingLabel(convertView, "");
            convertView.setOnClickListener(null);
            convertView.setBackground(null);
            setupPrefixCell(position, convertView, eventText, right_state.isNotSelectable(), bottom_state.isNotSelectable());
            return convertView;
        }

        final boolean neighbor_in_same_month = (bottomNeighbor != null) && CalendarHelper.areDatesInSameMonth(current.getDate(), bottomNeighbor.getDate());

        // Without a controller, cells are not clickable. The listener and label are cleared
        // explicitly because convertView may still carry them from an earlier cell. The click uses
        // current_state as it was when the cell was bound.
        if (updateController != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (current_state.isNotSelectable()) {
                        updateController.onNotSelectableClick(current);
                    } else {
                        updateController.onClick(current, view, false);
                    }
                }
            });
            TrackedViewHelper.INSTANCE.setTrackingLabel(convertView, current.toContentDescriptionString());
        } else {
            TrackedViewHelper.INSTANCE.setTrackingLabel(convertView, "");
            convertView.setOnClickListener(null);
        }

        setCellTextView(position, eventText, current, current_state);

        Drawable[] bordersArray = getCellBorderDrawables(position, current_state, right_state, bottom_state, neighbor_in_same_month);
        // LayerDrawable draws its layers in array order, so later borders paint over earlier ones.
        convertView.setBackground(new LayerDrawable(bordersArray));

        // For each block type present, the util may return a different type to resolve a start/end
        // clash. In that case the original type is still drawn, but as NOT_SELECTABLE; otherwise
        // it is drawn with the cell's own state. The adjusted value is only compared, never drawn.
        for (CalendarBlockType type : CalendarBlockType.values()) {
            if (current.hasPrimaryType(type)) {
                CalendarBlockType adjustedType = util.deconflictPrimaryStartAndEnd(current, updateController, current_state, type);
                if (adjustedType != type) {
                    renderPrimaryPill(current, convertView, type, SelectableState.NOT_SELECTABLE);
                } else {
                    renderPrimaryPill(current, convertView, adjustedType, current_state);
                }
            }
            if (current.hasSecondaryType(type)) {
                CalendarBlockType adjustedType = util.deconflictSecondaryStartAndEnd(current, updateController, current_state, type);
                if (adjustedType != type) {
                    renderSecondaryPill(current, convertView, type, SelectableState.NOT_SELECTABLE);
                } else {
                    renderSecondaryPill(current, convertView, adjustedType, current_state);
                }


            }

        }


        return convertView;
    }

    /**
     * Bold is set only for today; getResetTextView restores the default typeface on every reuse.
     */
    private void setCellTextView(int position, TextView eventText, CalendarDateData current, SelectableState current_state) {
        int textColorId = getDateTextColor(current_state);
        eventText.setVisibility(View.VISIBLE);
        eventText.setText(getCalendarCellText(position, current));
        eventText.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        eventText.setContentDescription(current.toContentDescriptionString());

        if(current.isToday()) {
            eventText.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Today shows a localized label instead of its number; every other day shows position -
     * firstDayOffset.
     */
    private String getCalendarCellText(int position, CalendarDateData calendarDateData) {
        if (calendarDateData.isToday()) {

            return localizer.localize(R.string.calendar_today);

        }
        return String.valueOf(position - firstDayOffset);
    }


    /**
     * True only when the date is both a local make-available and a manual block; such pills get no
     * start image.
     */
    private boolean isLocalPartialMakeAvailableEvent(CalendarDateData dateData){
        return dateData.isLocalMakeAvailable() && dateData.isManualBlock();
    }

    /**
     * The middle-event flag comes from the MIDDLE type, whatever type is being drawn.
     */
    private void renderPrimaryPill(CalendarDateData current, View convertView, CalendarBlockType type, SelectableState selectableState) {
        final View primary_pill = convertView.findViewById(R.id.primary_pill);
        renderCalendarCell(type, current.getPrimaryEventType(type), primary_pill, selectableState,
                current.getPrimaryEventType(CalendarBlockType.MIDDLE) != null, isLocalPartialMakeAvailableEvent(current));
        primary_pill.setVisibility(View.VISIBLE);
    }

    private void renderSecondaryPill(CalendarDateData current, View convertView, CalendarBlockType type, SelectableState selectableState) {
        final View secondary_pill = convertView.findViewById(R.id.secondary_pill);
        renderCalendarCell(type, current.getSecondaryEventType(type),secondary_pill, selectableState,
                current.getSecondaryEventType(CalendarBlockType.MIDDLE) != null, isLocalPartialMakeAvailableEvent(current));
        secondary_pill.setVisibility(View.VISIBLE);
    }

    /**
     * Only NOT_SELECTABLE dims the number; selected and pending days use the normal colour.
     */
    private int getDateTextColor(SelectableState current_state) {
        return current_state == SelectableState.NOT_SELECTABLE ? R.color.cal_day_text_disabled : R.color.cal_day_text;
    }

    /**
     * Handles every null cell, leading or trailing. With three leading nulls, position 0 gets a
     * left border, and every padding cell gets a bottom border (light if the cell below is not
     * selectable) plus a light top border while its position is at most 28. Position 2, which
     * equals firstDayOffset and touches day 1, also gets a right border, and so does the grid's
     * last cell.
     */
    private void setupPrefixCell(int position, View convertView, TextView eventText, boolean rightIsNotSelectable, boolean bottomIsNotSelectable) {
        eventText.setVisibility(View.INVISIBLE);

        List<Drawable> bordersList = new ArrayList<>();
        bordersList.add(ContextCompat.getDrawable(getContext(), R.drawable.cal_cell_background));

        if (position == 0) {
            bordersList.add(regularBorder.left);
        }

        GridBorder bottomGridBorder = bottomIsNotSelectable ? lightBorder : regularBorder;
        bordersList.add(bottomGridBorder.bottom);

        if (position <= 28) {
            bordersList.add(lightBorder.top);
        }

        if (position == firstDayOffset || position == getCount() - 1) {
            GridBorder rightGridBorder = rightIsNotSelectable ? lightBorder : regularBorder;
            bordersList.add(rightGridBorder.right);
        }

        Drawable[] bordersArray = bordersList.toArray(new Drawable[bordersList.size()]);
        convertView.setBackground(new LayerDrawable(bordersArray));
    }

    /**
     * Alpha is only lowered here, never raised, so this relies on resetImage having restored 1.0
     * first.
     */
    private void renderCalendarCell(CalendarBlockType type, CalendarEventType calendarEventType, View pillView, SelectableState current_state,  boolean hasMiddleEvent, boolean isLocalPartial) {

        ImageView current_view = pillView.findViewById(type.viewId);
        current_view.setImageDrawable(calendarPill.getDrawable(type, calendarEventType, current_state));
        current_view.setVisibility(View.VISIBLE);

        if(current_state.isNotSelectable()){
            current_view.setAlpha(0.05f);
        }

        // The start image is skipped for a selected START that also has a middle event, for local
        // partial make-available days, and when there is no event type.
        boolean isStartWithMiddle = type == CalendarBlockType.START && current_state == SelectableState.SELECTED && hasMiddleEvent;

        if (!isStartWithMiddle && calendarEventType != null && type == CalendarBlockType.START && !isLocalPartial) {
            final ImageView pillStart = pillView.findViewById(R.id.pill_start_img);
            pillStart.setImageResource(CalendarTypeDecider.getStartImage(calendarEventType));
            pillStart.setVisibility(View.VISIBLE);

            if(current_state.isNotSelectable()) {
                pillStart.setAlpha(0.1f);
            } else {
                pillStart.setAlpha(1f);

            }

        }
    }

    /**
     * With secondary events, the secondary pill is INVISIBLE and still takes layout space; without
     * them it is GONE and takes none.
     */
    private void resetPills(View convertView) {
        if(hasSecondaryEvents) {
            convertView.findViewById(R.id.secondary_pill).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.secondary_pill).setVisibility(View.GONE);
        }
        resetPill(convertView.findViewById(R.id.primary_pill));
        resetPill(convertView.findViewById(R.id.secondary_pill));
    }

    /**
     * Hides all four images of a pill and restores full alpha, undoing what renderCalendarCell set
     * on the view's previous use.
     */
    private void resetPill(View pill) {
        resetImage(pill.findViewById(R.id.pill_start_img));
        resetImage(pill.findViewById(R.id.pill_fill));
        resetImage(pill.findViewById(R.id.pill_end));
        resetImage(pill.findViewById(R.id.pill_start));
    }

    private void resetImage(ImageView imageView) {
        imageView.setAlpha(1.0f);
        imageView.setVisibility(View.INVISIBLE);
    }

    private Drawable[] getCellBorderDrawables(int position, SelectableState current_state, SelectableState right_state, SelectableState bottom_state, boolean neighbor_in_same_month) {
        List<Drawable> bordersList = new ArrayList<>();

        // Selected and both pending states share the selected background.
        if (current_state == SelectableState.SELECTED || current_state == SelectableState.PENDING_DOTTED || current_state == SelectableState.PENDING_BOLD) {
            bordersList.add(ContextCompat.getDrawable(getContext(), R.drawable.cal_cell_background_selected));
        } else {
            bordersList.add(ContextCompat.getDrawable(getContext(), R.drawable.cal_cell_background));
        }

        // A right edge is light only when both this cell and its right neighbour are not
        // selectable.
        GridBorder rightGridBorder = current_state.isNotSelectable() && right_state.isNotSelectable() ? lightBorder : regularBorder;
        bordersList.add(rightGridBorder.right);

        // The bottom edge is light when the cell below is not selectable or lies in another month.
        // Selectable and selected cells then layer a regular bottom on top, so for them the bottom
        // edge always looks regular.
        GridBorder bottomGridBorder = bottom_state.isNotSelectable() || !neighbor_in_same_month ? lightBorder : regularBorder;
        bordersList.add(bottomGridBorder.bottom);

        if(current_state == SelectableState.SELECTABLE || current_state == SelectableState.SELECTED) {
            bordersList.add(regularBorder.bottom);
        }

        // First-column cells get a left edge whose colour follows the bottom neighbour's state.
        if (position % 7 == 0) {
            GridBorder leftGridBorder = bottom_state.isNotSelectable() ? lightBorder : regularBorder;
            bordersList.add(leftGridBorder.left);
        }

        if (position < 7) { // top border only for the first row
            bordersList.add(regularBorder.top);
        }

        // Pending cells get a light right edge drawn over the one added earlier.
        if(current_state == SelectableState.PENDING_BOLD || current_state == SelectableState.PENDING_DOTTED) {
            bordersList.add(lightBorder.right);
        }

        return bordersList.toArray(new Drawable[bordersList.size()]);

    }

    /**
     * Returns null for positions outside the list, so neighbour lookups at the grid's edges need
     * no separate bounds checks.
     */
    private CalendarDateData getItemSafe(int position) {
        if (position >= 0 && position < getCount()) {
            return getItem(position);
        }
        return null;
    }

    /**
     * Undoes visibility and bold left from a recycled cell; setupPrefixCell hides the text again
     * for padding cells.
     */
    private TextView getResetTextView(View convertView) {
        TextView eventText = convertView.findViewById(R.id.cal_square_cell_text);
        eventText.setVisibility(View.VISIBLE);
        eventText.setTypeface(android.graphics.Typeface.DEFAULT);
        return eventText;
    }

    /**
     * Only NOT_SELECTABLE counts as not selectable; SELECTED and both pending states are treated
     * as selectable for clicks, text colour and borders.
     */
    enum SelectableState {
        SELECTABLE, NOT_SELECTABLE, SELECTED, PENDING_DOTTED, PENDING_BOLD;

        boolean isNotSelectable() {
            return this == NOT_SELECTABLE;
        }
    }
}
