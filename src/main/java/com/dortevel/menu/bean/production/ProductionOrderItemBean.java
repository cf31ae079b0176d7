/*
 * Turns one WeChat or snack order line into a production line, or returns null when nothing
 * remains to make. WeChat lines carry only the quantity still left and no package contents. Snack
 * lines keep their full quantity and flatten the dishes of every package group into pkg_dishes,
 * resolving each unit through UnitCache.
 */
package com.dortevel.menu.bean.production;

import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.model.cache.category.UnitCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 制作订单菜品项
 *
 */
public class ProductionOrderItemBean {
	
	/**
	 * id
	 */
	public long id;
	
	/**
	 * 菜品id
	 */
	public String dish_id;
	
	/**
	 * 菜品名
	 */
	public String name;
	
	/**
	 * 数量
	 */
	public float qty;
	
	/**
	 * 单位
	 */
	public UnitBean unit;
	
	public List<ProductionOrderPkgBean> pkg_dishes;
	
	/**
	 * 将数据源为来自微信的点餐项转换为制作订单的点餐项
	 * @param orderItemBean 数据源
	 * @return 若该餐项未做完，则返回对应的制作订单的点餐项，否则返回null
	 */
	public static ProductionOrderItemBean copyFromMpSelfOrderItem(MpSelfOrderItemBean orderItemBean) {
		// The quantity is the remaining amount rather than the ordered amount: leftQty 2 gives qty
		// 2, while 0 or less drops the line.
		float leftQty = orderItemBean.leftQty();
		if (leftQty <= 0) {
			return null;
		}
		ProductionOrderItemBean productionOrderItemBean = new ProductionOrderItemBean();
		productionOrderItemBean.id = orderItemBean.id;
		productionOrderItemBean.dish_id = orderItemBean.dish.id;
		productionOrderItemBean.name = orderItemBean.name;
		productionOrderItemBean.qty = leftQty;
		productionOrderItemBean.unit = orderItemBean.unit;
		// Always an empty list, so callers can iterate it without a null check.
		productionOrderItemBean.pkg_dishes = new ArrayList<ProductionOrderPkgBean>();
		return productionOrderItemBean;
	}
	
	/**
	 * 将快餐点餐项转换为制作订单的点餐项
	 * @param orderItemBean 数据源
	 * @return 若该餐项非退菜，则返回对应的制作订单的点餐项，否则返回null
	 */
	public static ProductionOrderItemBean copyFromSnackOrderItem(SnackOrderItemBean orderItemBean) {
		if (orderItemBean.is_returned) {
			return null;
		}
		ProductionOrderItemBean productionOrderItemBean = new ProductionOrderItemBean();
		productionOrderItemBean.id = orderItemBean.id;
		productionOrderItemBean.dish_id = orderItemBean.dish_id;
		productionOrderItemBean.name = orderItemBean.name;
		productionOrderItemBean.qty = orderItemBean.qty;
		productionOrderItemBean.unit = orderItemBean.unit;
		productionOrderItemBean.pkg_dishes = new ArrayList<ProductionOrderPkgBean>();
		// A null groups list just yields an empty pkg_dishes; groups are taken in order, with
		// their combos flattened into one list.
		if (orderItemBean.groups != null) {
			for (SnackOrderGroup snackOrderGroup : orderItemBean.groups) {
				for (SnackOrderPkgDish snackOrderPkgDish : snackOrderGroup.combos) {
					ProductionOrderPkgBean pkgBean = new ProductionOrderPkgBean();
					pkgBean.id = snackOrderPkgDish.id;
					pkgBean.dish_id = snackOrderPkgDish.dish_id;
					pkgBean.name = snackOrderPkgDish.name;
					pkgBean.qty = snackOrderPkgDish.qty;
					// Package dishes carry only a unit id, so the unit object is looked up from
					// the cache.
					pkgBean.unit =  UnitCache.getUnitById(snackOrderPkgDish.unit_id);
					productionOrderItemBean.pkg_dishes.add(pkgBean);
				}
			}
		}
		return productionOrderItemBean;
	}
}
