/*
 * Base for one enter effect: start builds a new AnimatorSet, lets the subclass fill it through
 * setupAnimation, then applies the shared duration and starts it.
 */
package com.dortevel.menu.lib.utils.effects;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Plays an enter effect on a view.
 */
public abstract class EffectAnimator {

    /** Duration of every effect, in milliseconds. */
    protected static final long DURATION = 300;

    /** Distance in px for effects that move the view; -1 lets the effect choose. */
    protected int offset = -1;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void start(View view) {
        AnimatorSet set = new AnimatorSet();
        setupAnimation(set, view);
        // Set after setupAnimation, so this duration overrides any duration a subclass gives its
        // animators.
        set.setDuration(DURATION);
        set.start();
    }

    protected abstract void setupAnimation(AnimatorSet set, View view);
}
