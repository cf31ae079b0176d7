/*
 * fly drives a ValueAnimator from 0 to 1 and, on each frame, places the view on a quadratic Bezier
 * curve by setting its translation, then calls the callback when the animation ends. Translation
 * is measured from the start point, so the view should sit there with no translation when fly
 * starts.
 */
package com.dortevel.menu.lib.utils.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "fly to the cart" animation: the view travels from its start point to the end point on an
 * arc that first rises by the given height.
 */
public final class AnimUtils {

    public interface Callback {
        void onFinish();
    }

    private AnimUtils() {
    }

    public static void fly(final View view, int duration, final int arcHeight, final int startX, final int startY,
                           final int endX, final int endY, final Callback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // With linear timing, t grows evenly with elapsed time.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // Quadratic Bezier through a control point arcHeight above the higher end.
                float controlX = (startX + endX) / 2f;
                // Screen y grows downward, so subtracting arcHeight lifts the control point.
                // Example: start (0, 500), end (400, 300) and arcHeight 100 give the control point
                // (200, 200); at t = 0.5 the view is at (200, 300).
                float controlY = Math.min(startY, endY) - arcHeight;
                float u = 1 - t;
                float x = u * u * startX + 2 * u * t * controlX + t * t * endX;
                float y = u * u * startY + 2 * u * t * controlY + t * t * endY;
                view.setTranslationX(x - startX);
                view.setTranslationY(y - startY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on cancel too, since a cancelled animator also reports its end.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        animator.start();
    }
}
