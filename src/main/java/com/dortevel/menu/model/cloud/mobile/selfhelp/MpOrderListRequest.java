/*
 * Requests the self-help order list, optionally only past a since value; toParts builds the form
 * fields and execute posts them to the self-help LIST address with BlockingPostTask, parsing
 * MpOrderListResponse.
 */
package com.dortevel.menu.model.cloud.mobile.selfhelp;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 查询自助点餐单列表
 */
public class MpOrderListRequest extends ShopRequest {
	public long since;

	public MpOrderListRequest(long since) {
		this.since = since;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();

		// Zero or a negative since sends no since field at all; for example, since = 0 yields just
		// the parent's parts.
		if (since > 0) {
			list.add(toStringPart("since", since));
		}

		return list;
	}

	public void execute(BlockingPostTask.Listener<MpOrderListResponse, Response> listener) {
		new BlockingPostTask<MpOrderListResponse, Response>(ZimeURL.MenuV3.Business.MpSelfHelpOrder.LIST,
				this,
				MpOrderListResponse.class,
				Response.class,
				listener)
				.call();
	}
}
