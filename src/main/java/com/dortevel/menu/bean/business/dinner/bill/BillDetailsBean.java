/*
 * Bill details response body: one bill info record plus its payment list, both non-null by
 * default.
 */
package com.dortevel.menu.bean.business.dinner.bill;

import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情，返回Bean
 */
public class BillDetailsBean extends BaseBean {
    public BillInfoBean billing_info = new BillInfoBean(); //账单信息
    public List<PaymentBean> payments = new ArrayList<>(); //支付说明
}
