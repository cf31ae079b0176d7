/*
 * Forwards item clicks from an AdapterView to DishSelectFragment.onDishSelected, handing over the
 * adapter view, clicked view, position and row id unchanged.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class DishSelectListClickListener implements OnItemClickListener {
    private final DishSelectFragment fragment;

    private DishSelectListClickListener(DishSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static OnItemClickListener create(DishSelectFragment fragment) {
        return new DishSelectListClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // No list is captured here, so the fragment gets only the view, position and id to
        // identify the clicked item.
        this.fragment.onDishSelected(adapterView, view, position, id);
    }
}
