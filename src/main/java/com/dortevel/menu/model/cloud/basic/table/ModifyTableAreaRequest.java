/*
 * Builds and sends the request that edits a table area. The static execute puts the AreaBean on a
 * new request and posts it to the modify-area URL, expecting a ModifyTableAreaResponse. toParts
 * sends the area's id with its name, model, rate and quota after the base shop parts.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ModifyTableAreaRequest extends ShopRequest {
	private static final long serialVersionUID = 1L;

	// 传递的区域对象
	public AreaBean areaBean;

	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		// The area id is what sets this apart from the add-area request; it tells the server which
		// area to update, and the other four fields use the same keys.
		parts.add(toStringPart("id", areaBean.id));
		parts.add(toStringPart("tabletype_name", areaBean.name));
		parts.add(toStringPart("model", areaBean.model));
		parts.add(toStringPart("rate", areaBean.rate));
		parts.add(toStringPart("quota", areaBean.quota));
		return parts;
	}

	public static void execute(AreaBean areaBean, PostTask.OnPostListener listener) {
		// 修改区域
		ModifyTableAreaRequest modifyTableAreaRequest = new ModifyTableAreaRequest();
		modifyTableAreaRequest.areaBean = areaBean;
		new PostTask(ZimeURL.MenuV3.Table.MODIFY_TABLE_AREA_URL, modifyTableAreaRequest, ModifyTableAreaResponse.class, listener).execute();

	}
}
