/*
 * Holds the current business day returned by the server: its id, calendar date, begin and end
 * values, and the server timestamp, parsed from JSON by fastjson.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.model.cloud.Response;

import java.util.Date;

/**
 * 查询营业日返回值
 * 
 */
public class BusinessDayQueryResponse extends Response{
	public int id;
	/**
	 * The date arrives as a day-only string in yyyy-MM-dd form, so the time of day in the parsed
	 * Date carries nothing from the server.
	 */
	@JSONField(format="yyyy-MM-dd")
	public Date date;
	public long begin;
	public long end;
	public long server_timestamp;

	public static BusinessDayQueryResponse parse(String jsonString) {
		return JSON.parseObject(jsonString, BusinessDayQueryResponse.class);
	}
}
