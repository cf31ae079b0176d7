/*
 * Renders one dish line in the second-level popup of a dinner document: ordinal, name, unit,
 * quantities, prices, remarks, set-meal icon, and who ordered, returned or presented the dish, and
 * when. inflate binds all eighteen views. bind then writes the one-based ordinal for every row and
 * fills the rest only when the data is a DinnerDocOrderItemBean. The fields are package-private,
 * so other classes in this package can reach the views directly.
 */
package com.dortevel.menu.mvp.vus.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.DinnerDocOrderItemBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * 出单二次点击弹出界面具体菜品列表
 */
public class PaperListItemView implements ItemView {
    /** 序号 */
    TextView ordinalView;
    /** 菜品名称 */
    TextView dishNameView;
    /** 单位 */
    TextView unitNameView;
    /** 菜品数量 */
    TextView dishCountView;
    /** 退菜数量 */
    TextView returnedQtyView;
    /** 赠菜数量 */
    TextView presentedQtyView;
    /** 单价 */
    TextView unitPriceView;
    /** 加价 */
    TextView addPriceView;
    /** 折扣率x% */
    TextView discountRateView;
    /** 应收 */
    TextView receivablesView;
    /** 做法说明 */
    TextView cookWayView;
    /** 品项图标 */
    ImageView dishSetIcon;
    /** 点餐用户 */
    TextView orderUserView;
    /** 点餐时间yyyy-MM-dd HH:mm */
    TextView orderTimeView;
    /** 退菜用户 */
    TextView returnedUserView;
    /**
     * Return time, shown as yyyy-MM-dd HH:mm, or blank when the item's returned_at is null.
     */
    TextView returnedAtView;
    /** 退菜原因 */
    TextView returnedReasonView;
    /** 赠菜原因 */
    TextView presentedReasonView;

    private View rootView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.business_paper_dialog_second_list_item, parent, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View view) {
        ordinalView = (TextView) view.findViewById(R.id.tv_ordinal);
        dishNameView = (TextView) view.findViewById(R.id.tv_dish_name);
        unitNameView = (TextView) view.findViewById(R.id.tv_unit_name);
        dishCountView = (TextView) view.findViewById(R.id.tv_dish_count);
        returnedQtyView = (TextView) view.findViewById(R.id.tv_returned_qty);
        presentedQtyView = (TextView) view.findViewById(R.id.tv_presented_qty);
        unitPriceView = (TextView) view.findViewById(R.id.tv_unit_price);
        addPriceView = (TextView) view.findViewById(R.id.tv_add_price);
        discountRateView = (TextView) view.findViewById(R.id.tv_discount_rate);
        receivablesView = (TextView) view.findViewById(R.id.tv_receivables);
        cookWayView = (TextView) view.findViewById(R.id.tv_cook_way);
        dishSetIcon = (ImageView) view.findViewById(R.id.iv_dishset);
        orderUserView = (TextView) view.findViewById(R.id.tv_order_user);
        orderTimeView = (TextView) view.findViewById(R.id.tv_order_time);
        returnedUserView = (TextView) view.findViewById(R.id.tv_returned_user);
        returnedAtView = (TextView) view.findViewById(R.id.tv_returned_at);
        returnedReasonView = (TextView) view.findViewById(R.id.tv_returned_reason);
        presentedReasonView = (TextView) view.findViewById(R.id.tv_presented_reason);
    }

    @Override
    public void bind(int position, Object data) {
        // position is zero-based, so the first row shows 1; this line runs even when data is not a
        // DinnerDocOrderItemBean, and the other columns then keep the values from the last bind.
        ordinalView.setText(String.valueOf(position + 1));
        if (data instanceof DinnerDocOrderItemBean) {
            bindItem((DinnerDocOrderItemBean) data);
        }
    }

    private void bindItem(DinnerDocOrderItemBean order) {
        dishNameView.setText(order.name);
        unitNameView.setText(order.unit);
        // The three quantities use formatNumber with argument 1, while unit price, added price,
        // discount rate and receivable all go through formatMoney.
        dishCountView.setText(MoneyFormatter.formatNumber(order.qty, 1));
        returnedQtyView.setText(MoneyFormatter.formatNumber(order.returned_qty, 1));
        presentedQtyView.setText(MoneyFormatter.formatNumber(order.presented_qty, 1));
        unitPriceView.setText(MoneyFormatter.formatMoney(order.unit_price));
        addPriceView.setText(MoneyFormatter.formatMoney(order.added_price));
        // The discount rate goes through formatMoney like an amount, with no percent sign added.
        discountRateView.setText(MoneyFormatter.formatMoney(order.discount_rate));
        receivablesView.setText(MoneyFormatter.formatMoney(order.price));
        cookWayView.setText(order.getStringRemark());
        // 类型1为套餐
        if (order.type == 1) {
            dishSetIcon.setVisibility(View.VISIBLE);
        } else {
            dishSetIcon.setVisibility(View.GONE);
        }
        orderUserView.setText(order.created_by_user_name);
        orderTimeView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", order.created_at));
        returnedUserView.setText(order.returned_by_user_name);
        // A null returned_at shows as an empty string; only a non-null value is formatted.
        if (order.returned_at == null) {
            returnedAtView.setText("");
        } else {
            returnedAtView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", order.returned_at));
        }
        // Both reasons are set as given, and TextView shows a null text as empty, so a null reason
        // clears the column.
        returnedReasonView.setText(order.reason_of_return);
        presentedReasonView.setText(order.reason_of_present);
    }
}
