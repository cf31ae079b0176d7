/*
 * Kitchen ticket print settings, stored as JSON through toString and read back by valueOf.
 * dishTextWidth maps dish_text_size to a width: 1 for MEDIUM_SIZE (0), 2 for LARGE_SIZE (1), and 1
 * for any other value.
 */
package com.dortevel.menu.bean.print;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.lib.utils.common.JsonUtils;

/**
 * 厨打格式设置对应的值
 */
public class KitchenFormatBean {
	// 点菜份数对应的位数
	public int dish_count_decimal_places; 
	// 菜品字体大小,对应枚举:PrintTextSize
	public int dish_text_size;
	// 最后是否显示总计
	public boolean tail_total_line;
	/**
	 * 是否打印套餐名字
	 */
	public boolean print_set_meal_name; 

	/**
	 * <b>获取菜品字体宽度</b> <br>
	 * 目前只有中和大
	 * {@link PrintTextSize#MEDIUM_SIZE}和{@link PrintTextSize#LARGE_SIZE}
	 * 
	 * @return 大字体为2, 其他为1
	 */
	public int dishTextWidth() {
		if (dish_text_size == PrintTextSize.MEDIUM_SIZE.value) {
			return 1;
		}

		if (dish_text_size == PrintTextSize.LARGE_SIZE.value) {
			return 2;
		}

		// Any other stored size, for example 5, falls back to width 1.
		return 1;
	}

	/**
	 * Kept out of JSON output so that this is-prefixed method is not written as an extra property.
	 */
	@JSONField(serialize = false)
	public boolean isDoubleWidth() {
		return dishTextWidth() == 2;
	}

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}

	public static KitchenFormatBean valueOf(String json) {
		return JsonUtils.fromJson(json, KitchenFormatBean.class);
	}
}
