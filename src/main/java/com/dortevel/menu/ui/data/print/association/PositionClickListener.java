/*
 * Click listener that binds one row position and forwards each click, with the clicked view, to
 * the scheme adapter's performItemClick.
 */
package com.dortevel.menu.ui.data.print.association;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    private final AddDishPrintSchemeActivity.SchemeAdapter target;
    private final int position;

    private PositionClickListener(AddDishPrintSchemeActivity.SchemeAdapter target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        target.performItemClick(position, view);
    }

    /**
     * The constructor is private, so instances come only from this factory, and the position is
     * fixed when the listener is created.
     */
    public static View.OnClickListener create(AddDishPrintSchemeActivity.SchemeAdapter target, int position) {
        return new PositionClickListener(target, position);
    }
}
