package com.dortevel.menu.bean.basic.tea;

public class DishAndTypeBean {
	/** 菜品ID */
	public String dish_id;

	/**
	 * 类型
	 * <ul style="padding-left: 15px">
	 * <li>-1：未知</li>
	 * <li>0：{@link TeaBean#SNACK}</li>
	 * <li>1：{@link TeaBean#TEA}</li>
	 * </ul>
	 */
	public int tea_type = -1;

}
