package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

/**
 * 获取桌子列表
 *
 */
public class GetTableListResponse extends Response {
	/** 服务器给当前的时间戳 **/
	public long timestamp;
	// 桌子列表
	public List<TableBean> tables;


}
