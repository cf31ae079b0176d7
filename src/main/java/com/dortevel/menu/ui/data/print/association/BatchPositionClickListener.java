/*
 * Click listener that binds one list row position and forwards each click on its view, along with
 * that view, to the batch print-scheme adapter's onItemClicked.
 */
package com.dortevel.menu.ui.data.print.association;

import android.view.View;

final class BatchPositionClickListener implements View.OnClickListener {
    private final BatchAddDishPrintSchemeActivity.PrintSchemeAdapter target;
    private final int position;

    private BatchPositionClickListener(BatchAddDishPrintSchemeActivity.PrintSchemeAdapter target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        target.onItemClicked(position, view);
    }

    /**
     * The constructor is private, so instances come only from this factory, and the bound position
     * cannot change afterwards.
     */
    public static View.OnClickListener create(BatchAddDishPrintSchemeActivity.PrintSchemeAdapter target, int position) {
        return new BatchPositionClickListener(target, position);
    }
}
