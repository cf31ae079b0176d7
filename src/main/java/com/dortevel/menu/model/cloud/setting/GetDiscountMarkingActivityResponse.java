/*
 * Carries the list of discount marketing activities returned by the server.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;

import java.util.List;

/**
 * 获取营销活动
 */
public class GetDiscountMarkingActivityResponse {

	public List<DiscountMarkingActivityBean> discount_marketing_activities;
}
