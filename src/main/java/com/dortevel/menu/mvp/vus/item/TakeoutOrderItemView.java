/*
 * Shows one dish line of a takeout order in the same row layout the fast-food order view uses,
 * with the presented-reason cell hidden. bind numbers the row from one and hands the bean to
 * bindTakeoutOrder. That method fills the dish, unit, prices, cooking remark, order user and time,
 * then clears the returned and presented cells. It then fills only one group: the returned details
 * when isReturned is true, otherwise the presented quantity when is_presented is set.
 */
package com.dortevel.menu.mvp.vus.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderDocItemBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * 外卖订单简版项
 *
 */
public class TakeoutOrderItemView implements ItemView {
    TextView name;
    TextView dishName;
    TextView unitName;
    TextView dishCount;
    TextView unitPrice;//单价
    TextView returnedQty;//退菜数量
    TextView presentedQty;//赠菜数量
    TextView addPrice;//加价
    TextView discountRate;//折扣率
    TextView receivables;//应收
    TextView cookWay;//做法
    TextView orderUser;//下单人
    TextView orderTime;//下单时间
    TextView returnedUser;//退菜操作人
    TextView returnedAt;//退菜时间
    TextView returnedReason;//退菜原因
    TextView presentedReason;//赠菜原因
    ImageView dishSetIcon;//子菜图标
    private View itemView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.business_paper_dialog_second_list_item, parent, false);
        bindViews(itemView);
    }

    @Override
    public View getView() {
        return itemView;
    }

    private void bindViews(View itemView) {
        // The field called name holds the ordinal cell, which bind fills with the row number.
        name = (TextView) itemView.findViewById(R.id.tv_ordinal);
        dishName = (TextView) itemView.findViewById(R.id.tv_dish_name);
        unitName = (TextView) itemView.findViewById(R.id.tv_unit_name);
        dishCount = (TextView) itemView.findViewById(R.id.tv_dish_count);
        returnedQty = (TextView) itemView.findViewById(R.id.tv_returned_qty);
        presentedQty = (TextView) itemView.findViewById(R.id.tv_presented_qty);
        unitPrice = (TextView) itemView.findViewById(R.id.tv_unit_price);
        addPrice = (TextView) itemView.findViewById(R.id.tv_add_price);
        discountRate = (TextView) itemView.findViewById(R.id.tv_discount_rate);
        receivables = (TextView) itemView.findViewById(R.id.tv_receivables);
        cookWay = (TextView) itemView.findViewById(R.id.tv_cook_way);
        dishSetIcon = (ImageView) itemView.findViewById(R.id.iv_dishset);
        orderUser = (TextView) itemView.findViewById(R.id.tv_order_user);
        orderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
        returnedUser = (TextView) itemView.findViewById(R.id.tv_returned_user);
        returnedAt = (TextView) itemView.findViewById(R.id.tv_returned_at);
        returnedReason = (TextView) itemView.findViewById(R.id.tv_returned_reason);
        presentedReason = (TextView) itemView.findViewById(R.id.tv_presented_reason);
        // This is hidden once at inflate time and bind never shows it again, so it stays hidden on
        // reused rows.
        presentedReason.setVisibility(View.GONE);
    }

    @Override
    public void bind(int groupPosiition, Object child) {
        name.setText(String.valueOf(groupPosiition + 1));//序号
        // The cast is unchecked: any other non-null type throws ClassCastException, and null fails
        // on the first field read in bindTakeoutOrder.
        TakeoutOrderDocItemBean bean = (TakeoutOrderDocItemBean) child;
        bindTakeoutOrder(bean);
    }

    //绑定外卖订单
    private void bindTakeoutOrder(final TakeoutOrderDocItemBean child) {
        dishName.setText(child.name);
        String childUnitName = child.unit.name;
        unitName.setText(childUnitName);
        dishCount.setText(MoneyFormatter.formatDecimal(child.qty, 1));
        // 单价
        unitPrice.setText(MoneyFormatter.format(child.unit.price));
        // 加价
        addPrice.setText(MoneyFormatter.format(child.added_price));
        // 折扣率
        if (child.discount_info == null) {
            discountRate.setText("");
        } else {
            discountRate.setText(MoneyFormatter.format(child.discount_info.rate));
        }
        // 应收
        receivables.setText(MoneyFormatter.format(child.price));
        cookWay.setText(child.getStringRemark());
        // 子菜
        if (child.dish.type == DishBean.DISHSET) {
            // The set icon follows the type of the dish the line refers to, compared with
            // DishBean.DISHSET, not a type field on the line itself.
            dishSetIcon.setVisibility(View.VISIBLE);
        } else {
            dishSetIcon.setVisibility(View.GONE);
        }
        // 下单人名字
        if (child.user != null) {
            // Unlike the fast-food row, the order user comes from the line itself, and a null user
            // leaves the cell blank.
            orderUser.setText(child.user.name);
        } else {
            orderUser.setText("");
        }
        orderTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", child.created_at));
        //赠送信息与退菜信息只能同时存在一个
        //退菜数量、赠菜数量
        returnedQty.setText("");
        // All returned and presented cells are cleared first, so a reused row shows none of the
        // previous line's values when neither case applies.
        presentedQty.setText("");
        //退菜时间
        returnedAt.setText("");
        returnedUser.setText("");
        returnedReason.setText("");
        if (child.isReturned()) {//退菜了
            // A returned line needs returned_info with a non-null user, because both are read
            // directly; its quantity comes from returned_info.qty, not from the line qty.
            returnedAt.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", child.returned_info.created_at));
            returnedUser.setText(child.returned_info.user.name);
            returnedReason.setText(child.returned_info.reason);
            //退菜数量
            returnedQty.setText(MoneyFormatter.formatDecimal(child.returned_info.qty, 1));
        } else if (child.is_presented) {//赠菜
            // Returned takes precedence, so a line that is both returned and presented shows only
            // the returned data. The presented quantity is the full line qty.
            presentedQty.setText(MoneyFormatter.formatDecimal(child.qty, 1));
        }
    }

}
