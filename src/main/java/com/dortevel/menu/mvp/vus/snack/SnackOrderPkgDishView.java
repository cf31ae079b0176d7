/*
 * Renders one sub-dish inside an expanded combo row. Its name, quantity and subtotal are scaled by
 * the number of combos ordered, and it also shows its priced and free cookways and a package flag.
 * bind resets the optional views first because the view is reused. Tapping a priced cookway
 * expands this sub-dish for editing through the shared SnackOrderItemAdapter and refreshes the
 * order view's buttons, so setAdapter, setOrderView, setCallback and setPosition must be set
 * before any tap.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.adapter.snack.CookWayAdapter;
import com.dortevel.menu.mvp.adapter.snack.SnackOrderItemAdapter;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.support.view.scroll.NoScrollListView;

import java.util.List;

/**
 * 快餐订单套菜子菜品视图类
 */

public class SnackOrderPkgDishView implements InflatableView {

    private View rootView;
    private TextView nameText;       // 菜名
    private TextView qtyText;        // 菜品数量
    private TextView subtotalText;   // 总计
    private TextView noPriceText;    // 无偿做法
    private TextView packageText;    // 打包标识
    private NoScrollListView cookwaysList; // 子菜做法
    private SnackOrderView orderView;    // 父父视图
    /**
     * Index of this sub-dish within its combo; a cookway tap writes it as the adapter's edit
     * position.
     */
    private int position;                // 子菜索引
    private SnackOrderItemAdapter adapter; // 订单项适配器
    private SnackOrderItemView.SnackOrderItemCallback callback;

    public void setCallback(SnackOrderItemView.SnackOrderItemCallback callback) {
        this.callback = callback;
    }

    public void setOrderView(SnackOrderView orderView) {
        this.orderView = orderView;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        rootView = inflater.inflate(R.layout.snack_order_pkgdish_item, root, false);
        bindViews(rootView);
    }

    private void bindViews(View root) {
        nameText = (TextView) root.findViewById(R.id.tv_name);
        qtyText = (TextView) root.findViewById(R.id.tv_qty);
        subtotalText = (TextView) root.findViewById(R.id.tv_subtotal);
        cookwaysList = (NoScrollListView) root.findViewById(R.id.lv_cookway);
        noPriceText = (TextView) root.findViewById(R.id.tv_cookways_no_price);
        packageText = (TextView) root.findViewById(R.id.tv_package);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /** 绑定数据和做法 */
    public void bind(SnackOrderItemBean item, float orderQty, SnackOrderPkgDish dish) {
        resetViews();

        // 名称
        nameText.setText(dish.name);

        // 数量
        qtyText.setText(MoneyFormatter.format(dish.qty * orderQty));

        // 小计
        if (dish.unit.price == null) {
            subtotalText.setText(MoneyFormatter.format(0.0F));
        } else {
            // A null unit price shows zero. Otherwise the base is price × dish.qty × orderQty,
            // negated for a returned item and zero for a presented one, then scaled by the offer
            // rate. Example: price 10, qty 2 and orderQty 3 give 60; a returned item gives -60; a
            // rate of 80 turns 60 into 48.
            float basePrice;
            if (!item.is_presented) { // 非赠送价格
                if (item.is_returned) {
                    basePrice = -1 * dish.unit.price * dish.qty * orderQty; // 退菜
                } else {
                    basePrice = dish.unit.price * dish.qty * orderQty;    // 正常价格
                }
            } else {
                // A presented item is zero whether or not it is also marked returned, because the
                // presented check comes first.
                basePrice = 0f;
            }

            if (item.enabledSpecialOffer()) {   // 有特价
                // discount_rate is treated as a percentage, so the 0.01 factor turns 80 into 0.8.
                // It is applied after the sign, so a returned discounted item stays negative.
                basePrice *= item.special_offer.discount_rate * 0.01F;
            }
            subtotalText.setText(MoneyFormatter.format(basePrice));
        }

        // 做法
        bindCookways(item, orderQty, dish);

        // 打包标识
        if (dish.is_packaged) {
            packageText.setVisibility(View.VISIBLE);
        }
    }

    /** 设置高亮 */
    public void setHighlight(boolean highlight) {
        if (highlight) {
            // When not highlighted the background goes back to white, so a reused view never keeps
            // the highlight color.
            rootView.setBackgroundColor(Color.parseColor("#e6f6cc"));
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
    }

    /** 重置布局 */
    private void resetViews() {
        // Clearing the adapter drops the previous sub-dish's cookway rows before bindCookways
        // decides whether to show new ones.
        cookwaysList.setAdapter(null);
        cookwaysList.setVisibility(View.GONE);
        noPriceText.setVisibility(View.GONE);
        packageText.setVisibility(View.GONE);
    }

    /** 绑定做法 */
    private void bindCookways(SnackOrderItemBean item, float qty, SnackOrderPkgDish dish) {
        List<CookWayBean> cookwaysCharge = dish.getCookwaysCharge();
        if (cookwaysCharge.size() > 0) {
            cookwaysList.setVisibility(View.VISIBLE);
            cookwaysList.setSelector(android.R.color.transparent);
            // The cookway adapter receives the total sub-dish count (per-combo quantity × combos
            // ordered), not just the combo count.
            cookwaysList.setAdapter(new CookWayAdapter(item, dish.qty * qty, cookwaysCharge));
            cookwaysList.setOnItemClickListener(PkgCookwayClickListener.of(this));
        }

        // 绑定无价做法
        String noPriceCookways = dish.getCookwaysFree();
        // Free cookways stay hidden when the string is null or empty.
        if (!TextUtils.isEmpty(noPriceCookways)) {
            noPriceText.setVisibility(View.VISIBLE);
            noPriceText.setText(noPriceCookways);
        }
    }

    // 子菜做法点击:展开编辑当前子菜
    final void onCookwayItemClick(AdapterView parent, View view, int position, long id) {
        // Order matters: the callback runs, the edit position is set to this sub-dish, and only
        // then does updateButtons read it, so the bar shows the cookway button rather than
        // change-dish. The selected order row stays as it is.
        callback.onSubItemClick();
        adapter.setEditPos(this.position);
        orderView.updateButtons(adapter.getSelectedPos());
        adapter.notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdapter(SnackOrderItemAdapter adapter) {
        this.adapter = adapter;
    }
}
