/*
 * Holds one page of sold-out dishes, together with the begin and end values the server returns.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 【云端响应类】 获取沽清菜信息返回的数据实体
 * 
 * 
 */
public class GetSoldOutDishListResponse extends Response {

	public long begin;
	public long end;
	// 沽清列表
	public ArrayList<SoldOutDishBean> sellouts;

	/**
	 * Returns the instance itself, so the response doubles as its own message event.
	 */
	public GetSoldOutDishListResponse getMessageEvent() {
		return this;
	}

}
