/*
 * Regroups takeout order items for kitchen printing. splitByCategory puts single dishes on a
 * per-category order keyed by dish category id, and hands packages to splitByCombo. splitByCombo
 * spreads a package's sub-dishes over categories keyed by each sub-dish's category_id while
 * keeping them in their groups. expandCombos instead returns one item per sub-dish.
 */
package com.dortevel.menu.print.takeout.kitchen;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

public class TakeoutOrderSplitter {

	/**
	 * 拆分该外卖单。将菜品按分类拆分之后存入一个HashMap中，该HashMap的Key值为分类id，Value值为拆分后的外卖单
	 */
	public static HashMap<String, TakeoutOrderBean> splitByCategory(boolean isReturnOrder, TakeoutOrderBean order) {

		// Fails through junit's Assert with an AssertionFailedError when order is null.
		Assert.assertNotNull(order);

		HashMap<String, TakeoutOrderBean> results = new HashMap<String, TakeoutOrderBean>();
		for (TakeoutOrderItemBean item : order.items) {

			// Send notes skip items with nothing left; return notes keep every item.
			if (!isReturnOrder && item.leftQty() == 0) {
				continue;
			}

			if (item.dish.type == DishBean.SINGLE) {

				TakeoutOrderBean perSheetOrder = results.get(item.dish.category.id);

				if (perSheetOrder == null) {
					perSheetOrder = order.clone();
					perSheetOrder.items.clear();
					results.put(item.dish.category.id, perSheetOrder);
				}
				perSheetOrder.items.add(item);

			} else {

				// A package can land on several sheets, each holding a clone of the item with only
				// that category's sub-dishes, so the same package may print on more than one
				// sheet.
				HashMap<String, TakeoutOrderItemBean> comboResults = splitByCombo(item);
				for (String key : comboResults.keySet()) {

					TakeoutOrderBean perSheetOrder = results.get(key);

					if (perSheetOrder == null) {
						perSheetOrder = order.clone();
						perSheetOrder.items.clear();
						results.put(key, perSheetOrder);
					}

					TakeoutOrderItemBean perSheetItem = comboResults.get(key);
					perSheetOrder.items.add(perSheetItem);

				}

			}

		}

		return results;
	}

	/**
	 * 将同一个 item 下面的套餐子菜拆分之后按其category_id 放入新的 HashMap
	 */
	private static HashMap<String, TakeoutOrderItemBean> splitByCombo(TakeoutOrderItemBean item) {

		HashMap<String, TakeoutOrderItemBean> results = new HashMap<String, TakeoutOrderItemBean>();

		for (ComOrderGroup group : item.groups) {
			for (ComOrderPkgDish dish : group.combos) {

				TakeoutOrderItemBean perSheetItem = results.get(dish.base_info.category_id);

				if (perSheetItem == null) {
					perSheetItem = item.clone();
					perSheetItem.groups.clear();
					results.put(dish.base_info.category_id, perSheetItem);
				}

				ComOrderGroup perSheetGroup = null;
				// Reuses a group already added for this category when its group_id matches, so
				// sub-dishes of one group stay together under a single group.
				for (ComOrderGroup tempGroup : perSheetItem.groups) {
					if (tempGroup.base_info.group_id == group.base_info.group_id) {
						perSheetGroup = tempGroup;
						break;
					}
				}

				// 该分类下还没有此分组时初始化
				if (perSheetGroup == null) {
					perSheetGroup = group.clone();
					perSheetGroup.combos.clear();
					perSheetItem.groups.add(perSheetGroup);
				}
				perSheetGroup.combos.add(dish);

			}
		}

		return results;

	}

	/**
	 * 将套餐按子菜拆分，每个子菜生成一个只含该子菜的 item
	 */
	public static ArrayList<TakeoutOrderItemBean> expandCombos(TakeoutOrderItemBean item) {

		// Example: group A with two sub-dishes and group B with one give three items, each with
		// one group holding one sub-dish; an item with no sub-dishes gives an empty list.
		ArrayList<TakeoutOrderItemBean> results = new ArrayList<TakeoutOrderItemBean>();

		for (ComOrderGroup group : item.groups) {
			for (ComOrderPkgDish combo : group.combos) {

				ComOrderGroup dishGroup = group.clone();
				dishGroup.combos.clear();
				dishGroup.combos.add(combo);

				TakeoutOrderItemBean dishItem = item.clone();
				dishItem.groups.clear();
				dishItem.groups.add(dishGroup);

				results.add(dishItem);
			}
		}

		return results;

	}

}
