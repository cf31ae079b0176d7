/*
 * Splits a snack order for kitchen and label printing. groupByType buckets order items by the dish
 * type found through DishCache, giving each type its own clone of the order that holds only that
 * type's items. Single dishes go into a bucket whole. Combos are first broken up by
 * groupComboByType, so each type gets a combo clone holding only its own dishes, still under their
 * original group. expandCombo instead turns a combo into one clone per selected dish.
 */
package com.dortevel.menu.print.builder.snack.kitchen;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import junit.framework.Assert;

/**
 * 菜单拆分工具类
 */
public class OrderSplitter {

	/** 按菜式分组 */
	public static HashMap<String, SnackOrderDetailBean> groupByType(SnackOrderDetailBean order) {

		// 参数验证
		Assert.assertNotNull(order);

		HashMap<String, SnackOrderDetailBean> result = new HashMap<String, SnackOrderDetailBean>();
		SnackOrderDetailBean item = null;
		SnackOrderItemBean sub = null;
		DishBean dish = null;

		// A single dish lands in one bucket, while a combo can add one partial combo to several
		// buckets; a combo with a noodle and a drink of different types adds one item to each of
		// the two buckets.
		for (SnackOrderItemBean itemBean : order.items) {
			if (itemBean.isSingle()) {// 单品
				dish = DishCache.getDishById(itemBean.dish_id);
				// The assertion fails if the dish id is not found in the cache.
				Assert.assertNotNull(dish);

				item = result.get(dish.type_id);
				if (item == null) {
					// The first item of a type starts its bucket from a clone of the order with
					// the item list emptied, so only items of this type are added to it.
					item = order.clone();
					item.items.clear();
					result.put(dish.type_id, item);
				}
				item.items.add(itemBean);
			} else {// 套餐
				// 按类型分组套餐明细，key: 菜式id,val: 菜式 + 套餐基本信息
				HashMap<String, SnackOrderItemBean> subItems = groupComboByType(itemBean);
				Iterator<String> it = subItems.keySet().iterator();
				while (it.hasNext()) {
					// 取所属类型id
					String typeId = it.next();

					// 所属类型套餐项
					item = result.get(typeId);
					if (item == null) {
						item = order.clone();
						item.items.clear();
						result.put(typeId, item);
					}

					sub = subItems.get(typeId);
					item.items.add(sub);
				}
			}
		}
		return result;
	}

	/** 按类型分组套餐明细 */
	private static HashMap<String, SnackOrderItemBean> groupComboByType(SnackOrderItemBean order) {
		HashMap<String, SnackOrderItemBean> result = new HashMap<String, SnackOrderItemBean>();

		SnackOrderItemBean item = null;
		SnackOrderGroup group = null;
		DishBean dish = null;

		for (SnackOrderGroup byGroup : order.groups) {

			for (SnackOrderPkgDish pkg : byGroup.combos) {

				dish = DishCache.getDishById(pkg.dish_id);
				
				// 放到对应key
				item = result.get(dish.type_id);
				if (item == null) {
					item = order.clone();
					item.groups.clear();
					result.put(dish.type_id, item);
				}

				group = null;
				// Reuses the group already built for this group_id inside this type's combo, so
				// dishes of one group stay together.
				for (SnackOrderGroup bGroup : item.groups) {
					if (bGroup.group_id == byGroup.group_id) {
						group = bGroup;
						break;
					}
				}
				if (group == null) {
					group = byGroup.clone();
					group.combos.clear();
					item.groups.add(group);
				}
				group.combos.add(pkg);
			}
		}
		return result;
	}

	/** 将套餐按明细拆分为单项，用作快厨标签菜单拆分 */
	public static ArrayList<SnackOrderItemBean> expandCombo(SnackOrderItemBean order) {

		ArrayList<SnackOrderItemBean> result = new ArrayList<SnackOrderItemBean>();

		SnackOrderItemBean item = null;
		SnackOrderGroup group = null;

		// Each selected dish yields its own combo clone, with one group holding only that dish; a
		// combo with 2 groups of 2 dishes each gives 4 items.
		for (SnackOrderGroup byGroup : order.groups) {
			for (SnackOrderPkgDish pkg : byGroup.combos) {
				group = byGroup.clone();
				group.combos.clear();
				group.combos.add(pkg);

				item = order.clone();
				item.groups.clear();
				item.groups.add(group);
				result.add(item);
			}
		}
		return result;
	}

}
