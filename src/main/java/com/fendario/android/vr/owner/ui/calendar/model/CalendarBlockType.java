package com.fendario.android.vr.owner.ui.calendar.model;

import android.support.annotation.DrawableRes;

import com.fendario.android.vr.owner.R;

/**
 * Pill segment of a day cell. Holds its view id and three drawables: plain, dotted and orange.
 */
public enum CalendarBlockType {

    START(R.id.pill_start, 2131230945, 2131230946, 2131230947),
    MIDDLE(R.id.pill_fill, 2131230942, 2131230943, 2131230944),
    END(R.id.pill_end, 2131230939, 2131230940, 2131230941);

    public final int viewId;
    public final int drawable;
    public final int drawableDotted;
    public final int drawableOrange;

    CalendarBlockType(int resId, @DrawableRes int drawableId, @DrawableRes int drawableIdDotted, @DrawableRes int drawableOrange) {
        this.viewId = resId;
        this.drawable = drawableId;
        this.drawableDotted = drawableIdDotted;
        this.drawableOrange = drawableOrange;
    }

}
