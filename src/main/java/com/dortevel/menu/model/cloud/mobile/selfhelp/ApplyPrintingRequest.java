/*
 * Asks which of the given order ids may be printed: toParts adds the ids as one JSON string to the
 * parts from ShopRequest, and execute sends them to the self-help APPLY_PRINTING address with
 * BlockingPostTask.
 */
package com.dortevel.menu.model.cloud.mobile.selfhelp;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 申请打印自助点菜单
 */
public class ApplyPrintingRequest extends ShopRequest {
	public long[] order_ids;

	public ApplyPrintingRequest(long[] order_ids) {
		this.order_ids = order_ids;
	}

	@Override
	protected List<Part> toParts() {
		// Starting from the parent's list keeps whatever ShopRequest contributes, with order_ids
		// appended after it.
		List<Part> list = super.toParts();

		list.add(toStringPart("order_ids", JsonUtils.toJson(order_ids)));

		return list;
	}

	public void execute(BlockingPostTask.Listener<ApplyPrintingResponse, Response> listener) {
		// BlockingPostTask takes a success type and a separate error type, here the plain Response.
		new BlockingPostTask<ApplyPrintingResponse, Response>(ZimeURL.MenuV3.Business.MpSelfHelpOrder.APPLY_PRINTING,
				this,
				ApplyPrintingResponse.class,
				Response.class,
				listener)
				.call();
	}
}
