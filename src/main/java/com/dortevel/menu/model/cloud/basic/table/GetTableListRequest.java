/*
 * Builds and sends a request for the table list, with optional filters. The filters are held as
 * strings and set directly or through the status constructor. execute posts this instance to the
 * refresh-table URL with GetTableListResponse as the reply type, and toParts adds only the filters
 * that are set.
 */
package com.dortevel.menu.model.cloud.basic.table;

import android.text.TextUtils;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 获取桌子列表
 *
 */
public class GetTableListRequest extends ShopRequest {

	// 桌子的id
	public String id;
	// 桌子的类型
	public String type_id;
	// 容纳人数
	public String capacity;
	// 桌子状态
	public String status;


	public GetTableListRequest() {
	}

	/**
	 * Sets only the status filter, for a list of tables in one state.
	 */
	public GetTableListRequest(String status) {
		this.status = status;
	}

	/**
	 * 执行获取桌子信息的请求
	 *
	 * @param listener
	 */
	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.Table.REFRESH_TABLE_URL, this, GetTableListResponse.class, listener).execute();
	}

	/**
	 * 添加搜索条件
	 *
	 * @return
	 */
	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		// Each filter is added only when it is non-null and non-empty, so a request with no
		// filters sends just the base shop parts.
		if (!TextUtils.isEmpty(id)) {
			parts.add(toStringPart("id", id));
		}
		if (!TextUtils.isEmpty(type_id)) {
			parts.add(toStringPart("type_id", type_id));
		}
		if (!TextUtils.isEmpty(capacity)) {
			parts.add(toStringPart("capacity", capacity));
		}
		if (!TextUtils.isEmpty(status)) {
			parts.add(toStringPart("status", status));
		}
		return parts;
	}
}
