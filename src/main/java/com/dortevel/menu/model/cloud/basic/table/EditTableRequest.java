/*
 * Builds and sends the request that edits an existing table. The constructor stores the TableBean,
 * execute posts this instance to the modify-table URL with EditTableResponse as the reply type,
 * and toParts writes the bean's fields into the form when the post is made.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改桌子请求
 *
 */
public class EditTableRequest extends ShopRequest {

	// 桌子对象
	public TableBean tableBean;

	public EditTableRequest(TableBean tableBean) {
		this.tableBean = tableBean;
	}
	/**
	 * 组装post参数
	 *
	 * @return
	 */
	@Override
	public List<Part> toParts() {
		// 获取post的参数
		List<Part> parts = super.toParts();
		// The table's own id is sent so that the server knows which table to change; the other
		// keys match those AddTableRequest uses for a new table.
		parts.add(toStringPart("id", tableBean.id));
		parts.add(toStringPart("type_id", tableBean.area_id));
		parts.add(toStringPart("table_id", tableBean.sn));
		parts.add(toStringPart("table_name", tableBean.name));
		parts.add(toStringPart("capacity", tableBean.capacity + ""));
		return parts;
	}

	/**
	 * 执行修改桌子的请求
	 */
	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Table.MODIFY_TABLE_URL, this, EditTableResponse.class, listener).execute();
	}
}
