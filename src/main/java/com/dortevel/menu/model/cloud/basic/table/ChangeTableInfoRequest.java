/*
 * Builds and sends the request that changes the details of a table already in use: diner count,
 * manual number and remark. The constructor takes every value, execute posts this instance to the
 * change-info URL with ChangeTableInfoResponse as the reply type, and toParts builds the form
 * fields from those values when the post is made.
 */
package com.dortevel.menu.model.cloud.basic.table;

import android.text.TextUtils;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ChangeTableInfoRequest extends ShopRequest {

	// 桌子的id
	public Long id;
	// 就餐人数
	public int dinners_count;
	// 人工号
	public String manual_id;
	// 备注
	public String remark;

	public ChangeTableInfoRequest(Long id, int dinners_count, String manual_id, String remark) {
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
		return ZimeURL.MenuV3.Business.Table.CHANGE_TABLE_INFO_URL;
	}

	/**
	 * 执行修改桌子信息的请求
	 *
	 * @param listener
	 */
	public void execute(PostTask.OnPostListener listener) {
		// Posts this instance itself, so the values set in the constructor are what toParts reads.
		new PostTask(getUrl(), this, ChangeTableInfoResponse.class, listener).execute();
	}

	/**
	 * 添加post 参数
	 *
	 * @return
	 */
	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		// The id is unboxed with longValue, so a null id throws while the parts are built.
		parts.add(toStringPart("id", id.longValue()));
		parts.add(toStringPart("dinners_count", dinners_count));
		// The manual number and the remark are left out when null or empty, while id and
		// dinners_count are always sent.
		if (!TextUtils.isEmpty(manual_id)) {
			parts.add(toStringPart("manual_id", manual_id));
		}
		if (!TextUtils.isEmpty(remark)) {
			parts.add(toStringPart("remark", remark));
		}
		return parts;
	}
}
