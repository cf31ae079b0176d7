/*
 * Holds the decoded mode settings. As fastjson fills the list, it sets one boolean per mode:
 * dine-in, serial ordering, takeout, mobile ordering and snack. Callers read each mode through its
 * getter.
 */
package com.dortevel.menu.model.cloud.setting;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.setting.BusinessSettingItemBean;

import java.util.List;

public class GetModeSettingResponse {
	
	public List<BusinessSettingItemBean> list;
	
	private boolean isSelectedDinner; // 堂食
	private boolean isSelectedSerial; // 串点
	private boolean isSelectedTakeout; // 外卖
	private boolean isSelectedMobile; // 手机点菜
	private boolean isSelectedSnack; // 快餐
	
	/**
	 * fastjson routes the JSON "list" key through this setter, so the flags are filled during
	 * parsing. The list must be non-null.
	 */
	@JSONField(name = "list")
	public void setList(List<BusinessSettingItemBean> list) {
		this.list = list;
		// A mode whose item is missing stays false. A repeated item_id leaves the last value.
		for (BusinessSettingItemBean bean : list) {
			switch (bean.item_id) {
			case BusinessSettingItemBean.TYPE_DINNER:	// 堂食模式
				// Only set_value 1 turns a mode on. For example, an item of this type with
				// set_value 0 leaves isSelectedDinner false.
				isSelectedDinner = bean.set_value == 1;
				break;
			// This case is matched by its literal value, unlike the other cases.
			case 15:	// 串点模式
				isSelectedSerial = bean.set_value == 1;
				break;
			case BusinessSettingItemBean.TYPE_TAKEOUT:	// 外卖宝模式
				isSelectedTakeout = bean.set_value == 1;
				break;
			case BusinessSettingItemBean.TYPE_MOBILE:	// 手机点菜模式
				isSelectedMobile = bean.set_value == 1;
				break;
			case BusinessSettingItemBean.TYPE_SNACK:	// 快餐模式
				isSelectedSnack = bean.set_value == 1;
				break;
			}
		}
	}

	public boolean isSelectedDinner() {
		return isSelectedDinner;
	}

	public boolean isSelectedSerial() {
		return isSelectedSerial;
	}

	public boolean isSelectedTakeout() {
		return isSelectedTakeout;
	}

	public boolean isSelectedMobile() {
		return isSelectedMobile;
	}

	public boolean isSelectedSnack() {
		return isSelectedSnack;
	}
}
