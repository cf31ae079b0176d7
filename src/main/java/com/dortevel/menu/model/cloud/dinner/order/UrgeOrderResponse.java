/*
 * Holds the server's reply to a dish-hurry request, built from JSON by fastjson through parse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 催菜业务响应类
 * 
 * 
 */
public class UrgeOrderResponse extends Response {

	/**
	 * Returns the same instance, so the response itself serves as the message event.
	 */
	public UrgeOrderResponse getMessageEvent() {
		return this;
	}

	public static UrgeOrderResponse parse(String response) {
		return JSON.parseObject(response, UrgeOrderResponse.class);
	}

}
