/*
 * Holds the decoded verification settings. As fastjson fills the list, it derives two flags from
 * it: whether to verify after an order is placed and whether to verify before leaving ordering.
 * Callers read the flags through the two getters rather than scanning the list.
 */
package com.dortevel.menu.model.cloud.setting;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.setting.BusinessSettingItemBean;

import java.util.List;

public class GetAuthenticationSettingResponse {

	
	public List<BusinessSettingItemBean> list;
	
	private boolean isVerifyAfterMenuOrder;
	private boolean isVerifyBeforeExitMenu;
	
	/**
	 * fastjson routes the JSON "list" key through this setter, so the flags are filled during
	 * parsing. The list must be non-null.
	 */
	@JSONField(name = "list")
	public void setList(List<BusinessSettingItemBean> list) {
		this.list = list;
		// If an item is absent, its flag stays false. If an item_id appears twice, the later entry
		// wins.
		for (BusinessSettingItemBean bean : list) {
			switch (bean.item_id) {
			case BusinessSettingItemBean.TYPE_VERIFY_BEFORE_EXIT_MENU: // 退出点菜前验证
				// Only set_value 1 counts as enabled. For example, 0 or 2 both give false.
				isVerifyBeforeExitMenu = bean.set_value == 1;
				break;
			case BusinessSettingItemBean.TYPE_VERIFY_AFTER_MENU_ORDER: // 点菜下单后验证
				isVerifyAfterMenuOrder = bean.set_value == 1;
				break;
			}
		}
	}

	public boolean isVerifyAfterMenuOrder() {
		return isVerifyAfterMenuOrder;
	}

	public boolean isVerifyBeforeExitMenu() {
		return isVerifyBeforeExitMenu;
	}
	
}
