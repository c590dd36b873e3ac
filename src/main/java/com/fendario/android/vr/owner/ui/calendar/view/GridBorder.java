/*
 * Holds the left, right, top and bottom cell-border drawables, each built by
 * DrawableUtil.getMutableDrawable with the one color passed to the constructor, so all four sides
 * share that color.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.utils.DrawableUtil;

public class GridBorder {
    public final Drawable left;
    public final Drawable right;
    public final Drawable top;
    public final Drawable bottom;

    public GridBorder(final Context context, int color) {
        this.left = DrawableUtil.getMutableDrawable(R.drawable.cal_border_left, context, color);
        this.right = DrawableUtil.getMutableDrawable(R.drawable.cal_border_right, context, color);
        this.top = DrawableUtil.getMutableDrawable(R.drawable.cal_border_top, context, color);
        this.bottom = DrawableUtil.getMutableDrawable(R.drawable.cal_border_bottom, context, color);
    }
}
