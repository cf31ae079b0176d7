/*
 * Passes item clicks to DishSelectFragment.onCategorySelected along with the List captured at
 * creation, plus the adapter view, clicked view, position and id.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.List;

final class DishSelectItemClickListener implements OnItemClickListener {
    private final DishSelectFragment fragment;
    private final List items;

    private DishSelectItemClickListener(DishSelectFragment fragment, List list) {
        this.fragment = fragment;
        // Only the reference is stored, so the fragment receives the same list object given to
        // create, changes included.
        this.items = list;
    }

    public static OnItemClickListener create(DishSelectFragment fragment, List list) {
        return new DishSelectItemClickListener(fragment, list);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.fragment.onCategorySelected(this.items, adapterView, view, position, id);
    }
}
