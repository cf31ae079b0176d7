/*
 * Forwards search-button clicks to TakeoutOrderView.openSearch, which remembers the current tab,
 * shows the search bar and reports the SEARCH status.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    private final TakeoutOrderView owner;

    private SearchClickListener(TakeoutOrderView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(TakeoutOrderView owner) {
        return new SearchClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.openSearch(view);
    }
}
