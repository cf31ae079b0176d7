/*
 * Shows an overlay that lists discount plans, from which the user picks one and confirms. setItems
 * creates the adapter and wires row clicks so that a click marks that position as selected in the
 * adapter. The confirm button then asks the adapter for the selected plan and hands it to the
 * caller's callback. Confirming before setItems, or with no plan selected, shows a toast and does
 * not invoke the callback.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.mvp.adapter.snack.DiscountPlanAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.List;

public class SnackDiscountPlanView extends BaseOverlayView {
    private DiscountPlanAdapter adapter;
    private ListView listView;
    private Button confirmButton;

    public SnackDiscountPlanView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        bindViews(inflater.inflate(R.layout.snack_bill_discount_plan, parent));
    }

    private void bindViews(View root) {
        final DialogTitleBar titleBar = (DialogTitleBar) root.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(v -> onCloseClicked(v));
        listView = (ListView) root.findViewById(R.id.lv_discount_plan);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setConfirmListener(ValueCallback<DiscountPlanBean> callback) {
        // setOnClickListener replaces any earlier listener, so only the latest callback is used.
        confirmButton.setOnClickListener(view -> onConfirm(callback, view));
    }

    private void onConfirm(ValueCallback callback, View view) {
        // A missing adapter and a missing selection show the same toast, so the callback only ever
        // receives a non-null plan.
        if (adapter == null) {
            ToastUtils.showShortToast(R.string.toast_please_select_one_discount_plan);
        } else {
            DiscountPlanBean selectedPlan = adapter.getSelectedPlan();
            if (selectedPlan == null) {
                ToastUtils.showShortToast(R.string.toast_please_select_one_discount_plan);
            } else {
                callback.accept(selectedPlan);
            }
        }
    }

    public void setItems(List<DiscountPlanBean> dataList) {
        adapter = new DiscountPlanAdapter(dataList);
        listView.setAdapter(adapter);
        // The item click listener is set together with the adapter because onPlanClicked uses the
        // adapter created here.
        listView.setOnItemClickListener((parent, itemView, position, id) -> onPlanClicked(parent, itemView, position, id));
    }

    final void onPlanClicked(AdapterView adapterView, View view, int position, long id) {
        // Selection is kept by position in the adapter, which getSelectedPlan later reads on
        // confirm.
        adapter.setSelected(position);
    }

}
