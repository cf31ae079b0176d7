/*
 * Shows an overlay that lists order items so a discount rate can be set per dish, and writes the
 * chosen rates back onto the item beans. setItems must run before applyDiscounts, because
 * applyDiscounts reads rates from the adapter that setItems creates. The confirm button only
 * forwards the click, so the caller decides when to apply the rates.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.adapter.snack.SnackItemAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.List;

public class SnackDiscountDishesView extends BaseOverlayView {
    private SnackItemAdapter adapter;
    private ListView listView;
    private Button confirmButton;

    public SnackDiscountDishesView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // The two-argument inflate attaches the layout to parent directly, unlike the list rows,
        // which are inflated unattached.
        bindViews(inflater.inflate(R.layout.snack_bill_discount_dishes, parent));
    }

    private void bindViews(View root) {
        final DialogTitleBar titleBar = (DialogTitleBar) root.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(v -> onCloseClicked(v));
        listView = (ListView) root.findViewById(R.id.lv_discount_dishes);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setItems(List<SnackOrderItemBean> dataList) {
        adapter = new SnackItemAdapter(dataList);
        listView.setAdapter(adapter);
    }

    public void applyDiscounts() {
        // discounts[i] is taken to match the adapter item at position i, so the array must hold at
        // least getCount entries.
        float[] discounts = adapter.getDiscounts();
        for (int i = 0; i < adapter.getCount(); i++) {
            SnackOrderItemBean item = adapter.getItemAt(i);
            item.discount_rate = discounts[i];
        }
    }

    public void setConfirmListener(ValueCallback<View> callback) {
        // Only the clicked view is passed on; nothing is applied to the items here.
        confirmButton.setOnClickListener(callback::accept);
    }

}
