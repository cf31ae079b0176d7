/*
 * Splits order items into print groups for kitchen slips: by category for per-category slips, and
 * one entry per set-meal dish for per-dish slips. A set meal is never passed through whole. It is
 * cloned with a fresh dish list holding only the chosen dishes, so one set can appear under
 * several categories.
 */
package com.dortevel.menu.print.kitchen;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

/**
 * 分单打印时账单项分组
 */
public class OrderItemGrouper {

	/**
	 * 查询账单项类型,将其按类型分类
	 */
	public static HashMap<String, ArrayList<OrderItemBean>> groupByCategory(NoteType noteType, List<OrderItemBean> items) {
		HashMap<String, ArrayList<OrderItemBean>> categoryItems = new HashMap<String, ArrayList<OrderItemBean>>();
		for (OrderItemBean item : items) {
			// Singles the note type does not print are dropped. The rest are keyed by
			// item.category, or, when that is empty, by the cached dish's type_id. The assert
			// throws if the dish is not in DishCache.
			if (item.type == DishBean.SINGLE) { // 单品
				if (noteType.isNeedPrint(item)) { // 生产流水是否有打印内容
					String category = item.category;
					if (TextUtils.isEmpty(category)) { // 没有分类字段时通过查询菜品得到
						DishBean dish = DishCache.getDishById(item.dish_id);
						Assert.assertNotNull(dish);
						category = dish.type_id;
					}
					ArrayList<OrderItemBean> property_items = categoryItems.get(category);
					if (property_items == null) {
						property_items = new ArrayList<OrderItemBean>();
						categoryItems.put(category, property_items);
					}
					property_items.add(item);
				}
			} else if (item.type == DishBean.DISHSET) { // 套菜
				// Each category's partial clone of the set goes into that category's list. A set
				// with dishes in two categories therefore ends up as two partial sets.
				HashMap<String, OrderItemBean> packageItems = groupPackageDishes(noteType, item);
				for (String category : packageItems.keySet()) {
					ArrayList<OrderItemBean> property_items = categoryItems.get(category);
					if (property_items == null) {
						property_items = new ArrayList<OrderItemBean>();
						categoryItems.put(category, property_items);
					}
					property_items.add(packageItems.get(category));
				}
			}
		}
		return categoryItems;
	}

	/**
	 * 将套菜内需要分单的菜品按分类分组
	 */
	private static HashMap<String, OrderItemBean> groupPackageDishes(NoteType noteType, OrderItemBean packageItem) {
		HashMap<String, OrderItemBean> propertyPackageItems = new HashMap<String, OrderItemBean>();
		for (OrderPkgDish pkgDish : packageItem.selectedDishes) {
			if (noteType.isNeedPrint(pkgDish)) {
				String category = DishCache.getDishById(pkgDish.dish_id).type_id;
				OrderItemBean propertyPackageItem = propertyPackageItems.get(category);
				if (propertyPackageItem == null) {
					// The clone gets a new list before dishes are added, so
					// packageItem.selectedDishes itself is left unchanged.
					propertyPackageItem = packageItem.clone();
					propertyPackageItem.selectedDishes = new ArrayList<OrderPkgDish>();
					propertyPackageItems.put(category, propertyPackageItem);
				}
				propertyPackageItem.selectedDishes.add(pkgDish);
			}
		}
		return propertyPackageItems;
	}

	/**
	 * 套菜内各菜品按点单先后拆成一个个独立单项
	 */
	public static ArrayList<OrderItemBean> splitByDish(NoteType noteType, OrderItemBean packageItem) {
		// Makes one clone per printable dish, in selectedDishes order. An empty result means
		// nothing of the set is printed.
		ArrayList<OrderItemBean> packageItems = new ArrayList<OrderItemBean>();
		for (OrderPkgDish pkgDish : packageItem.selectedDishes) {
			if (noteType.isNeedPrint(pkgDish)) {
				OrderItemBean propertyPackageItem = packageItem.clone();
				propertyPackageItem.selectedDishes = new ArrayList<OrderPkgDish>();
				propertyPackageItem.selectedDishes.add(pkgDish);
				packageItems.add(propertyPackageItem);
			}
		}
		return packageItems;
	}
}
