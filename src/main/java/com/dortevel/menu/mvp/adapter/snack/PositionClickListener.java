/*
 * Forwards a click on a selector row to its PagedSelectorAdapter, together with the clicked view
 * and the global position fixed when the row was bound.
 */
package com.dortevel.menu.mvp.adapter.snack;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {

    public static View.OnClickListener create(PagedSelectorAdapter owner, int position) {
        return new PositionClickListener(owner, position);
    }

    private final PagedSelectorAdapter owner;

    private final int position;

    private PositionClickListener(PagedSelectorAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.dispatchClick(position, v);
    }
}
