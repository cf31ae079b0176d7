/*
 * Carries begin and end bounds as strings, plus limit and offset paging values for fetching print
 * tasks; it adds no parts or sending logic of its own.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 取回打印任务请求类
 * 
 * 
 */
public class GetPrintTaskRequest extends BaseShopRequest {

	public String begin;
	public String end;
	public int limit;
	public int offset;

	public GetPrintTaskRequest(String begin, String end, int limit, int offset) {
		this.begin = begin;
		this.end = end;
		this.limit = limit;
		this.offset = offset;
	}
}
