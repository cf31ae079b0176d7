/*
 * Label print settings, holding the text size and whether a logo is printed, stored as JSON
 * through toString and read back by valueOf.
 */
package com.dortevel.menu.bean.print;

import com.dortevel.menu.lib.utils.common.JsonUtils;

/**
 * 标签设置的类
 */
public class LabelFormatBean {
	// 文字大小
	public int dish_text_size;
	// 是否有logo,true为有,false为没有
	public boolean has_logo;

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}

	public static LabelFormatBean valueOf(String json) {
		return JsonUtils.fromJson(json, LabelFormatBean.class);
	}
}
