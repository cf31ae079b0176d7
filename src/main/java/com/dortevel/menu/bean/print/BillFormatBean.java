/*
 * Bill print settings kept as JSON text. toString writes them with JsonUtils and valueOf reads
 * that text back into a new bean.
 */
package com.dortevel.menu.bean.print;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

/**
 * 帐单格式设置对应的值
 */

public class BillFormatBean {
	/**
	 * These constants are indexes into print_amount_type. For example, print_amount_type[DISCOUNT]
	 * says whether the discount amount is selected.
	 */
	public static final int TOTAL = 0;
	public static final int DISCOUNT = 1;
	public static final int PRESENT = 2;
	public static final int ERASE = 3;
	public static final int PRIVILEGE_TOTAL = 4;

	// 是否显示logo
	public boolean print_logo; 
	// 打印logo图片
	public String logo_image;
	// 选中的打印的金额类型数组(true选中,false没选)
	public boolean[] print_amount_type;
	// 打印的尾部信息
	public String[] tail_info;

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}

	public static BillFormatBean valueOf(String json) {
		return (BillFormatBean) JsonUtils.fromJsonType(json, (Type) BillFormatBean.class);
	}
}
