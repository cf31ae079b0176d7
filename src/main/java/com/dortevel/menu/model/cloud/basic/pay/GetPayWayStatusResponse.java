package com.dortevel.menu.model.cloud.basic.pay;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 读取支付方式的状态(是否启用)响应
 *
 */
public class GetPayWayStatusResponse extends Response {
	/**
	 * 支付方式列表
	 */
	public ArrayList<PayWayBean> list;
}
