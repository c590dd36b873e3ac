/*
 * Loads a drawable resource and tints it with a color resource using SRC_ATOP, either on the
 * loaded instance itself or on a mutated one.
 */
package com.fendario.android.vr.owner.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class DrawableUtil {

    public static Drawable getDrawable(final int resIdentifier, Context context, int colorID) {
        Drawable drawable = ContextCompat.getDrawable(context, resIdentifier);
        if (drawable != null) {
            drawable.setColorFilter(ContextCompat.getColor(context, colorID), PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public static Drawable getMutableDrawable(final int resIdentifier, Context context, int colorID) {
        // mutate() gives this drawable its own state, so the tint does not carry over to other
        // drawables loaded from the same resource; getDrawable above tints without mutating.
        Drawable drawable = ContextCompat.getDrawable(context, resIdentifier).mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, colorID), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }
}
