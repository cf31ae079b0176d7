/*
 * Success reply of MpReturnItemsRequest: the order's updated status and totals, the returned
 * quantity and amount, the returning user and its item list.
 */
package com.dortevel.menu.model.cloud.mobile.selfhelp;

import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;

import java.util.List;

public class MpReturnItemsResponse {
	public long id;
	public long updated_at;
	public int status; //单据状态
	public float returned_qty; // 退菜数量
	public float returned_amount; //退菜金额
	public float total; //总额
	public float dish_qty; //总数量
	public BasicUserBean returned_user; //退菜用户信息

	public List<MpSelfOrderItemBean> items;
}
