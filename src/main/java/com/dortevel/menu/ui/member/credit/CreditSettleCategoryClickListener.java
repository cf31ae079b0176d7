/*
 * Adapts AdapterView.OnItemClickListener to CreditSettleFragment for the category list. Each click
 * runs the fragment's onCategoryItemClick with the parent, view, position and id exactly as the
 * AdapterView reported them.
 */
package com.dortevel.menu.ui.member.credit;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends item clicks to onCategoryItemClick, not onSettleItemClick, which
 * CreditSettleItemClickListener uses. All arguments pass through unchanged.
 */
final class CreditSettleCategoryClickListener implements AdapterView.OnItemClickListener {

    private final CreditSettleFragment fragment;

    private CreditSettleCategoryClickListener(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener on each call, bound to the given fragment; the fragment is held
     * strongly while the list keeps this listener.
     */
    public static AdapterView.OnItemClickListener create(CreditSettleFragment fragment) {
        return new CreditSettleCategoryClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onCategoryItemClick(parent, view, position, id);
    }
}
