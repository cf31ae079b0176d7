package com.dortevel.menu.ui.member.credit;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends item clicks to onCategoryItemClick, not onSettleItemClick, which
 * FragmentItemClickForwarder uses. All arguments pass through unchanged.
 */
final class FragmentItemClickHandler implements AdapterView.OnItemClickListener {

    private final CreditSettleFragment fragment;

    private FragmentItemClickHandler(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(CreditSettleFragment fragment) {
        return new FragmentItemClickHandler(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onCategoryItemClick(parent, view, position, id);
    }
}
