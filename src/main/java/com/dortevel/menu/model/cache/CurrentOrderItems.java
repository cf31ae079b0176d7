/*
 * Keeps the order lines of the table being served in one static list, and answers questions over
 * it: whether stock allows another serving, quantity counts and the total price. loadForTable must
 * run before any other method, because it fetches the list from TableOrderCache.syncTable and
 * every other method dereferences it. The list is the same instance the table cache holds, so
 * adding, removing or decrementing lines here changes that table's cached lines too. Decrements
 * drop a line once its quantity reaches zero, and out-of-range positions are ignored by the
 * index-checked methods.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.Iterator;
import java.util.List;

public class CurrentOrderItems {
    /**
     * Null until loadForTable runs, and shared by reference with TableOrderCache.
     */
    private static List<OrderItemBean> items;
    
    public static void loadForTable(TableBean table) {
        items = TableOrderCache.getInstance().syncTable(table);
    }
    
    public static List<OrderItemBean> getItems() {
        return items;
    }
    
    public static void addItem(OrderItemBean item) {
        items.add(item);
    }
    
    public static void setItem(int pos, OrderItemBean item){
    	items.set(pos, item);
    }
    /**
     * 判断菜品剩余数量是否足够再点一份
     */
    public static boolean canAddDish(DishBean dish) {
        // Starts from the dish's remaining stock and subtracts the qty of every line with the same
        // dish id, whatever unit that line uses. It fails as soon as less than one default serving
        // of the selected unit remains. E.g. left_count 5, default_qty 2 and two lines of qty 2: 5
        // passes, 3 passes, 1 fails, so the result is false.
        float usableCnt = dish.left_count;
        UnitPriceBean unit = dish.getSelectedUnitBean();
        if (usableCnt < unit.default_qty) {
            return false;
        }
        Iterator<OrderItemBean> itr = items.iterator();
        while (itr.hasNext()) {
            OrderItemBean item = itr.next();
            if (dish.id.equals(item.dish_id)) {
                usableCnt -= item.qty;
                if (usableCnt < unit.default_qty) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public static void addFirstItem(OrderItemBean item) {
        // 加菜时添加到第一位
        if (items.size() > 0) {
            items.add(0, item);
        }
        else {
            items.add(item);
        }
    }
    
    /**
     * Indexes outside the list, including -1, are ignored. A line whose qty drops to zero or below
     * is removed rather than kept at zero.
     */
    public static void decrementQtyAt(int idx) {
        if (idx >= 0 && idx <= items.size() - 1) {
            OrderItemBean item = items.get(idx);
            item.qty--;
            if (item.qty <= 0) {
                items.remove(idx);
            }
        }
    }
    
    public static void decrementItem(OrderItemBean item) {
        // Searches from the end using equals, so the last matching line is decremented. When
        // nothing matches, idx ends at -1 and decrementQtyAt does nothing.
        int idx = items.size() - 1;
        while (idx >= 0 && items.get(idx).equals(item) == false) {
            idx--;
        }
        decrementQtyAt(idx);
    }
    
    public static void removeAt(int idx) {
        if (idx >= 0 && idx <= items.size() - 1) {
            items.remove(idx);
        }
    }
    
    public static void removeItem(OrderItemBean item) {
        if (item != null) {
            items.remove(item);
        }
    }
    
    public static OrderItemBean getItemAt(int idx) {
        return items.get(idx);
    }
    
    public static OrderItemBean findByDishId(String dishId) {
        if (itemCount() == 0) {
            return null;
        }
        // Returns the first line with this dish id, or null when there is none.
        for (int idx = 0; idx < itemCount(); ++idx) {
            OrderItemBean item = items.get(idx);
            if (item.dish_id.equals(dishId)) {
                return item;
            }
        }
        return null;
    }
    
    public static float countDish(String dishId) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        float qty = 0;
        int cnt = 0;
        // unitSize caps how many matching lines are summed: the loop stops once that many lines of
        // the dish have been counted, and it is 1 when the dish is not in DishCache. E.g. two
        // units and lines [dish qty 1, other, dish qty 2, dish qty 4] give 3, and the loop ends at
        // the third line. With zero units, the loop stops after the first line.
        DishBean dish = DishCache.getDishById(dishId);
        int unitSize = dish == null ? 1 : dish.units.size();
        for (int i = 0; i < size; i++) {
            OrderItemBean item = items.get(i);
            if (item.dish_id.equals(dishId)) {
                qty += item.qty;
                cnt++;
            }
            if (cnt >= unitSize) {
                break;
            }
        }
        return qty;
    }

    public static float totalQty() {
        float qty = 0;
        for (int i = 0; i < items.size(); i++) {
            OrderItemBean item = items.get(i);
            qty+=item.qty;
        }
        return qty;
    }
    
    public static float totalPrice() {
        float price = 0;
        // Each line adds unit_price times its unreturned quantity (qty - returned_qty), plus
        // getAddPrice. For groups with optional == 1, each combo's unit_price × qty is scaled by
        // the same unreturned quantity. The sum is rounded once at the end. E.g. price 10, qty 3,
        // returned 1 and one optional combo 2 × 1: 20 + 4 + the add price.
        for (int i = 0; i < items.size(); i++) {
            OrderItemBean item = items.get(i);
            price += item.unit_price * (item.qty - item.returned_qty);
            price += item.getAddPrice();
            for (OrderGroup group : item.groups) {
                if (group.optional == 1) {
                    for (OrderPkgDish combo : group.combos) {
                        price += combo.unit_price * combo.qty
                                * (item.qty - item.returned_qty);
                    }
                }
            }
        }
        return MoneyFormatter.round(price);
    }
    
    public static int itemCount() {
        return items.size();
    }
    
    /**
     * Empties the shared list in place, so the table's entry in TableOrderCache is emptied as
     * well.
     */
    public static void clearItems() {
        LogUtils.logInfo("clear()");
        items.clear();
    }
}
