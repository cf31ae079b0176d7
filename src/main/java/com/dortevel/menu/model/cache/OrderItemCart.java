/*
 * Static, process-wide ordering cart. items holds the dishes being ordered, pendingItems is a
 * second list that here only countByCategory reads and reset empties, and remark is the cart note.
 * addItem merges into an equal item or inserts at the front, and the totals sum quantities and
 * quantity times price, rounded by MoneyFormatter. clearItems empties only items and the remark,
 * while reset also clears pendingItems, orderNo and pendingCount. getItems and getPendingItems
 * return the live lists, so callers change the cart directly.
 */
package com.dortevel.menu.model.cache;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 点菜购物车
 */
public class OrderItemCart {
    /**
     * Within this class only reset writes it, setting it back to 0.
     */
    public static int pendingCount = 0;
    /**
     * Null until the first reset, which sets it to an empty string.
     */
    public static String orderNo;
    /** The type of the table's current order, as the order details report it. */
    public static int orderType;
     /** 购物车备注 **/
     private static String remark = "";
    /**
     * 购物车中的点菜项
     */
    private static List<OrderItemBean> items = new ArrayList<OrderItemBean>();
    private static List<OrderItemBean> pendingItems = new ArrayList<OrderItemBean>();


    public static String getRemark() {
        return remark;
    }

    public static void setRemark(String str) {
        remark = str;
    }

    /**
     * 清空购物车
     */
    public static void clearItems() {
        items.clear();
        setRemark("");
    }

    public static List<OrderItemBean> getItems() {
        return items;
    }

    public static List<OrderItemBean> getPendingItems() {
        return pendingItems;
    }

    public static OrderItemBean findItemByDishId(String dishId) {
        for (OrderItemBean i : items) {
            // TextUtils.equals treats two nulls as equal, so a null dishId matches an item with a
            // null dish_id.
            if (TextUtils.equals(dishId, i.dish_id)) {
                return i;
            }
        }
        return null;
    }

    public static float getTotalQty() {
        float qty = 0;
        for (OrderItemBean orderItem : items) {
            qty += orderItem.qty;
        }
        // Summed as float and then rounded. Example: quantities 0.5 and 1.5 give 2.0.
        return MoneyFormatter.round(qty);
    }

    public static float getTotalAmount() {
        float total = 0;
        for (OrderItemBean orderItem : items) {
            // Example: 2 × 12.5 plus 1 × 3 sums to 28.0 before rounding.
            total += orderItem.qty * orderItem.unit_price;
        }
        return MoneyFormatter.round(total);
    }

    public static boolean containsItem(OrderItemBean item) {
        // Membership uses OrderItemBean.equals; the size check only returns early for an empty
        // cart.
        return items.size() == 0 ? false : items.contains(item);
    }

    public static int addItem(OrderItemBean item) {
        for (int i = 0; i < items.size(); i++) {
            OrderItemBean orderItem = items.get(i);
            // Items equal under OrderItemBean.equals merge their quantities into the existing
            // entry, and its index is returned. A new item goes to the front, so the result is
            // then 0.
            if (item.equals(orderItem)) {
                orderItem.qty += item.qty;
                return i;
            }
        }
        items.add(0, item);
        return 0;
    }

    /**
     * 将购物车中指定位置的点菜项的数量减少1。
     *
     * @param index 指定位置
     */
    @Deprecated
    public static void decrementItemAt(int index) {
        // An index out of range is ignored. Quantity falling to 0 or below removes the item: qty 1
        // is removed, qty 2.5 becomes 1.5 and stays.
        if (index >= 0 && index <= items.size() - 1) {
            OrderItemBean newItem = items.get(index);
            newItem.qty -= 1;
            if (newItem.qty <= 0) {
                items.remove(index);
            }
        }
    }

    /**
     * 将购物车中指定点菜项的数量减少1。
     *
     * @param key 指定的点菜项
     */
    @Deprecated
    public static void decrementItem(OrderItemBean key) {
        // Searching from the end decrements the last equal item. With no match the index ends at
        // -1, which decrementItemAt ignores.
        int index = items.size() - 1;
        for (; index >= 0; index--) {
            if (items.get(index).equals(key)) {
                break;
            }
        }
        decrementItemAt(index);
    }

    /**
     * 将购物车中指定位置的点菜项删除
     *
     * @param index 指定位置
     */
    @Deprecated
    public static void removeItemAt(int index) {
        if (index >= 0 && index <= items.size() - 1) {
            items.remove(index);
        }
    }

    /**
     * 将购物车中指定的点菜项删除
     *
     * @param key 指定的点菜项
     */
    @Deprecated
    public static void removeItem(OrderItemBean key) {
        if (key != null) {
            // List.remove(Object) removes only the first equal item.
            items.remove(key);
        }
    }

    @Deprecated
    public static OrderItemBean getItemAt(int index) {
        // Unlike the other index-based methods, this throws IndexOutOfBoundsException for a bad
        // index.
        return items.get(index);
    }

    @Deprecated
    public static float getQtyByDishId(String dishId) {
        float qty = 0;
        int unitCount = 0;
        if (items.size() != 0) {
            DishBean dbi = DishCache.getDishById(dishId);
            // 菜品规格数
            unitCount = (dbi != null ? dbi.units.size() : 1);
            for (int i = 0; i < items.size(); i++) {
                OrderItemBean orderItem = items.get(i);
                if (orderItem.dish_id.equals(dishId)) {
                    qty += orderItem.qty;
                    unitCount--;
                }
                if (unitCount <= 0) {
                    break;
                }
            }
        }
        return qty;
    }

    @Deprecated
    public static int countByCategory(String categoryId) {
        int sum = 0;
        for (int i = 0; i < items.size(); i++) {
            // Counts entries, not quantities, across both items and pendingItems.
            if (categoryId.equals(items.get(i).category)) {
                sum++;
            }
        }
        for (int i = 0; i < pendingItems.size(); i++) {
            if (categoryId.equals(pendingItems.get(i).category)) {
                sum++;
            }
        }
        return sum;
    }

    public static void reset() {
        LogUtils.logDebug("clear()");
        items.clear();
        pendingItems.clear();
        orderNo = "";
        pendingCount = 0;
        setRemark("");
    }
}
