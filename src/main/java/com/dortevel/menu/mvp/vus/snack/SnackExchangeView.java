/*
 * Shows an overlay for a set-meal order item: its name, its price per unit, and a list of its dish
 * groups that SnackDishsetAdapter builds from the item's groups and quantity. inflate binds the
 * views, then setItem stores the item and fills them. Close and confirm are reported to callbacks
 * rather than handled here: close passes null, and confirm passes the stored item only after
 * isAllGroupsSelected finds each required group complete.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.adapter.snack.SnackDishsetAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.Locale;

import junit.framework.Assert;

/**
 * 套餐选项对话框
 */
public class SnackExchangeView extends BaseOverlayView {
    /**
     * Set by inflate, so setItem and the setOn...Listener methods must run only after inflation.
     */
    private DialogTitleBar titleBar;
    private TextView tvName;
    private TextView tvUnitPrice;
    private ListView lvGroups;
    private Button btnConfirm;

    private SnackOrderItemBean item;

    public SnackExchangeView(OverlayHost host) {
        super(host);
    }

    /**
     * Replaces the item and rebuilds the labels and group list at once. This needs the views bound
     * by inflate first.
     */
    public void setItem(SnackOrderItemBean item) {
        this.item = item;
        showDishset();
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.snack_dishset_exchange, parent);

        titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvUnitPrice = (TextView) view.findViewById(R.id.tv_unit_price);
        lvGroups = (ListView) view.findViewById(R.id.lv_groups);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
    }

    private void showDishset() {
        // The name label is the set-meal prefix string followed by item.name. The price line is
        // the currency string, the formatted price, a slash and the unit name, so a unit named 份
        // gives currency + price + "/份".
        String dishsetName = ResourceUtils.getString(R.string.head_set_meal) + item.name;
        String dishsetUnitPrice = ResourceUtils.getString(R.string.money_rmb) + MoneyFormatter.format(item.unit.price) + "/"
                + item.unit.name;
        tvName.setText(dishsetName);
        tvUnitPrice.setText(String.valueOf(dishsetUnitPrice));

        SnackDishsetAdapter snackDishsetAdapter = new SnackDishsetAdapter(getContext(), item.groups, item.qty);
        lvGroups.setAdapter(snackDishsetAdapter);
    }

    static void onCloseClicked(ValueCallback<Void> callback, View view) {
        callback.accept(null);
    }

    public void setOnCloseListener(ValueCallback<Void> callback) {
        titleBar.setOnCloseListener(SnackExchangeCloseListener.create(callback));
    }

    public void setOnConfirmListener(ValueCallback<SnackOrderItemBean> callback) {
        btnConfirm.setOnClickListener(SnackExchangeConfirmListener.create(this, callback));
    }

    final void onConfirmClicked(ValueCallback<SnackOrderItemBean> callback, View view) {
        // When a group is incomplete, isAllGroupsSelected has already shown a toast, so nothing
        // more happens here and the dialog stays open.
        if (isAllGroupsSelected()) {
            callback.accept(item);
        }
    }

    private boolean isAllGroupsSelected() {
        // junit's Assert throws AssertionFailedError when groups is null. An empty list passes,
        // and the method then returns true.
        Assert.assertNotNull(item.groups);
        for (SnackOrderGroup group : item.groups) {
            // 非选修组需要数量正确,否则提示未选择相应数量的菜
            if ((group.optional == 0) && (group.getSelectedSize() != group.limit)) {
                ToastUtils.showShortToast(String.format(Locale.getDefault(),
                        getContext().getString(R.string.toast_dish_set_lack_dish),
                        group.name, group.getDishCount(), group.limit));
                return false;
            }
        }
        return true;
    }
}
