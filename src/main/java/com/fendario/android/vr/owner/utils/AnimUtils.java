/*
 * Runs view animations loaded from the app's anim resources, plus one width animation driven by a
 * ValueAnimator. Most helpers load the resource with the view's own context, attach a listener and
 * start the animation on the view. The single-argument overloads build a listener themselves and
 * delegate to the two-argument form. Where this class chooses visibility, entering animations make
 * the view VISIBLE at or before the start, and exiting ones hide it only when the animation ends,
 * so the view stays drawn through the whole exit. The two-argument forms leave visibility to the
 * caller's listener.
 */
package com.fendario.android.vr.owner.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.fendario.android.vr.owner.R;

public class AnimUtils {

    /**
     * Every two-argument slide helper follows the same pattern: load the resource, attach the
     * caller's listener, then start. The listener alone decides the view's visibility before and
     * after.
     */
    public static void slideUpOut(View v, Animation.AnimationListener listener) {
        Animation slideUpOut = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.slide_up_out);
        slideUpOut.setAnimationListener(listener);
        v.startAnimation(slideUpOut);
    }

    public static void slideDownIn(View v, Animation.AnimationListener listener) {
        Animation slideDownIn = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.slide_down_in);
        slideDownIn.setAnimationListener(listener);
        v.startAnimation(slideDownIn);
    }

    public static void slideUpInShort(View v, Animation.AnimationListener listener) {
        Animation slideUpInShort = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.slide_up_in_short);
        slideUpInShort.setAnimationListener(listener);
        v.startAnimation(slideUpInShort);
    }

    public static void slideUpIn(View v, Animation.AnimationListener listener) {
        Animation slideUpIn = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.slide_up_in);
        slideUpIn.setAnimationListener(listener);
        v.startAnimation(slideUpIn);
    }

    public static void slideDownOut(View v,  Animation.AnimationListener listener) {
        Animation slideDownOut = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.slide_down_out);
        slideDownOut.setAnimationListener(listener);
        v.startAnimation(slideDownOut);
    }

    /**
     * Ends with INVISIBLE rather than GONE, so the view keeps its layout space after sliding out.
     */
    public static void slideDownOutShort(final View v) {
        slideDownOutShort(v, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    public static void slideDownOutShort(View v, Animation.AnimationListener listener) {
        Animation slideDownOut = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.slide_down_out);
        slideDownOut.setAnimationListener(listener);
        v.startAnimation(slideDownOut);
    }

    /**
     * The view becomes VISIBLE only when the animation reports its start, not at the moment this
     * method is called.
     */
    public static void slideUpInShort(final View v) {
        slideUpInShort(v, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Same visibility handling as slideUpInShort(View) but with the scale-in resource; no caller
     * listener can be supplied here.
     */
    public static void scaleInDecel(final View v) {
        Animation scaleInDecel = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_in_decel);
        scaleInDecel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        v.startAnimation(scaleInDecel);
    }

    public static void scaleOutAccel(View v, Animation.AnimationListener listener) {
        Animation scaleOutAccel = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_out_accel);
        scaleOutAccel.setAnimationListener(listener);
        v.startAnimation(scaleOutAccel);
    }

    /**
     * Ends with GONE, so unlike slideDownOutShort(View), the view gives up its layout space once
     * the fade finishes.
     */
    public static void fadeOutAccel(final View v) {
        fadeOutAccel(v, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Attaches the animation with setAnimation instead of startAnimation. The listener is set
     * before attaching, so its onAnimationEnd can react when the fade finishes.
     */
    public static void fadeOutAccel(View v, Animation.AnimationListener listener) {
        Animation fadeOutAccel = AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_out_accel);
        fadeOutAccel.setAnimationListener(listener);
        v.setAnimation(fadeOutAccel);
        v.animate();
    }

    /**
     * Visibility is set before the fade is attached, so the view is shown for the whole fade-in.
     */
    public static void fadeInDecel(View v) {
        v.setVisibility(View.VISIBLE);
        v.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_in_decel));
        v.animate();
    }

    /**
     * Makes the view VISIBLE first and then starts the rotation; there is no listener, so nothing
     * runs when it ends.
     */
    public static void rotateRightAccelDecel(View v) {
        v.setVisibility(View.VISIBLE);
        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.rotate_right_accel_decel));
    }

    public static void rotateLeftAccelDecel(View v) {
        v.setVisibility(View.VISIBLE);
        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.rotate_left_accel_decel));
    }

    /**
     * Animates from the current measured width, so a view that has not been measured yet starts
     * from 0. For example, measured 200, target 400 and duration 300 give widths rising from 200
     * to 400 over 300 ms, fast at first and slower at the end.
     */
    public static void animateWidthChange(final View v, int targetWidth, int duration) {
        ValueAnimator mAnimator = ValueAnimator.ofInt(v.getMeasuredWidth(), targetWidth);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = val;
                // The LayoutParams are reassigned each frame so that the new width triggers a
                // layout pass. The view must already have LayoutParams, because getLayoutParams is
                // used without a check.
                v.setLayoutParams(layoutParams);
            }
        });
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.start();
    }
}
