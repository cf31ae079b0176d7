/*
 * Builds the request that updates an existing payment method. The static execute stores the bean
 * and posts to the modify URL; toParts then sends the bean's id, name, type and enable.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改支付方式
 *
 */
public class ModifyPayWayRequest extends ShopRequest {
	private static final long serialVersionUID = 1L;

	public PayWayBean payWayBean;

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		// Unlike the add request, the id is sent so the server knows which method to change;
		// payWayBean must be set before this runs.
		list.add(toStringPart("id", payWayBean.id));
		list.add(toStringPart("name", payWayBean.name));
		list.add(toStringPart("type", payWayBean.type));
		list.add(toStringPart("enable", payWayBean.enable));
		return list;
	}

	/**
	 * 使用Post提交
	 */
	public static void execute(PayWayBean payWayBean, PostTask.OnPostListener listener) {
		ModifyPayWayRequest request = new ModifyPayWayRequest();
		request.payWayBean = payWayBean;
		new PostTask(ZimeURL.MenuV3.Business.MODIFY_PAY_WAY_URL, request, ModifyPayWayResponse.class, listener).execute();
	}
}
