/*
 * Reports which self-help orders printed and which failed: toParts adds both id arrays as JSON
 * strings after the parent's parts, and execute posts them to the PUT_PRINTING_RESULT address with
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
 * 上报打印结果
 */
public class PutPrintResultRequest extends ShopRequest {
	public long[] print_succeed;
	public long[] print_fail;

	public PutPrintResultRequest(long[] print_succeed, long[] print_fail) {
		this.print_succeed = print_succeed;
		this.print_fail = print_fail;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();

		// Both fields are added on every call, even when one array is empty, so the two lists are
		// always sent together.
		list.add(toStringPart("print_succeed", JsonUtils.toJson(print_succeed)));
		list.add(toStringPart("print_fail", JsonUtils.toJson(print_fail)));

		return list;
	}

	public void execute(BlockingPostTask.Listener<PutPrintResultResponse, Response> listener) {
		new BlockingPostTask<PutPrintResultResponse, Response>(ZimeURL.MenuV3.Business.MpSelfHelpOrder.PUT_PRINTING_RESULT,
				this,
				PutPrintResultResponse.class,
				Response.class,
				listener)
				.call();
	}
}
