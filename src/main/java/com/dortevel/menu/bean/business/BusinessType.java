/*
 * Lists the business types and gives each one a localized display name from string resources; NONE
 * maps to null.
 */
package com.dortevel.menu.bean.business;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

/**
 * 营业类型
 */
public enum BusinessType {
	DINNER, TAKE_OUT, SNACK, NONE,;
	
	/** 获取名称 */
	public String getName() {
		switch (this) {
		case DINNER:
			return ResourceUtils.getString(R.string.label_dinner);
		case TAKE_OUT:
			return ResourceUtils.getString(R.string.takeout);
		case SNACK:
			return ResourceUtils.getString(R.string.label_snack);
		case NONE:
			return null;
		}
		// This return is needed to compile, since every constant already returns inside the
		// switch.
		return null;
	}
}
