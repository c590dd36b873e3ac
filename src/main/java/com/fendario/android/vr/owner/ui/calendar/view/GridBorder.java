package com.fendario.android.vr.owner.ui.calendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fendario.android.vr.owner.utils.DrawableUtil;

/**
 * All four sides are tinted with one color and built once, so cells can share them.
 */
public class GridBorder {
    public final Drawable left;
    public final Drawable right;
    public final Drawable top;
    public final Drawable bottom;

    public GridBorder(final Context context, int color) {
        this.left = DrawableUtil.getMutableDrawable(2131230828, context, color);
        this.right = DrawableUtil.getMutableDrawable(2131230829, context, color);
        this.top = DrawableUtil.getMutableDrawable(2131230830, context, color);
        this.bottom = DrawableUtil.getMutableDrawable(2131230826, context, color);
    }
}
