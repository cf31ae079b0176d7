/*
 * Models a marketing activity read from JSON and keeps its dishes in a map keyed by dish id, so
 * contains can test whether a dish belongs to the activity with one lookup.
 */
package com.dortevel.menu.bean.business.common.discount;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <b>功能说明: </b> 营销活动<br/>
 */
public class DiscountMarkingActivityBean {
	public int id;
	public int status;                         //营销方案状态：-1:作废    1：正常
	public String name;                        //营销方案名称
	@JSONField(format = "yyyy-MM-dd")
	public Date begin;                  //活动开始日期
	@JSONField(format = "yyyy-MM-dd")
	public Date end;                  //活动结束日期
	public String description;                 //优惠说明
	public int type_id;                        //优惠类型
	public int discount_mode;                  //折扣方式，0是按折扣，1是按减金额，适用于二折优惠
	public float discount_rate;                //折扣率，按照折扣时，此字段有效
	public int discount_size;                  //减免金额，按减金额时，此字段有效
	public int[] scopes;                       //适用范围
	public long created_at;                    //创建时间
	public long updated_at;					   //修改时间
	/**
	 * Hashtable rejects null keys and values, so a dish with a null id makes setDishes throw
	 * NullPointerException.
	 */
	private Map<String, EasyDishBean> dishes = new Hashtable<>();


	@JSONField(name = "dishes")
	public List<EasyDishBean> getDishes() {
		List<EasyDishBean> list = new ArrayList<>();
		list.addAll(dishes.values());
		return list;
	}

	@JSONField(name = "dishes")
	public void setDishes(List<EasyDishBean> list) {
		// Dishes are added to the existing map without clearing it first; if an id repeats, the
		// last bean with that id wins.
		for (EasyDishBean bean : list) {
			dishes.put(bean.id, bean);
		}
	}


	/**
	 * 营销活动是否包含某一菜品（活动正常、未过结束日当天，且为二折优惠）
	 * @param id 菜品ID
	 */
	@JSONField(serialize = false)
	public boolean contains(String id) {
		// Adding 86400000 ms (24 hours) keeps the activity valid through the whole end day: an end
		// date parsed as midnight stays valid until the next midnight.
		return status == 1 && System.currentTimeMillis() < end.getTime() + 86400000L && isSecondDiscount()
				&& dishes.get(id) != null;
	}
	
	/**
	 * 是否是二折优惠
	 */
	@JSONField(serialize = false)
	public boolean isSecondDiscount() {
		return type_id == 5 && discount_mode == 0;
	}

	/**
	 * 简要的菜品信息
	 */
	public static class EasyDishBean {
		public String id;
		public String name;
	}
}
