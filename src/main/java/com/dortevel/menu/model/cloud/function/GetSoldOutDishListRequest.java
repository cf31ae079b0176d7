/*
 * Requests a page of sold-out dishes: limit and offset, fixed at construction, are appended after
 * the parent's shop parts, and the reply is parsed into GetSoldOutDishListResponse.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 【云端请求类】获取沽清菜信息
 * 
 */
public class GetSoldOutDishListRequest extends ShopRequest {
	private int limit;
	private int offset;

	public GetSoldOutDishListRequest(int limit, int offset) {
		this.limit = limit;
		this.offset = offset;
	}

	/**
	 * Returns the started PostTask so the caller can keep a handle to it, unlike the other
	 * requests here whose execute returns nothing.
	 */
	public PostTask execute(PostTask.OnPostListener listener) {
		PostTask mPostTask = new PostTask(ZimeURL.MenuV3.Business.GET_SOLD_OUT_DISH_URL, this,
				GetSoldOutDishListResponse.class, listener);
		mPostTask.execute();
		return mPostTask;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("limit", limit));
		list.add(toStringPart("offset", offset));
		return list;
	}

}
