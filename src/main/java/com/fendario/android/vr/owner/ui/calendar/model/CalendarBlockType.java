/*
 * Names the three pill segments drawn in a calendar day cell: start, middle and end of an event.
 * Each constant carries the view id of its segment and three drawables: solid, dotted and the
 * requested variant.
 */
package com.fendario.android.vr.owner.ui.calendar.model;

import android.support.annotation.DrawableRes;

import com.fendario.android.vr.owner.R;

public enum CalendarBlockType {

    START(R.id.pill_start, R.drawable.cal_pill_start, R.drawable.cal_pill_start_dotted, R.drawable.cal_pill_start_requested),
    MIDDLE(R.id.pill_fill, R.drawable.cal_pill_middle, R.drawable.cal_pill_middle_dotted, R.drawable.cal_pill_middle_requested),
    END(R.id.pill_end, R.drawable.cal_pill_end, R.drawable.cal_pill_end_dotted, R.drawable.cal_pill_end_requested);

    public final int viewId;
    public final int drawable;
    public final int drawableDotted;
    /**
     * Holds the requested-variant drawable for the segment.
     */
    public final int drawableOrange;

    CalendarBlockType(int resId, @DrawableRes int drawableId, @DrawableRes int drawableIdDotted, @DrawableRes int drawableOrange) {
        this.viewId = resId;
        this.drawable = drawableId;
        this.drawableDotted = drawableIdDotted;
        this.drawableOrange = drawableOrange;
    }

}
