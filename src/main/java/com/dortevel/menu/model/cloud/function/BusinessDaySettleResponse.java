/*
 * Holds the settled business day returned by the server, including the operator id and the next
 * fast-food bill serial number.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 结算营业日
 */
public class BusinessDaySettleResponse {
	public int id;
	public int user_id; // 当前操作人id
	public int fast_food_bill_next_sn_no; // 下一个快餐单据sn号
	@JSONField(format = "yyyy-MM-dd")
	public Date date;
	public long begin;
	public long end;

}
