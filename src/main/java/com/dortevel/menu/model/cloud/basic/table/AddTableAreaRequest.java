/*
 * Builds and sends the request that adds a table area. The static execute puts the given AreaBean
 * on a new request, then posts it to the add-area URL with AddTableAreaResponse as the reply type.
 * When the request is sent, toParts turns the bean's name, model, rate and quota into form fields
 * after the base shop parts.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddTableAreaRequest extends ShopRequest {
	private static final long serialVersionUID = 1L;

	// 传递的区域对象
	public AreaBean areaBean;

	@Override
	public List<Part> toParts() {
		// Starts from the parts that ShopRequest builds, so the shop fields come before the area
		// fields; areaBean must be set first, or reading its fields throws.
		List<Part> parts = super.toParts();

		// The area name is sent under the key tabletype_name, not name.
		parts.add(toStringPart("tabletype_name", areaBean.name));
		parts.add(toStringPart("model", areaBean.model));
		parts.add(toStringPart("rate", areaBean.rate));
		parts.add(toStringPart("quota", areaBean.quota));
		return parts;
	}

	public static void execute(AreaBean areaBean, PostTask.OnPostListener listener) {
		// 添加区域
		AddTableAreaRequest addTableAreaRequest = new AddTableAreaRequest();
		addTableAreaRequest.areaBean = areaBean;
		new PostTask(ZimeURL.MenuV3.Table.ADD_TABLE_AREA_URL, addTableAreaRequest, AddTableAreaResponse.class, listener).execute();

	}
}
