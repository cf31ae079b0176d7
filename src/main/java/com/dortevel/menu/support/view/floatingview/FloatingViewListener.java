package com.dortevel.menu.support.view.floatingview;

/**
 * Told when the user drops the floating view on the trash, which removes it.
 */
public interface FloatingViewListener {
    void onFloatingViewClosed();
}
