/*
 * Holds the reply to a batch add, with both a single table field and a list of tables, read from
 * JSON by fastjson.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class BatchAddTableResponse extends Response {
	public TableBean table;
	public ArrayList<TableBean> tables;

	public static BatchAddTableResponse parse(String json) {
		return JSON.parseObject(json, BatchAddTableResponse.class);
	}
}
