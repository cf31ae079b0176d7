/*
 * Returns items from one self-help order: the constructor takes the order id, the items with their
 * quantities and an optional reason, setAuthUser may attach an AuthUserBean, and toParts turns
 * these into form fields that execute posts to the RETURN_ITEMS address with BlockingPostTask.
 */
package com.dortevel.menu.model.cloud.mobile.selfhelp;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 退货请求
 */
public class MpReturnItemsRequest extends ShopRequest {
	public long id;
	public List<ReturnedItem> items;
	public String reason;
	public AuthUserBean auth_user;

	public MpReturnItemsRequest(long id, List<ReturnedItem> items, @Nullable String reason) {
		this.id = id;
		this.items = items;
		this.reason = reason;
	}

	/**
	 * 设置授权人
	 */
	public MpReturnItemsRequest setAuthUser(AuthUserBean auth_user) {
		this.auth_user = auth_user;
		// Returning this lets the call be chained, as in new MpReturnItemsRequest(id, items,
		// null).setAuthUser(user).execute(listener).
		return this;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();

		list.add(toStringPart("id", id));
		// id and items are added on every call, items as one JSON string.
		list.add(toStringPart("items", JsonUtils.toJson(items)));
		// TextUtils.isEmpty is true for null and for an empty string, so either one sends no
		// reason field.
		if (!TextUtils.isEmpty(reason)) {
			list.add(toStringPart("reason", reason));
		}
		// auth_user is sent only after setAuthUser was called with a non-null value.
		if (auth_user != null) {
			list.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
		}

		return list;
	}

	public void execute(BlockingPostTask.Listener<MpReturnItemsResponse, Response> listener) {
		new BlockingPostTask<MpReturnItemsResponse, Response>(ZimeURL.MenuV3.Business.MpSelfHelpOrder.RETURN_ITEMS,
				this,
				MpReturnItemsResponse.class,
				Response.class,
				listener)
				.call();
	}

	public static class ReturnedItem {
		public long id; //单品id
		/**
		 * A float, so partial quantities such as 0.5 can be returned.
		 */
		public float returned_qty;  //本次退的数量
	}
}
