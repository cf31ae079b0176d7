package com.dortevel.menu.bean.business.common.order;

import com.dortevel.menu.bean.basic.dish.CookWayBean;

import java.io.Serializable;

/**
 * 和菜加料类
 */
public class ComOrderCookwayBean implements Serializable, Cloneable {
	/**
	 * id
	 */
	public long id;

	/**
	 * 基础信息
	 */
	public CookWayBean base_info;

	/**
	 * The copy gets its own base_info, so edits to the clone never reach the original; a null
	 * base_info throws NullPointerException here.
	 */
	@Override
	public ComOrderCookwayBean clone() {
		try {
			ComOrderCookwayBean clone = (ComOrderCookwayBean) super.clone();
			clone.base_info = base_info.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			// CloneNotSupportedException cannot occur because the class implements Cloneable; it
			// is rethrown unchecked only to satisfy the compiler.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Two cookways are equal when their base_info are, so a dish's cookway list compares by content.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof ComOrderCookwayBean) {
			ComOrderCookwayBean rhs = (ComOrderCookwayBean) obj;
			return base_info == null ? rhs.base_info == null : base_info.equals(rhs.base_info);
		}
		return false;
	}

}
