/*
 * Stateless static helpers for Android views: showing or hiding views, filling TextViews with
 * plain, HTML or bulleted text, painting call-to-action backgrounds, composing a localized
 * adults-and-children label, rendering a strength gauge bitmap and showing a one-button dialog.
 * The visibility and text setters skip a null view, so a findViewById result can be passed
 * straight in. setText also forces the view visible, and the helpers built on it inherit that.
 */
package com.fendario.android.vr.owner.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;

public final class StyleUtil {

    /**
     * Each constant carries the drawable resource that setCTAColor applies as the view background.
     */
    public enum CtaStyle {
        ACTION(R.drawable.cta_action),
        SECONDARY_ACTION(R.drawable.cta_secondary_action),
        DISABLED_ACTION(R.drawable.cta_disabled_action),
        DISABLED_SECONDARY_ACTION(R.drawable.cta_disabled_secondary_action);

        public final int ctaBackground;

        CtaStyle(final int cta) {
            ctaBackground = cta;
        }

    }

    /**
     * Hidden views use GONE, so they also give up their layout space instead of leaving a blank
     * gap.
     */
    public static void setVisibility(final View v, boolean visibility) {
        if (v != null) {
            v.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibile(final View v) {
        setVisibility(v, true);
    }

    public static void setHidden(final View v) {
        setVisibility(v, false);
    }

    /**
     * Flattens text to one line: each newline and carriage return becomes a space, then outer
     * whitespace is trimmed, so "\r\nHi\nthere " gives "Hi there". Null passes through as null.
     */
    public static String makeSnippetFromText(String input) {
        if (input != null) {
            input = input.replace('\n', ' ');
            input = input.replace('\r', ' ');
            input = input.trim();
        }
        return input;
    }

    /**
     * Unlike the visibility helpers, this needs a non-null view. It replaces the whole background
     * with the style's drawable.
     */
    public static void setCTAColor(final View view, final CtaStyle ctaStyle) {
        view.setBackground(ContextCompat.getDrawable(view.getContext(), ctaStyle.ctaBackground));

    }

    /**
     * Joins two localized strings with ", ", and each translation receives its own count as the
     * argument.
     */
    public static String getAdultsChildren(final Localizer localizer, final int adults, final int children) {
        return localizer.localize(Translation.CONVERSATION_DETAIL_ADULTS, adults) + ", "
                + localizer.localize(Translation.CONVERSATION_DETAIL_CHILDREN, children);
    }

    /**
     * Draws the gauge background with the arrow rotated around the gauge pivot,
     * from -90 degrees at strength 0 to +90 degrees at strength 1.
     */
    public static Bitmap renderListingStrength(final Double strength, final Resources resources, boolean hasSavedArrow) {
        // Arrow and background are chosen as a pair, with the saved variants used together.
        final int ticker = hasSavedArrow ? R.drawable.ticker_saved : R.drawable.ticker;

        final Bitmap background = BitmapFactory
                .decodeResource(resources, hasSavedArrow ? R.drawable.graph_metre_saved : R.drawable.graph_metre);
        final Bitmap arrow = BitmapFactory.decodeResource(resources, ticker);

        // The result copies the background's size and config, and both images are composited onto
        // this fresh bitmap.
        final Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        final Canvas rotator = new Canvas(result);
        rotator.drawBitmap(background, new Matrix(), null);

        Matrix cropArrow = new Matrix();
        // The pivot sits at the horizontal centre, 88% of the way down the background.
        final float pivotX = background.getWidth() / 2;
        final float pivotY = background.getHeight() * 0.88f;
        // Translating to the origin, rotating, then translating back turns the arrow about the
        // pivot instead of the top-left corner. Strength 0.75 gives (0.75 - 0.5) * 180 = 45
        // degrees.
        cropArrow.postTranslate(-pivotX, -pivotY);
        cropArrow.postRotate((strength.floatValue() - 0.5f) * 180);
        cropArrow.postTranslate(pivotX, pivotY);

        rotator.drawBitmap(arrow, cropArrow, null);

        return result;
    }

    /**
     * Returns -1 when the view or its text is null, which callers can tell apart from empty text
     * (0).
     */
    public static int getTextviewLength(final TextView tv) {
        int textLength = -1;
        if (tv != null && tv.getText() != null) {
            textLength = tv.getText().length();
        }
        return textLength;
    }

    public static void findAndSetText(final View wrapper, final int id, final String content) {
        setText(wrapper.findViewById(id), content);
    }

    /**
     * The view must be a TextView for the cast. Setting text also makes it VISIBLE, undoing an
     * earlier setHidden.
     */
    public static void setText(final View view, final String content) {
        if (view != null) {
            ((TextView) view).setText(content);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setTextHtml(final View wrapper, final int id, final String content) {
        setTextHtml(wrapper.findViewById(id), content);
    }

    /**
     * Unlike setText, this leaves the view's visibility as it was.
     */
    public static void setTextHtml(final View view, final String content) {
        if (view != null) {
            ((TextView) view).setText(Html.fromHtml(content));
        }
    }

    /**
     * Prefixes a space-padded bullet and shows the view through setText.
     */
    public static void setTextListItem(final View view, final String content) {
        final String listItemContent = " • " + content;
        setText(view, listItemContent);
    }

    /**
     * The positive button only dismisses the dialog, and no other action follows the tap.
     */
    public static void showMessageDialog(final Context context, final String message,
                                         final String okMessage) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okMessage, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
