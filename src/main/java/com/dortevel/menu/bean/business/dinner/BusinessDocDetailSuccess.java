/*
 * Response payload for a consumption document's details: its orders, guest count, document id,
 * settling user name, billing summary and payment lines.
 */
package com.dortevel.menu.bean.business.dinner;

import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;

import java.util.ArrayList;

/**
 * 获取消费单详细信息返回类
 */
public class BusinessDocDetailSuccess {
    public ArrayList<DocForHereOrderBean> orders;            // 订单列表
    public int customers;               // 人数
    public String manual_id;            // 消费单id
    public String settled_by_user_name;
    /**
     * 结账明细信息
     */
    public BillInfoBean billing_info;
    public ArrayList<PaymentDetailBean> payment_details;
}
