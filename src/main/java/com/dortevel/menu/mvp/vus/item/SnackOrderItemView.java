/*
 * Shows one dish line of a fast-food order in a shared row layout. inflate and bindViews cache the
 * row's views. bind writes a one-based number and then, for a SnackOrderDocItemBean, the dish
 * details. Optional numbers such as the presented quantity, returned quantity and discount are
 * blank when null. The returned time, operator and reason appear together or not at all. bind does
 * not set the order user; the caller supplies it through setOrderUser.
 */
package com.dortevel.menu.mvp.vus.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderDocItemBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * 快餐订单复合项目
 *
 */
public class SnackOrderItemView implements ItemView {
    TextView ordinal;//序号
    TextView dishName;//菜品名称
    TextView unitName;//单位名称
    TextView dishCount;//数量
    TextView unitPrice;//单价
    TextView returnedQty;//退菜数量
    TextView presentedQty;//赠菜数量
    TextView addPrice;//加价
    TextView discountRate;//折扣率
    TextView receivables;//应收
    TextView cookWay;//做法
    TextView orderUser;
    TextView orderTime;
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
        ordinal = (TextView) itemView.findViewById(R.id.tv_ordinal);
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
    }

    @Override
    public void bind(int groupPosiition, Object child) {
        // The number is written even when child is not a SnackOrderDocItemBean, and in that case
        // the other views keep their earlier text.
        ordinal.setText(String.valueOf(groupPosiition + 1));
        if (child instanceof SnackOrderDocItemBean) {
            bindSnackOrder((SnackOrderDocItemBean) child);
        }
    }

    //绑定快餐订单
    private void bindSnackOrder(final SnackOrderDocItemBean child) {
        dishName.setText(child.name);
        String childUnitName = child.unit.name;
        unitName.setText(childUnitName);
        // Quantities use formatDecimal with one decimal digit, while the prices below use format.
        dishCount.setText(MoneyFormatter.formatDecimal(child.qty, 1));
        if (child.presented_qty == null) {
            presentedQty.setText("");
        } else {
            presentedQty.setText(MoneyFormatter.formatDecimal(child.presented_qty.floatValue(), 1));
        }
        // 退菜时间
        if (child.returned_at == null) {
            returnedAt.setText("");
            returnedUser.setText("");
            returnedReason.setText("");
        } else {
            // returned_at decides the whole returned group; when it is set, returned_user must
            // also be non-null, because its name is read without a check.
            returnedAt.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", child.returned_at.longValue()));
            returnedUser.setText(child.returned_user.name);
            returnedReason.setText(child.reason_of_return);
        }
        // 退菜数量
        if (child.returned_qty == null) {
            returnedQty.setText("");
        } else {
            returnedQty.setText(MoneyFormatter.formatDecimal(child.returned_qty.floatValue(), 1));
        }
        // The member price replaces the regular unit price when is_member_price is true; for
        // example, with price 30 and member_price 25, a member line shows 25.
        float price = 0;
        // 单价
        if (child.is_member_price) {
            price = child.unit.member_price;
        } else {
            price = child.unit.price;
        }
        unitPrice.setText(MoneyFormatter.format(price));
        // 加价
        addPrice.setText(MoneyFormatter.format(child.getAddPrice()));
        //折扣率
        if (child.discount_rate == null) {
            discountRate.setText("");
        } else {
            // The discount rate goes through the same money formatter as the prices.
            discountRate.setText(MoneyFormatter.format(child.discount_rate.floatValue()));
        }
        // 应收=pay
        receivables.setText(MoneyFormatter.format(child.getPay()));
        cookWay.setText(child.getStringRemark());
        // 子菜
        if (child.type == 1) {
            // Type 1 shows the set icon and any other type hides it, so a reused row does not keep
            // an icon from an earlier line.
            dishSetIcon.setVisibility(View.VISIBLE);
        } else {
            dishSetIcon.setVisibility(View.GONE);
        }
        orderTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", child.created_at));
        // The presented reason is never filled here, only cleared.
        presentedReason.setText("");
    }

    /**
     * 设置下单人名字
     */
    public void setOrderUser(String orderUserName) {
        // bind never touches this view, so call this for each row after bind, or the name from a
        // previous row stays.
        orderUser.setText(orderUserName);
    }

}
