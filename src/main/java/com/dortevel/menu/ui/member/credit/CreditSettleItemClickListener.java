/*
 * Adapts AdapterView.OnItemClickListener to CreditSettleFragment for the settle list, so each item
 * click is handled by the fragment's onSettleItemClick.
 */
package com.dortevel.menu.ui.member.credit;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends list item clicks to the fragment's onSettleItemClick with all four arguments unchanged. It
 * holds a strong reference to the fragment.
 */
final class CreditSettleItemClickListener implements AdapterView.OnItemClickListener {

    private final CreditSettleFragment fragment;

    private CreditSettleItemClickListener(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener on each call, typed as the interface, so the list view needs no
     * reference to this class.
     */
    public static AdapterView.OnItemClickListener create(CreditSettleFragment fragment) {
        return new CreditSettleItemClickListener(fragment);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fragment.onSettleItemClick(parent, view, position, id);
    }
}
