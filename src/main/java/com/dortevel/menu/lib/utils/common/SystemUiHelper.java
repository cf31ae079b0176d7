/*
 * Hides the status and navigation bars with the sticky immersive flags, and can keep them hidden
 * by listening on the decor view. applyImmersive sets the flags once, and reapplyOnLayout installs
 * a listener that calls it again.
 */
package com.dortevel.menu.lib.utils.common;

import android.view.View;

/**
 * Immersive full screen: navigation and status bars hidden until the user swipes.
 */
public final class SystemUiHelper {

    /**
     * The LAYOUT_ flags lay content out as if the bars were already hidden, so it does not shift
     * when they appear or go. The HIDE and FULLSCREEN flags do the hiding.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private SystemUiHelper() {
    }

    public static void applyImmersive(View decorView) {
        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    /** Puts the flags back whenever the system shows the bars again. */
    public static void reapplyOnLayout(final View decorView) {
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Only a change that shows the navigation bar again (its hide bit cleared)
                // triggers the re-hide. The re-hide sets that bit again, so the change it causes
                // is ignored.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    applyImmersive(decorView);
                }
            }
        });
    }
}
