/*
 * Reply to the get-market call; fastjson fills list with MarketBean objects from the JSON array
 * under that key, leaving it null when the key is absent.
 */
package com.dortevel.menu.model.cloud.basic.market;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 获取市场
 * 
 */
public class GetMarketResponse extends Response {

	/**
	 * 市场信息列表
	 */
	public ArrayList<MarketBean> list;

	public static GetMarketResponse parse(String json) {
		return JSON.parseObject(json, GetMarketResponse.class);
	}
}
