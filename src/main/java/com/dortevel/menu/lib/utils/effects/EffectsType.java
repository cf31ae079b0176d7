/*
 * Each constant builds a new anonymous EffectAnimator on every call, so an offset set on one
 * animator affects only that animation. The subclasses describe only property changes, and the
 * timing comes from EffectAnimator.start.
 */
package com.dortevel.menu.lib.utils.effects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The dialog enter effects; getAnimator() gives a fresh animator for one show.
 */
public enum EffectsType {

    /** Fades in. */
    Fadein {
        @Override
        public EffectAnimator getAnimator() {
            return new EffectAnimator() {
                @Override
                protected void setupAnimation(AnimatorSet set, View view) {
                    set.play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                }
            };
        }
    },

    /** Slides in from the right, by the offset or else by the view's width. */
    Slideright {
        @Override
        public EffectAnimator getAnimator() {
            return new EffectAnimator() {
                @Override
                protected void setupAnimation(AnimatorSet set, View view) {
                    // With no offset, the start is the larger of the view width and the screen
                    // width, so the view begins fully off the right edge even before layout, when
                    // its width is 0.
                    float from = offset != -1 ? offset : Math.max(view.getWidth(), view.getResources().getDisplayMetrics().widthPixels);
                    set.playTogether(ObjectAnimator.ofFloat(view, "translationX", from, 0f),
                            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                }
            };
        }
    },

    /** Shakes sideways. */
    Shake {
        @Override
        public EffectAnimator getAnimator() {
            return new EffectAnimator() {
                @Override
                protected void setupAnimation(AnimatorSet set, View view) {
                    // The default swing is 10dp in px, which is 20px at density 2. The keyframes
                    // 0, d, -d, d, -d, d/2, -d/2, 0 damp to half and end at rest.
                    float d = offset != -1 ? offset : 10 * view.getResources().getDisplayMetrics().density;
                    set.play(ObjectAnimator.ofFloat(view, "translationX", 0, d, -d, d, -d, d / 2, -d / 2, 0));
                }
            };
        }
    };

    public abstract EffectAnimator getAnimator();
}
