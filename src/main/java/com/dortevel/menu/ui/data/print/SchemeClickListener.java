/*
 * Click listener that keeps an OptionAdapter and a row position, and on each click forwards that
 * position and the clicked view to the adapter's performItemClick.
 */
package com.dortevel.menu.ui.data.print;

import android.view.View;

/**
 * A {@linkplain View.OnClickListener View click listener} for a method in {@link com.dortevel.menu.ui.data.print.AddPrintSchemeActivity.OptionAdapter}.
 */
final class SchemeClickListener implements View.OnClickListener {
    private final com.dortevel.menu.ui.data.print.AddPrintSchemeActivity.OptionAdapter target;
    private final int position;

    /**
     * Private, so instances come only from create.
     */
    private SchemeClickListener(com.dortevel.menu.ui.data.print.AddPrintSchemeActivity.OptionAdapter target, int position) {
        this.target = target;
        this.position = position;
    }

    /**
     * The position is fixed at creation, so a listener left on a recycled row reports the old
     * position.
     */
    @Override public void onClick(View view) {
        target.performItemClick(position, view);
    }

    public static View.OnClickListener create(com.dortevel.menu.ui.data.print.AddPrintSchemeActivity.OptionAdapter target, int position) {
        return new com.dortevel.menu.ui.data.print.SchemeClickListener(target, position);
    }
}
