/*
 * inflate binds the close control and the unit list. setDish then builds a UnitPriceAdapter from
 * the dish and wires row taps, which go through SelectUnitPriceItemClickListener to
 * onUnitSelected. That method marks the row in the adapter and reports its position to the
 * listener set by setOnUnitSelectedListener.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.adapter.UnitPriceAdapter;

/**
 * 选择菜的时价单位对话框
 */
public class SelectUnitPriceView extends BaseOverlayView {

    private ListView lvUnits;

    private OnUnitSelectedListener unitListener;

    public SelectUnitPriceView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.snack_select_unit_price, parent);
        bindViews(view);
    }

    private void bindViews(View view) {
        DialogTitleBar titleBar = (DialogTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setOnCloseListener(SelectUnitPriceCloseListener.create(this));

        lvUnits = (ListView) view.findViewById(R.id.lv_units);
    }

    void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Each call replaces both the adapter and the item listener, so the list shows only the latest
     * dish.
     */
    public void setDish(DishBean dish) {
        UnitPriceAdapter adapter = new UnitPriceAdapter(getContext(), dish);
        lvUnits.setAdapter(adapter);
        lvUnits.setOnItemClickListener(SelectUnitPriceItemClickListener.create(this, adapter));
    }

    final void onUnitSelected(UnitPriceAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        // Only the row index is reported. If no listener has been set, unitListener is null and
        // this call throws.
        unitListener.onSelect(position);
    }

    public void setOnUnitSelectedListener(OnUnitSelectedListener listener) {
        this.unitListener = listener;
    }

    public interface OnUnitSelectedListener {

        void onSelect(int position);
    }
}
