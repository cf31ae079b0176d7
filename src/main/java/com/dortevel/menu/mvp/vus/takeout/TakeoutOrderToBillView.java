/*
 * Inflates the to-bill order layout without attaching it to the container and exposes it through
 * getView; it keeps no other views, state or listeners.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.mvp.view.InflatableView;

public class TakeoutOrderToBillView implements InflatableView {
    private View view;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.takeout_order_detail_to_bill, container, false);
        bindViews(view);
    }

    /**
     * Returns null until inflate has run.
     */
    @Override
    public View getView() {
        return view;
    }

    private void bindViews(View view) {

    }
}
