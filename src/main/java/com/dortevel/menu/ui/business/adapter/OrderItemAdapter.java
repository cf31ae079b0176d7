/*
 * Backs an expandable order list with up to three kinds of group rows: editable items from
 * normalItems first, then one divider row, then read-only items from secondaryItems. If
 * normalItems is empty, only secondaryItems are shown. If secondaryItems is empty, only
 * normalItems are shown and there is no divider. getOrderItem turns a group position into a list
 * entry, and getGroupType, getChildrenCount and the bind methods all rely on that mapping. Each
 * group's children are the selected dishes of all the item's OrderGroups, flattened in group
 * order. The +/- buttons and the keypad (QtyClickListener, then applyEditedQty) change the item's
 * quantity in place, invalidate the list and report the old and new quantity to the
 * ItemChangeListener.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.mvp.view.tableorder.TableOrderView;

import java.util.List;

/**
 * 本单点菜页面(可扩展)菜品的adapter
 */
public class OrderItemAdapter extends BaseExpandableListAdapter {
    /**
     * These values also serve as view-type indices for the framework, so they must stay within
     * 0..getGroupTypeCount()-1 for convert views to be recycled by type.
     */
    private static final int TYPE_SENT_DISH = 0;// 已经发送的菜品
    private static final int TYPE_DIVIDER = 1;// 发送的菜品和未发送的菜品中间的分割线
    private static final int TYPE_SEND_DISH = 2;// 未发送的菜品

    private final LayoutInflater inflater;
    /**
     * Unsent items at group positions 0..size-1. The list is kept by reference, so changes the
     * caller makes appear after the next notify.
     */
    private List<OrderItemBean> normalItems;
    /**
     * Sent items, placed after the divider, so secondary index = groupPosition -
     * normalItems.size() - 1.
     */
    private List<OrderItemBean> secondaryItems;
    private TableOrderView.ItemChangeListener changeListener;

    public static final int NO_POSITION = -1;

    /**
     * 当前正在编辑的菜的位置，如果设为没有编辑的话位置为{@link #NO_POSITION}
     */
    int editGroupPosition = NO_POSITION;
    /**
     * Used for resources and, in QtyClickListener, cast to BaseActivity to host the keypad dialog.
     */
    final Context context;

    /**
     * -1 means nothing is selected. A selectedChild of -1 means the group row itself is selected
     * rather than one of its children.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    /**
     * Resolved once in the constructor, so the bind methods only set a stored int.
     */
    private final int highlightColor;
    private final int noColor;

    /**
     * Both lists must be non-null, because getGroupCount and getGroupType call size() on them
     * without checks.
     */
    public OrderItemAdapter(Context context, List<OrderItemBean> normalItems, List<OrderItemBean> secondaryItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.normalItems = normalItems;
        this.secondaryItems = secondaryItems;

        highlightColor = context.getResources().getColor(R.color.light_green);
        noColor = Color.WHITE;
    }

    /**
     * May stay null. Each callback site checks for null before calling it.
     */
    public void setChangeListener(TableOrderView.ItemChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Clears the child index so that highlightGroup matches this group. No views are refreshed
     * here, so the caller must notify the list.
     */
    public void selectGroup(int groupPosition) {
        selectedGroup = groupPosition;
        selectedChild = -1;
    }

    /**
     * Marks one child row. The group row stops being highlighted because highlightGroup requires
     * selectedChild == -1.
     */
    public void selectItem(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    public int getSelectedChild() {
        return selectedChild;
    }

    /**
     * 编辑菜品的数量
     */
    void applyEditedQty(float newQty) {
        // Acts only after QtyClickListener has recorded a position. Resetting it to NO_POSITION at
        // the end makes a second confirm do nothing.
        if (editGroupPosition != NO_POSITION) {
            OrderItemBean item = getOrderItem(editGroupPosition);
            float oldQty = item.qty;
            item.qty = newQty;
            // The view refresh comes before the listener call, so the listener sees the new
            // quantity both in the bean and on screen.
            this.notifyDataSetInvalidated();
            if (changeListener != null) {
                changeListener.onQtyChanged(item, editGroupPosition, oldQty, item.qty);
            }
            editGroupPosition = NO_POSITION;
        }
    }

    /**
     * Counts only unsent items, not the divider or sent rows.
     */
    public int getItemCount() {
        return this.normalItems.size();
    }

    @Override
    public int getGroupTypeCount() {
        return 3; // 已发送、分割线、未发送三种
    }

    /**
     * Example: with 3 unsent and 2 sent items, groups 0-2 are SEND, 3 is DIVIDER and 4-5 are SENT.
     * With no unsent items every position is SENT.
     */
    @Override
    public int getGroupType(int groupPosition) {
        if (normalItems.size() == 0) {
            return TYPE_SENT_DISH;// 全是已经发送的菜品
        } else if (groupPosition >= 0 && groupPosition < normalItems.size()) {
            return TYPE_SEND_DISH;// 未发送的菜品
        } else if (groupPosition == normalItems.size()) {
            return TYPE_DIVIDER;// 分割线
        }
        return TYPE_SENT_DISH;// 其余的都是发送的菜
    }

    /**
     * Example: 3 unsent and 2 sent items give 3 + 1 + 2 = 6 groups, the extra 1 being the divider.
     */
    @Override
    public int getGroupCount() {
        if (normalItems.size() == 0) {
            return secondaryItems.size();
        } else if (secondaryItems.size() == 0) {
            return normalItems.size();
        } else {
            return normalItems.size() + 1 + secondaryItems.size();
        }
    }

    /**
     * Sums getSelectedSize over the item's OrderGroups. The divider row has no item, so it reports
     * 0 children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        OrderItemBean item = getOrderItem(groupPosition);
        if (item != null) {
            for (OrderGroup group : item.groups) {
                count += group.getSelectedSize();
            }
        }
        return count;
    }

    /**
     * Inverse of the layout used by getGroupCount. Example: with 3 unsent items, group 5 maps to
     * secondaryItems index 5 - 3 - 1 = 1. Positions outside both lists reach List.get and throw,
     * except the divider, which returns null.
     */
    public OrderItemBean getOrderItem(int groupPosition) {
        OrderItemBean result = null;
        if (normalItems.size() == 0) {
            if (!secondaryItems.isEmpty()) {
                result = secondaryItems.get(groupPosition);
            }
        } else {
            if (groupPosition >= 0 && groupPosition < normalItems.size()) {
                result = normalItems.get(groupPosition);
            } else if (groupPosition == normalItems.size()) {// 分割线
                result = null;
            } else {
                result = secondaryItems.get(groupPosition - normalItems.size() - 1);
            }
        }
        return result;
    }

    /**
     * Walks the OrderGroups, subtracting each group's selected size until the index fits. Example:
     * sizes 2 and 3 with childPosition 3 skip the first group (childPos becomes 2) and return the
     * second group's entry at 1. An index past the total throws instead of returning null.
     */
    public OrderPkgDish getPkgDish(int groupPosition, int childPosition) {
        OrderItemBean item = getOrderItem(groupPosition);
        if (item == null) {
            return null;
        }

        int childPos = 0;
        OrderPkgDish result = null;
        for (OrderGroup group : item.groups) {
            if (childPosition - childPos < group.getSelectedSize()) {
                result = group.getSelectedAt(childPosition - childPos);
                break;
            } else {
                childPos += group.getSelectedSize();
            }
        }

        if (result == null) {
            throw new RuntimeException("dishName:" + item.name + "groupPosition:" + groupPosition + ",childPosition:" +
                                               childPosition);
        }
        return result;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child index alone is enough here because the framework pairs it with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getOrderItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPkgDish(groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        View result;
        switch (groupType) {
            case TYPE_SEND_DISH:
                result = getSendDishView(groupPosition, isExpanded, convertView, parent);
                break;
            case TYPE_SENT_DISH:
                result = getSentDishView(groupPosition, isExpanded, convertView, parent);
                break;
            case TYPE_DIVIDER:
                result = getDividerView(groupPosition, isExpanded, convertView, parent);
                break;
            default:
                throw new RuntimeException("this is an error:" + groupType);
        }
        return result;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // All children use one layout, whether their group is sent or unsent, so any recycled
        // child view carries a PkgDishHolder tag.
        PkgDishHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.send_order_pkg_list_item, parent, false);
            holder = new PkgDishHolder();
            holder.dishesContainer = (LinearLayout) convertView.findViewById(R.id.ll_dishesContainer);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.waitView = (TextView) convertView.findViewById(R.id.tv_dish_wait);
            holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
            holder.qtyView = (TextView) convertView.findViewById(R.id.tv_dish_qty);
            holder.unitView = (TextView) convertView.findViewById(R.id.tv_dish_unit);
            holder.presentQtyView = (TextView) convertView.findViewById(R.id.tv_dish_present_qty);
            holder.cancelQtyView = (TextView) convertView.findViewById(R.id.tv_dish_cancel_qty);
            holder.lineBottom = convertView.findViewById(R.id.line_seq_bottom);

            convertView.setTag(holder);
        } else {
            holder = (PkgDishHolder) convertView.getTag();
        }
        // The bottom line appears only under a group's last child. INVISIBLE instead of GONE keeps
        // every child row the same height.
        if (getChildrenCount(groupPosition) == childPosition + 1) {
            holder.lineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.lineBottom.setVisibility(View.INVISIBLE);
        }

        bindPkgChild(holder, groupPosition, childPosition, getGroupType(groupPosition));

        return convertView;
    }

    /**
     * The list hands back only convert views of the same group type, so a reused view here always
     * carries a SentDishHolder tag.
     */
    private View getSentDishView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SentDishHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sent_order_dish_list_item, parent, false);
            holder = new SentDishHolder();
            holder.dishesContainer = (LinearLayout) convertView.findViewById(R.id.ll_dishesContainer);
            holder.seqView = (TextView) convertView.findViewById(R.id.tv_dish_seq);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.waitView = (TextView) convertView.findViewById(R.id.tv_dish_wait);
            holder.weightView = (TextView) convertView.findViewById(R.id.tv_dish_weight);
            holder.returnView = (TextView) convertView.findViewById(R.id.tv_dish_return);
            holder.presentView = (TextView) convertView.findViewById(R.id.tv_dish_present);
            holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
            holder.qtyView = (TextView) convertView.findViewById(R.id.tv_dish_qty);
            holder.unitView = (TextView) convertView.findViewById(R.id.tv_dish_unit);
            holder.presentQtyView = (TextView) convertView.findViewById(R.id.tv_dish_present_qty);
            holder.cancelQtyView = (TextView) convertView.findViewById(R.id.tv_dish_cancel_qty);
            convertView.setTag(holder);
        } else {
            holder = (SentDishHolder) convertView.getTag();
        }

        bindSentDish(holder, groupPosition);
        return convertView;
    }

    /**
     * Editable row layout with add, subtract, keypad and delete controls. The reused holder gets
     * fresh listeners on every bind.
     */
    private View getSendDishView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SendDishHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.send_order_dish_list_item, parent, false);
            holder = new SendDishHolder();
            holder.dishesContainer = (LinearLayout) convertView.findViewById(R.id.ll_dishesContainer);
            holder.seqView = (TextView) convertView.findViewById(R.id.tv_dish_seq);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
            holder.waitView = (TextView) convertView.findViewById(R.id.tv_dish_wait);
            holder.weightView = (TextView) convertView.findViewById(R.id.tv_dish_weight);
            holder.presentView = (TextView) convertView.findViewById(R.id.tv_dish_present);
            holder.qtyView = (TextView) convertView.findViewById(R.id.tv_qty);
            holder.unitView = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.addView = (TextView) convertView.findViewById(R.id.tv_add);
            holder.subView = (TextView) convertView.findViewById(R.id.tv_sub);
            holder.presentQtyView = (TextView) convertView.findViewById(R.id.tv_dish_present_qty);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            convertView.setTag(holder);
        } else {
            holder = (SendDishHolder) convertView.getTag();
        }

        bindSendDish(holder, groupPosition);

        return convertView;
    }

    /**
     * The divider is built in code as a 20dp row holding a 1dp light-gray line. A reused view
     * already has the line and nothing to rebind.
     */
    private View getDividerView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout ll = new LinearLayout(context);
            convertView = ll;
            ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 20)));
            View line = new View(context);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 1));
            // In a horizontal LinearLayout, BOTTOM layout gravity puts the 1dp line at the foot of
            // the 20dp row.
            lineParams.gravity = Gravity.BOTTOM;
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            ll.addView(line);
        }
        return convertView;
    }

    protected void bindSentDish(SentDishHolder holder, final int groupPosition) {
        OrderItemBean item = getOrderItem(groupPosition);
        if (item == null) {
            LogUtils.logError("order item is null at group:" + groupPosition);
            return;
        }

        // 设置菜品的序号
        if (normalItems.size() == 0) {
            // With no unsent items, sent rows start at group 0, so 1 is added for 1-based
            // numbering.
            holder.seqView.setText(String.valueOf(groupPosition + 1));
        } else {
            // Otherwise the raw group position is shown. With 3 unsent items, the first sent item
            // sits at group 4 after the divider and shows 4.
            holder.seqView.setText(String.valueOf(groupPosition));
        }

        // 设置菜品的名称
        holder.nameView.setText(item.name);

        // 菜品称重
        setVisibleIf(item.need_to_be_weighed == 1, holder.weightView);

        // 等叫、即起
        setVisibleIf(item.type != DishBean.DISHSET && item.service_mode == 1, holder.waitView);

        // 赠送
        setVisibleIf(item.presented_qty > 0, holder.presentView);

        // 退菜
        setVisibleIf(item.returned_qty > 0, holder.returnView);

        // 显示口味和备注
        String remark = OrderItemBean.getStringRemark(item.cookways, item.remark);
        // The text is cleared as well as hidden so that a recycled row cannot show a previous
        // item's remark.
        if (TextUtils.isEmpty(remark)) {
            holder.cookwayView.setText("");
            holder.cookwayView.setVisibility(View.GONE);
        } else {
            holder.cookwayView.setText(remark);
            holder.cookwayView.setVisibility(View.VISIBLE);
        }

        // Integer units are shown through an (int) cast, which truncates, so 2.7 would display as
        // 2. Other units go through MoneyFormatter with one digit.
        if (item.unit_type == UnitBean.TYPE_INTEGER) {
            holder.qtyView.setText(String.valueOf((int) item.qty));
            holder.presentQtyView.setText(String.valueOf((int) item.presented_qty));
            holder.cancelQtyView.setText(String.valueOf((int) item.returned_qty));
        } else {
            holder.qtyView.setText(MoneyFormatter.format(item.qty, 1));
            holder.presentQtyView.setText(MoneyFormatter.format(item.presented_qty, 1));
            holder.cancelQtyView.setText(MoneyFormatter.format(item.returned_qty, 1));
        }

        // Builds "price/unit", or the price alone when the unit name is empty.
        String unit = item.unit;
        StringBuilder unitBuilder = new StringBuilder();
        if (TextUtils.isEmpty(unit)) {
            unitBuilder.append(item.unit_price);
        } else {
            unitBuilder.append(item.unit_price).append("/").append(unit);
        }
        holder.unitView.setText(unitBuilder.toString());

        // Highlighted only when this group is selected with no child selected.
        highlightGroup(holder.dishesContainer, groupPosition);
    }

    private void bindSendDish(SendDishHolder holder, final int groupPosition) {
        final OrderItemBean item = getOrderItem(groupPosition);
        if (item == null) {
            LogUtils.logError("order item is null at group:" + groupPosition);
            return;
        }

        // 设置菜品的序号
        holder.seqView.setText(String.valueOf(groupPosition + 1));

        // 设置菜品的名称
        holder.nameView.setText(item.name);

        // Same integer-versus-decimal split as sent rows, applied to the quantity only.
        if (item.unit_type == UnitBean.TYPE_INTEGER) {
            holder.qtyView.setText(String.valueOf((int) item.qty));
        } else {
            holder.qtyView.setText(MoneyFormatter.format(item.qty, 1));

        }

        String unit = item.unit;
        StringBuilder unitBuilder = new StringBuilder();
        if (TextUtils.isEmpty(unit)) {
            unitBuilder.append(item.unit_price);
        } else {
            unitBuilder.append(item.unit_price).append("/").append(unit);
        }
        holder.unitView.setText(unitBuilder.toString());

        // 称重
        DishBean dish = DishCache.getDishById(item.dish_id);
        // For unsent rows the weighing flag comes from the cached dish, not from the item. A dish
        // missing from DishCache hides the mark.
        setVisibleIf(dish != null && dish.is_weight == 1, holder.weightView);
        // 等叫、即起
        setVisibleIf(item.type != DishBean.DISHSET && item.service_mode == 1, holder.waitView);
        // 赠送
        setVisibleIf(item.presented_qty > 0, holder.presentView);
        // 显示口味和备注
        String remark = OrderItemBean.getStringRemark(item.cookways, item.remark);
        if (!TextUtils.isEmpty(remark)) {
            holder.cookwayView.setVisibility(View.VISIBLE);
            holder.cookwayView.setText(remark);
        } else {
            holder.cookwayView.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind so that a recycled row acts on its current item and
        // groupPosition.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DishBean dishBean = DishCache.getDishById(item.dish_id);
                // A left_count of Float.MAX_VALUE is treated as no stock limit and falls to the
                // 999.9 cap. Example: with left_count 3 and qty 3, the new 4 exceeds 3, so a toast
                // appears and nothing changes.
                if (dishBean != null && dishBean.left_count != Float.MAX_VALUE) {
                    if (item.qty + 1 > dishBean.left_count) {
                        ToastUtils.showLongToast(R.string.remaining_number_is_inadequate);
                        return;
                    }
                    item.qty += 1;
                    OrderItemAdapter.this.notifyDataSetInvalidated();
                    if (changeListener != null) {
                        // The old quantity is rebuilt as item.qty - 1 because the increment has
                        // already happened.
                        changeListener.onQtyChanged(item, groupPosition, item.qty - 1, item.qty);
                    }
                } else {
                    float newQty = item.qty + 1;
                    // Example: qty 999 would become 1000 > 999.9, so it is rejected with a toast.
                    if (newQty > 999.9f) {
                        ToastUtils.showLongToast(R.string.toast_dish_num_over_max);
                        return;
                    }
                    item.qty += 1;
                    OrderItemAdapter.this.notifyDataSetInvalidated();
                    if (changeListener != null) {
                        changeListener.onQtyChanged(item, groupPosition, item.qty - 1, item.qty);
                    }
                }
            }
        });
        holder.subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不能小于等于0
                if (item.qty - 1 > 0.01f) {
                    // Decrements only while the result stays above 0.01. Example: qty 1 would
                    // reach 0 and is refused, while 1.5 becomes 0.5.
                    item.qty -= 1;
                    // Rounds to two decimals to remove float drift from repeated subtraction.
                    item.qty = Math.round(item.qty * 100) / 100f;
                    OrderItemAdapter.this.notifyDataSetInvalidated();
                    if (changeListener != null) {
                        changeListener.onQtyChanged(item, groupPosition, item.qty + 1, item.qty);
                    }
                }
            }
        });
        // The keypad listener records groupPosition in the adapter so that applyEditedQty knows
        // which item to change.
        holder.qtyView.setOnClickListener(new QtyClickListener(this, groupPosition, item));
        // 设置赠送数量
        holder.presentQtyView.setText(String.valueOf(item.presented_qty));
        // Deletion is left to the listener. The adapter does not remove the item from normalItems
        // itself.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onItemDelete(item, groupPosition);
                }
            }
        });
        highlightGroup(holder.dishesContainer, groupPosition);

        // When the whole quantity is presented, the +/- buttons are hidden and the keypad is
        // disabled.
        if (item.presented_qty == item.qty) {
            holder.addView.setVisibility(View.GONE);
            holder.subView.setVisibility(View.GONE);
            // This must come after qtyView's listener is set, because setOnClickListener makes a
            // view clickable again. That same call re-enables the view on later binds.
            holder.qtyView.setClickable(false);
        } else {
            holder.addView.setVisibility(View.VISIBLE);
            holder.subView.setVisibility(View.VISIBLE);
        }
    }

    private void bindPkgChild(PkgDishHolder holder, int groupPosition, int childPosition, int groupType) {

        OrderPkgDish item = getPkgDish(groupPosition, childPosition);

        if (item == null) {
            LogUtils.logError("order pkg item is null at group:" + groupPosition + ",child:" + childPosition);
            return;
        }

        // 设置菜品的名称
        holder.nameView.setText(item.name);

        // 等叫、即起
        setVisibleIf(item.service_mode == 1, holder.waitView);

        // 显示口味和备注
        String remark = OrderItemBean.getStringRemark(item.selectedCookways, item.remark);
        if (TextUtils.isEmpty(remark)) {
            holder.cookwayView.setText("");
            holder.cookwayView.setVisibility(View.GONE);
        } else {
            holder.cookwayView.setText(remark);
            holder.cookwayView.setVisibility(View.VISIBLE);
        }

        // The shown quantity is the per-package amount times the package count. Example: 2 per set
        // × 3 sets gives 6.
        holder.qtyView.setText(MoneyFormatter.format(item.qty * getOrderItem(groupPosition).qty, 1));

        String unit = item.unitName;
        StringBuilder unitBuilder = new StringBuilder();
        // unit_price is a boxed Float here, and null is displayed as 0.
        float unitPrice = item.unit_price == null ? 0 : item.unit_price;
        if (TextUtils.isEmpty(unit)) {
            unitBuilder.append(unitPrice);
        } else {
            unitBuilder.append(unitPrice).append("/").append(unit);
        }
        holder.unitView.setText(unitBuilder.toString());

        OrderItemBean orderItemBean = getOrderItem(groupPosition);
        holder.presentQtyView.setText(String.valueOf(orderItemBean.presented_qty));
        // Unsent groups show an empty return quantity. Sent groups show the parent item's
        // returned_qty.
        if (groupType == TYPE_SEND_DISH) {
            holder.cancelQtyView.setText("");
        } else {
            holder.cancelQtyView.setText(String.valueOf(orderItemBean.returned_qty));
        }

        // Matches both indices, so only the selected child is highlighted, not its siblings.
        highlightChild(holder.dishesContainer, groupPosition, childPosition);
    }

    /**
     * GONE also frees the view's space, letting the neighbouring marks close up.
     */
    private void setVisibleIf(boolean condition, View view) {
        if (condition) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void highlightGroup(View view, int groupPosition) {
        if (selectedGroup == groupPosition && selectedChild == -1) {
            setHighlight(view, true);
        } else {
            setHighlight(view, false);
        }
    }

    private void highlightChild(View view, int groupPosition, int childPosition) {
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            setHighlight(view, true);
        } else {
            setHighlight(view, false);
        }
    }

    /**
     * Always sets one of the two colours, so a recycled row loses a previous highlight.
     */
    private void setHighlight(View view, boolean highlight) {
        if (highlight) {
            view.setBackgroundColor(highlightColor);
        } else {
            view.setBackgroundColor(noColor);
        }
    }

    /**
     * Caches the sent-row lookups in the view tag so findViewById runs only on inflation.
     */
    private class SentDishHolder {
        public LinearLayout dishesContainer;
        public TextView seqView;// 序号
        public TextView nameView;
        public TextView presentView;// 赠送
        public TextView weightView;// 称重
        public TextView waitView;// 等叫
        public TextView returnView;// 退菜
        public TextView cookwayView;
        public TextView qtyView;
        public TextView unitView;
        public TextView presentQtyView;// 赠送数量
        public TextView cancelQtyView;// 退菜数量
    }

    /**
     * Only the adapter creates these, through the private constructor.
     */
    class SendDishHolder {
        public LinearLayout dishesContainer;
        public TextView seqView;// 序号
        public TextView nameView;
        public TextView cookwayView;
        public TextView waitView;// 等叫或即起
        public TextView weightView;// 称重
        public TextView presentView;// 赠送
        public TextView qtyView;
        public TextView unitView;
        public TextView addView;// 加
        public TextView subView;// 减
        public TextView presentQtyView;// 赠送数量
        public LinearLayout deleteLayout;

        private SendDishHolder() {}
    }

    /**
     * Child-row lookups, shared by children of both sent and unsent groups.
     */
    private class PkgDishHolder {
        public LinearLayout dishesContainer;
        public TextView nameView;
        public TextView waitView;
        public TextView cookwayView;
        public TextView qtyView;
        public TextView unitView;
        public TextView presentQtyView;// 赠送数量
        public TextView cancelQtyView;
        public View lineBottom;// 序号下面一条线，用于分割套餐菜
    }
}
