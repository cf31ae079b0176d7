/*
 * Holds the business day returned after reversing its settlement, with its day-only date, bounds,
 * next fast-food bill serial number and server timestamp.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.model.cloud.Response;

import java.util.Date;

/**
 * 反结算营业日
 */
public class ReverseBusinessDayResponse extends Response {
	public int id;
	@JSONField(format = "yyyy-MM-dd")
	public Date date;
	public long begin;
	public long end;
	public int fast_food_bill_next_sn_no;
	public long server_timestamp;
}
