/*
 * An image-view cell kept square: both measuring and size changes use the width in place of the
 * height, so each cell's height follows its column width.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CalendarGridCell extends AppCompatImageView {

    public CalendarGridCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Passing w as the new height keeps size-change handling in line with the square measure.
        super.onSizeChanged(w, w, oldw, oldh);
    }

}
