/*
 * Builds the request that adds a payment method: the constructor stores a PayWayBean, toParts
 * appends its name, type and enable values to the parent's parts, and execute hands the request to
 * a PostTask aimed at the add-pay-way URL with AddPayWayResponse as the result type.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 新增支付方式
 * 
 */
public class AddPayWayRequest extends ShopRequest {
	public PayWayBean payWayBean;

	public AddPayWayRequest(PayWayBean payWayBean) {
		this.payWayBean = payWayBean;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("name", payWayBean.name));
		list.add(toStringPart("type", payWayBean.type));
		list.add(toStringPart("enable", payWayBean.enable));
		return list;
	}

	/**
	 * 使用Post提交
	 */
	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.ADD_PAY_WAY_URL, this, AddPayWayResponse.class, listener).execute();
	}
}
