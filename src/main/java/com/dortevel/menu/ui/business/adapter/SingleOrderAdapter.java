/*
 * Renders a list of order items as an expandable list. Group rows show each item's sequence
 * number, name, status labels, cook-way remark, remaining quantity, added price and price. Child
 * rows show the package dishes resolved by the base class's getChildDish. Views are recycled
 * through holders stored in their tags. Each bind finishes with the base class highlight so the
 * painted row follows the latest selectGroup or selectGroupAndChild call.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;

import java.util.List;

public class SingleOrderAdapter extends BaseOrderExpandableAdapter {

    public SingleOrderAdapter(Context context, List<OrderItemBean> orderGroups){
        super(context, orderGroups);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        SingleDishViewHolder holder;
        if (convertView == null){
            // Inflated with the parent but not attached (false), so the parent's layout params
            // apply and the list attaches the view itself.
            convertView = getInflater().inflate(R.layout.bill_single_order_dish_item, parent, false);
            holder = new SingleDishViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_dishesContainer);
            holder.seqView = (TextView) convertView.findViewById(R.id.tv_dish_seq);
            holder.dishNameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.waitView = (TextView) convertView.findViewById(R.id.tv_dish_wait);
            holder.weightView = (TextView) convertView.findViewById(R.id.tv_dish_weight);
            holder.returnView = (TextView) convertView.findViewById(R.id.tv_dish_return);
            holder.presentView = (TextView) convertView.findViewById(R.id.tv_dish_present);
            holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
            holder.qtyView = (TextView) convertView.findViewById(R.id.tv_dish_qty);
            holder.addPriceView = (TextView) convertView.findViewById(R.id.tv_add_price);
            holder.subtotalView = (TextView) convertView.findViewById(R.id.tv_subtotal);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        }else{
            holder = (SingleDishViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled views, so every field the group row shows is
        // rewritten here.
        bindGroupRow(holder, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        SinglePkgViewHolder holder;
        if (convertView == null){
            convertView = getInflater().inflate(R.layout.bill_single_order_pkg_item, parent, false);
            holder = new SinglePkgViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_dishesContainer);
            holder.dishName = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.waitView = (TextView) convertView.findViewById(R.id.tv_dish_wait);
            holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
            holder.qtyView = (TextView) convertView.findViewById(R.id.tv_dish_qty);
            holder.addPriceView = (TextView) convertView.findViewById(R.id.tv_add_price);
            holder.subtotalView = (TextView) convertView.findViewById(R.id.tv_subtotal);
            holder.lineBottom = convertView.findViewById(R.id.line_seq_bottom);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        }else{
            holder = (SinglePkgViewHolder) convertView.getTag();
        }
        // Only the last child of a group shows the bottom line; for example, with 2 children,
        // child 1 gives 1 + 1 == 2. Earlier children use INVISIBLE, which keeps the line's space.
        if (childPosition + 1 == getChildrenCount(groupPosition)){
            holder.lineBottom.setVisibility(View.VISIBLE);
        }else{
            holder.lineBottom.setVisibility(View.INVISIBLE);
        }
        bindChildRow(holder, groupPosition, childPosition);
        return convertView;
    }

    protected void bindGroupRow(SingleDishViewHolder holder, int groupPosition){
        OrderItemBean bean = getOrderItem(groupPosition);
        // The sequence number is 1-based, so group 0 shows "1".
        holder.seqView.setText(String.valueOf(groupPosition + 1));
        holder.dishNameView.setText(bean.name);
        // Each label is collapsed with GONE when its condition fails, so a recycled row drops
        // labels from an earlier item.
        setVisible(bean.need_to_be_weighed == 1, holder.weightView);
        // The wait label applies only to non-set dishes with service_mode 1.
        setVisible(bean.type != DishBean.DISHSET && bean.service_mode == 1, holder.waitView);
        setVisible(bean.presented_qty > 0, holder.presentView);
        setVisible(bean.returned_qty > 0, holder.returnView);

        // An empty remark string collapses the cook-way view entirely; otherwise it is shown with
        // the joined cook-way and remark text.
        String stringRemark = OrderItemBean.getStringRemark(bean.cookways, bean.remark);
        if (TextUtils.isEmpty(stringRemark)) {
            holder.cookwayView.setText("");
            holder.cookwayView.setVisibility(View.GONE);
        } else {
            holder.cookwayView.setText(stringRemark);
            holder.cookwayView.setVisibility(View.VISIBLE);
        }

        // The quantity is ordered minus returned. Integer units truncate through the cast, so 4
        // minus 1 shows "3"; other units use formatDecimal with one decimal place.
        if (bean.unit_type == UnitBean.TYPE_INTEGER) {
            holder.qtyView.setText(String.valueOf((int) (bean.qty - bean.returned_qty)));
        } else {
            holder.qtyView.setText(MoneyFormatter.formatDecimal(bean.qty - bean.returned_qty, 1));
        }
        // Dish sets leave the added price blank on the group row.
        if (bean.type == DishBean.DISHSET) {
            holder.addPriceView.setText("");
        } else {
            holder.addPriceView.setText(String.valueOf(bean.getAddPrice()));
        }
        // The price is shown through String.valueOf, not a money formatter.
        holder.subtotalView.setText(String.valueOf(bean.price));
        highlightGroup(holder.container, groupPosition);
    }

    private void bindChildRow(SinglePkgViewHolder holder, int groupPosition, int childPosition){
        // Throws from getChildDish if the position has no matching selected dish.
        OrderPkgDish dish = getChildDish(groupPosition, childPosition);
        holder.dishName.setText(dish.name);
        setVisible(dish.service_mode == 1, holder.waitView);
        String stringRemark = OrderItemBean.getStringRemark(dish.selectedCookways, dish.remark);
        if (TextUtils.isEmpty(stringRemark)) {
            holder.cookwayView.setText("");
            holder.cookwayView.setVisibility(View.GONE);
        } else {
            holder.cookwayView.setText(stringRemark);
            holder.cookwayView.setVisibility(View.VISIBLE);
        }
        OrderItemBean bean = getOrderItem(groupPosition);
        // The child quantity is the dish's per-set quantity times the remaining set count; for
        // example, dish.qty 1.5 with 2 ordered and 0 returned gives 3.0, shown with one decimal
        // place.
        holder.qtyView.setText(MoneyFormatter.formatDecimal(dish.qty * (bean.qty - bean.returned_qty), 1));
        // The added price is computed by the dish for the remaining set count and passed through
        // formatMoney.
        holder.addPriceView.setText(MoneyFormatter.formatMoney(dish.getAddPrice(bean.qty - bean.returned_qty)));
        // Package dish rows always show a fixed subtotal of "0.00".
        holder.subtotalView.setText("0.00");
        highlightChild(holder.container, groupPosition, childPosition);
    }

    /**
     * Holder for group rows, cached in the view's tag so a recycled row skips the view lookups.
     */
    protected class SingleDishViewHolder{
        public LinearLayout container;
        public TextView seqView, dishNameView, waitView, weightView, returnView, presentView,
        cookwayView, qtyView, addPriceView, subtotalView;
    }

    /**
     * Holder for package dish rows; lineBottom is the separator that only a group's last child
     * shows.
     */
    private class SinglePkgViewHolder{
        public LinearLayout container;
        public TextView dishName, waitView, cookwayView, qtyView, addPriceView, subtotalView;
        public View lineBottom;
    }

}
