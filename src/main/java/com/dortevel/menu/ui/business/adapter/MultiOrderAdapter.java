/*
 * Renders order items, each paired with a remark string shown in the table-name slot, as an
 * expandable list. Group rows show the item's sequence number, remark, name, status labels,
 * cook-way remark, remaining quantity, added price and price. Child rows show the package dishes
 * found through the base class's getChildDish. The constructor needs exactly one remark per order
 * item, in the same order. Views are recycled through holders kept in their tags, and each bind
 * ends with the base class highlight so the rows reflect the latest selection.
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

public class MultiOrderAdapter extends BaseOrderExpandableAdapter {

    /**
     * Parallel to the order item list: remarks.get(i) is shown on group i's row.
     */
    private List<String> remarks;

    public MultiOrderAdapter(Context context, List<OrderItemBean> orderGroups, List<String> remarks){
        super(context, orderGroups);
        // Mismatched sizes fail construction with a RuntimeException; bindGroupRow indexes remarks
        // by group position, so the two lists must line up.
        if (orderGroups.size() != remarks.size()) throw new RuntimeException();
        this.remarks = remarks;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        MultiDishViewHolder holder;
        if (convertView == null){
            // Inflated with the parent but not attached (false), so the parent's layout params
            // apply while the list adds the view itself.
            convertView = getInflater().inflate(R.layout.bill_multi_order_dish_item, parent, false);
            holder = new MultiDishViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_dishesContainer);
            holder.seqView = (TextView) convertView.findViewById(R.id.tv_dish_seq);
            holder.tableNameView = (TextView) convertView.findViewById(R.id.tv_table_name);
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
            holder = (MultiDishViewHolder) convertView.getTag();
        }
        bindGroupRow(holder, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        MultiPkgViewHolder holder;
        if (convertView == null){
            convertView = getInflater().inflate(R.layout.bill_multi_order_pkg_item, parent, false);
            holder = new MultiPkgViewHolder();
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
            holder = (MultiPkgViewHolder) convertView.getTag();
        }
        // Only the last child of a group shows the bottom line; for example, with 3 children,
        // child 2 gives 2 + 1 == 3. The others use INVISIBLE, which keeps the line's space.
        if (childPosition + 1 == getChildrenCount(groupPosition)){
            holder.lineBottom.setVisibility(View.VISIBLE);
        }else{
            holder.lineBottom.setVisibility(View.INVISIBLE);
        }
        bindChildRow(holder, groupPosition, childPosition);
        return convertView;
    }

    protected void bindGroupRow(MultiDishViewHolder holder, int groupPosition){
        OrderItemBean bean = getOrderItem(groupPosition);
        // The sequence number is 1-based: group 0 shows "1".
        holder.seqView.setText(String.valueOf(groupPosition + 1));
        holder.tableNameView.setText(remarks.get(groupPosition));
        holder.dishNameView.setText(bean.name);
        setVisible(bean.need_to_be_weighed == 1, holder.weightView);
        // The wait label appears only for non-set dishes whose service_mode is 1.
        setVisible(bean.type != DishBean.DISHSET && bean.service_mode == 1, holder.waitView);
        setVisible(bean.presented_qty > 0, holder.presentView);
        setVisible(bean.returned_qty > 0, holder.returnView);

        // An empty remark string collapses the cook-way view to GONE so it takes no space, and its
        // text is cleared for the recycled view.
        String stringRemark = OrderItemBean.getStringRemark(bean.cookways, bean.remark);
        if (TextUtils.isEmpty(stringRemark)) {
            holder.cookwayView.setText("");
            holder.cookwayView.setVisibility(View.GONE);
        } else {
            holder.cookwayView.setText(stringRemark);
            holder.cookwayView.setVisibility(View.VISIBLE);
        }

        // The shown quantity is ordered minus returned. Integer units truncate by cast, so 3 minus
        // 1 shows "2"; other units go through formatDecimal with one decimal place.
        if (bean.unit_type == UnitBean.TYPE_INTEGER) {
            holder.qtyView.setText(String.valueOf((int) (bean.qty - bean.returned_qty)));
        } else {
            holder.qtyView.setText(MoneyFormatter.formatDecimal(bean.qty - bean.returned_qty, 1));
        }
        // Dish sets show no added price on the group row; other items show getAddPrice as a raw
        // value.
        if (bean.type == DishBean.DISHSET) {
            holder.addPriceView.setText("");
        } else {
            holder.addPriceView.setText(String.valueOf(bean.getAddPrice()));
        }
        // The price is written with String.valueOf, not through MoneyFormatter.
        holder.subtotalView.setText(String.valueOf(bean.price));
        highlightGroup(holder.container, groupPosition);
    }

    private void bindChildRow(MultiPkgViewHolder holder, int groupPosition, int childPosition){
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
        // The child quantity scales the dish's per-set quantity by the remaining set count; for
        // example, dish.qty 2 with 3 ordered and 1 returned gives 2 * 2 = 4, shown with one
        // decimal place.
        holder.qtyView.setText(MoneyFormatter.formatDecimal(dish.qty * (bean.qty - bean.returned_qty), 1));
        // The dish computes its added price from the remaining set count, and the result is
        // printed with String.valueOf.
        holder.addPriceView.setText(String.valueOf(dish.getAddPrice(bean.qty - bean.returned_qty)));
        // Package dish rows always show a fixed subtotal of "0.00".
        holder.subtotalView.setText("0.00");
        highlightChild(holder.container, groupPosition, childPosition);
    }

    /**
     * Holder for group rows, kept in the view's tag so a recycled row skips the findViewById
     * lookups.
     */
    protected class MultiDishViewHolder{
        public LinearLayout container;
        public TextView seqView, tableNameView, dishNameView, waitView, weightView, returnView, presentView,
        cookwayView, qtyView, addPriceView, subtotalView;
    }

    /**
     * Holder for package dish rows; lineBottom is the separator that only the last child of a
     * group shows.
     */
    private class MultiPkgViewHolder{
        public LinearLayout container;
        public TextView dishName, waitView, cookwayView, qtyView, addPriceView, subtotalView;
        public View lineBottom;
    }

}
