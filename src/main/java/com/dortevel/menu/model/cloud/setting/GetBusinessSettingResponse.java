package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.bean.setting.BusinessSettingItemBean;
import com.dortevel.menu.bean.setting.CustomerDisplaySettingBean;

import java.util.List;

/**
 * 获取门店设置接口返回的响应数据类
 */
public class GetBusinessSettingResponse {
	
	/** 显示客显设置信息对象 CustomerDisplaySettingBean*/
	public CustomerDisplaySettingBean customer_display;
	
	/**
	 * 设置列表 items
	 BusinessSettingItemBean
	 */ 
	public List<BusinessSettingItemBean> list;
	
	
}
