/*
 * Forwards clicks on the cancel-search button to TakeoutOrderView.closeSearch, which restores the
 * normal toolbar and the tab that was active before searching.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

final class CancelSearchClickListener implements View.OnClickListener {

    private final TakeoutOrderView owner;

    private CancelSearchClickListener(TakeoutOrderView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(TakeoutOrderView owner) {
        return new CancelSearchClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.closeSearch(view);
    }
}
