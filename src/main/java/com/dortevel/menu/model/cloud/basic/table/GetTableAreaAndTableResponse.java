/*
 * Holds the reply with the area list, under the key tabletypes, and the table list, under tables;
 * parse fills both from JSON with fastjson. Either list stays null if the reply leaves out its
 * key.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 获取桌子区域和桌子的response
 * 
 */
public class GetTableAreaAndTableResponse extends Response {
	// 区域列表
	public ArrayList<AreaBean> tabletypes;

	// 桌子列表
	public ArrayList<TableBean> tables;

	public static GetTableAreaAndTableResponse parse(String json) {
		return JSON.parseObject(json, GetTableAreaAndTableResponse.class);
	}
}
