/*
 * Holds a static list of order lines for an active order, filling in unit and group details from
 * DishCache as lines are added, and sums their price. addItems sets each line's unit type and
 * member price from its dish's unit. It then aligns the line's groups with the dish's groups
 * before the whole collection is appended. totalPrice uses the same formula as
 * CurrentOrderItems.totalPrice.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 活动订单保存类（容器类）。
 * 
 */
public class OrderCart {
    
    private static List<OrderItemBean> items = new ArrayList<OrderItemBean>();
    
    public static List<OrderItemBean> getItems() {
        return items;
    }
    
    public static void setItem(int index, OrderItemBean item) {
        OrderCart.items.set(index, item);
    }
    
    public static int itemCount() {
        return items.size();
    }

	/**
	 * The parameter shadows the static field, hence the OrderCart.items qualifier below. A null
	 * collection throws a RuntimeException before anything is added.
	 */
	public static void addItems(Collection<OrderItemBean> items) {
		if (items == null)
			throw new RuntimeException();
		for (OrderItemBean item : items) {
			DishBean dish = DishCache.getDishById(item.dish_id);
			// A line whose dish is not cached skips only the enrichment; addAll below still
			// appends it.
			if (dish == null) {
				// 菜品数据缺失时跳过
				continue;
			}
			UnitPriceBean unit = dish.getUnitById(item.unit_id);
			if (unit != null) {
				item.unit_type = unit.type;
				item.member_price = unit.member_price;
			}
			// For each dish group, the line group with the same group_id receives it through
			// setGroup. A dish group the line lacks is appended as a new OrderGroup, so afterwards
			// the line carries every group of its dish. Line groups not found in the dish are left
			// as they are.
			for(int j=0; j<dish.groups.size(); j++){
				Group group = dish.groups.get(j);
				boolean inSelected = false;
				for(int i=0; i<item.groups.size(); i++){
					OrderGroup selected = item.groups.get(i);
					if(group.group_id == selected.group_id) {
						selected.setGroup(group);
						inSelected = true;
						break;
					}
				}
				if(!inSelected) {
					OrderGroup addGroup = new OrderGroup(group);
					item.groups.add(addGroup);
				}
			}
		}
		OrderCart.items.addAll(items);
	}
    
    public static void removeItem(OrderItemBean item) {
        OrderCart.items.remove(item);
    }
    
    public static float totalPrice() {
        float price = 0;
        // Unreturned quantity times unit price, plus the add price and the optional combo prices
        // scaled by that quantity, rounded once at the end.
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
    
    /**
     * True as soon as any line has cover_charge == 1; false for an empty cart.
     */
    public static boolean hasCoverCharge() {
        for (OrderItemBean item : items) {
            if (item.cover_charge == 1) {
                return true;
            }
        }
        return false;
    }
    
    public static void clearItems() {
        items.clear();
    }
}
