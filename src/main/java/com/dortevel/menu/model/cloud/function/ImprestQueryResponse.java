/*
 * Holds a page of petty cash records, with a count that the server sends as a string, parsed by
 * fastjson.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.common.shift.PettyCashBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 查询备用金响应类
 * 
 */
public class ImprestQueryResponse extends Response {
	public String count;
	public ArrayList<PettyCashBean> records;

	public static ImprestQueryResponse parse(String jsonString) {
		return JSON.parseObject(jsonString, ImprestQueryResponse.class);
	}

	@Override
	public String toString() {
		// The count is printed under the label capacity.
		return "ImprestQueryResponse [capacity=" + count + ", records=" + records + "]";
	}
}
