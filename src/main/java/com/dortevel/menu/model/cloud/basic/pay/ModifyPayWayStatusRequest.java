/*
 * Switches one payment method on or off without touching its other fields. The static execute
 * copies the method id and the enable flag into a new request and posts it to the status URL.
 * toParts sends both values as form parts after the parent's parts.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改支付方式的状态(是否启用)请求
 *
 */
public class ModifyPayWayStatusRequest extends ShopRequest {
	private static final long serialVersionUID = 1L;

	public int payment_method_id;
	public int enable;

	public ModifyPayWayStatusRequest(Context context) {
	}

	@Override
	public List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("payment_method_id", payment_method_id));
		list.add(toStringPart("enable", enable));
		return list;
	}

	/**
	 * 使用Post提交
	 */
	public static void execute(Context context, int payment_method_id, int enable, PostTask.OnPostListener listener) {
		ModifyPayWayStatusRequest request = new ModifyPayWayStatusRequest(context);
		request.payment_method_id = payment_method_id;
		// enable is passed through as given; the code applies no range check to it.
		request.enable = enable;
		new PostTask(ZimeURL.MenuV3.Business.MODIFY_PAY_WAY_STATUS_URL, request, ModifyPayWayStatusResponse.class, listener).execute();
	}
}
