/*
 * Builds and sends the open-table request, with the table id, diner count, manual number and
 * remark. The constructor takes all four values, execute posts this instance to the open-table URL
 * with OpenTableResponse as the reply type, and toParts turns the values into form fields when the
 * post is made.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class OpenTableRequest extends ShopRequest {

	// 桌子的id
	public Long id;
	// 就餐人数
	public int dinners_count;
	// 人工号
	public String manual_id;
	// 备注
	public String remark;

	public OpenTableRequest(Long id, int dinners_count, String manual_id, String remark) {
		this.id = id;
		this.dinners_count = dinners_count;
		this.manual_id = manual_id;
		this.remark = remark;
	}

	/**
	 * 获取url
	 *
	 * @return
	 */
	public String getUrl() {
		return ZimeURL.MenuV3.Business.Table.OPEN_TABLE_URL;
	}

	/**
	 * 执行开台请求
	 *
	 * @param listener
	 */
	public PostTask execute(PostTask.OnPostListener listener) {
		// Unlike the other requests here, this one hands back the PostTask it started, so the
		// caller keeps a reference to it.
		PostTask task = new PostTask(getUrl(), this, OpenTableResponse.class, listener);
		task.execute();
		return task;
	}

	/**
	 * 添加post 参数
	 *
	 * @return
	 */
	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		// The id is unboxed, so a null id throws when the parts are built.
		parts.add(toStringPart("id", id.longValue()));
		parts.add(toStringPart("dinners_count", dinners_count + ""));
		// Unlike ChangeTableInfoRequest, this request always adds manual_id and remark, with no
		// empty-value check.
		parts.add(toStringPart("manual_id", manual_id));
		parts.add(toStringPart("remark", remark + ""));
		return parts;
	}
}
