/*
 * One dish inside a set-meal group of an order, holding its quantity, unit, remark and cookways.
 * The PkgDish constructor fills the name and unit from DishCache and UnitCache, so both caches
 * must already know the dish and unit ids. The price comes from the package entry, not from the
 * unit record. getSubTotal multiplies quantity, a caller-given rate and the unit price.
 */
package com.dortevel.menu.bean.business.common.order;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.PkgUnitBean;
import com.dortevel.menu.lib.utils.common.ListUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.UnitCache;

import java.io.Serializable;
import java.util.ArrayList;

public class ComOrderPkgDish implements Serializable, Cloneable
{

	public int id;

	public String name;

	public PkgUnitBean unit;

	public float qty;

	public String remark;

	public ArrayList<ComOrderCookwayBean> cookways;

	public PkgDish base_info;

	public long created_at;

	public long updated_at;
    @JSONField(serialize = false)
    public float getUnitPrice(){
        return unit.price != null ? unit.price.floatValue() : 0;
    }

    @JSONField(serialize = false)
    public float getSubTotal(float additionalRate){
        // unit must be set; a null price counts as 0. Example: qty 2, rate 1.5, price 10 gives 30.
        return qty * additionalRate  * getUnitPrice();
    }
	public ComOrderPkgDish()
	{
		cookways = new ArrayList<ComOrderCookwayBean>();
	}

	public ComOrderPkgDish(PkgDish dish)
	{
		base_info = dish;
		cookways = new ArrayList<ComOrderCookwayBean>();

		// 菜品名称
		this.name = DishCache.getDishById(base_info.dish_id).name;

		// 份量 单位名称 单位价格
		UnitBean unitBean = UnitCache.getUnitById(base_info.unit_id);
		this.unit = new PkgUnitBean();
		unit.id = unitBean.id;
		unit.name = unitBean.name;
		unit.price = dish.unit_price;
	}

	@Override
	public ComOrderPkgDish clone()
	{
		try
		{
			// Only cookways is copied deeply; unit and base_info stay shared with the original, so
			// changing their fields through either object shows in both.
			ComOrderPkgDish clone = (ComOrderPkgDish) super.clone();

			clone.cookways = new ArrayList<ComOrderCookwayBean>();
			for (ComOrderCookwayBean cookway : cookways)
				clone.cookways.add(cookway.clone());

			return clone;
		} catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj instanceof ComOrderPkgDish)
		{
			ComOrderPkgDish rhs = (ComOrderPkgDish) obj;
			// Equality ignores id, name, unit and qty; two entries match when base record, remark
			// and cookway list agree.
			return (base_info == null ? rhs.base_info == null : base_info.equals(rhs.base_info))
					&& TextUtils.equals(remark, rhs.remark) && ListUtils.isSameList(cookways, rhs.cookways);
		}
		return false;
	}
}
