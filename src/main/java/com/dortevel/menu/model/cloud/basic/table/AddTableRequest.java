/*
 * Builds and sends the request that adds one table. The static execute puts the TableBean on a new
 * request and posts it to the add-table URL, expecting an AddTableResponse. toParts maps the bean
 * onto the server's field names, appended after the base shop parts.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddTableRequest extends ShopRequest{

	public TableBean tableBean;

	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		// The bean's area_id goes out as type_id and its sn as table_id; capacity is joined with
		// an empty string to turn it into text.
		parts.add(toStringPart("type_id", tableBean.area_id));
		parts.add(toStringPart("table_id", tableBean.sn));
		parts.add(toStringPart("table_name", tableBean.name));
		parts.add(toStringPart("capacity", tableBean.capacity + ""));
		return parts;
	}

	/**
	 * 请求新增桌子
	 *
	 * @param tableBean
	 * @param listener
	 */
	public static void execute(TableBean tableBean, PostTask.OnPostListener listener) {

		// 添加桌子
		AddTableRequest addTableRequest = new AddTableRequest();
		addTableRequest.tableBean = tableBean;
		new PostTask(ZimeURL.MenuV3.Table.ADD_TABLE_URL, addTableRequest, AddTableResponse.class, listener).execute();

	}
}
