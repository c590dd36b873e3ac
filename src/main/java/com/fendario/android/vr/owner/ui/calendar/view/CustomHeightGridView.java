/*
 * GridView that, when its layout height is WRAP_CONTENT, is measured against a huge AT_MOST height
 * so it reports its full content height instead of scrolling inside itself. Any other height spec
 * passes through unchanged.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomHeightGridView extends GridView {
    public CustomHeightGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Shifting right by 2 keeps the size clear of the top two bits, which a MeasureSpec uses
        // for its mode.
        super.onMeasure(widthMeasureSpec,
                        getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                                ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST)
                                : heightMeasureSpec);
    }
}
