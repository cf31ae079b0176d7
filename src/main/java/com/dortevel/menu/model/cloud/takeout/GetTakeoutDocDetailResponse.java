/*
 * Binds the full detail of one takeout document: identity, timestamps, cashier, payment records,
 * concessions, billing info and item lines. parse reads the JSON with fastjson, then copies each
 * payment's pay into amount, so code reading amount sees the paid figure. The two free-fee checks
 * scan the concessions for one type code: 1 for the delivery fee, 2 for the packaging fee.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.common.order.ConcessionInfoBean;
import com.dortevel.menu.bean.business.dinner.bill.TakeoutBillInfoBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderDocItemBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;
import java.util.List;

public class GetTakeoutDocDetailResponse extends Response {

    public int label;
    public long id;
    public String sn;

    public long settlement_day;// 结算日id
    public long timestamp; // 时间戳

    public int source;// 订单来源
    public int status;// 订单状态
    public int type;// 订单类型

    public long created_at;
    public long updated_at;
    public long billed_at;

    public StaffBean cashier; // 收银员

    // 支付流水
    public ArrayList<PaymentDetailBean> payments;

    // 包含打包费，配送费
    public List<ConcessionInfoBean> concessions;

    // 账务信息
    public TakeoutBillInfoBean billing_info;
    // 外卖订单明细
    public List<TakeoutOrderDocItemBean> items;

    /**
     * Returns null when fastjson yields null. When payments is absent, nothing is copied.
     */
    public static GetTakeoutDocDetailResponse parse(String json){
        GetTakeoutDocDetailResponse response = JSON.parseObject(json, GetTakeoutDocDetailResponse.class);
        if (response != null && response.payments != null) {
            for (PaymentDetailBean payment: response.payments){
                // Overwrites any amount already parsed: a payment with pay 30 ends with amount 30,
                // whatever amount the JSON held.
                payment.amount = payment.pay;
            }
        }
        return response;
    }

    /**
     * 是否配送费免单（优惠类型 1）
     */
    public boolean freeDeliveryFee() {
    	// A null list and a list with no type-1 entry both give false. For example, types [2, 1]
    	// return true at the second entry.
    	if (concessions != null) {
			for (ConcessionInfoBean concession : concessions) {
				if (1 == concession.type) {
					return true;
				}
			}
			return false;
    	} else {
    		return false;
    	}
	}

    /**
     * 是否打包费免单（优惠类型 2）
     */
    public boolean freeBalingCharges() {
    	// Same scan as freeDeliveryFee, but matching type 2.
    	if (concessions != null) {
    		for (ConcessionInfoBean concession : concessions) {
    			if (2 == concession.type) {
    				return true;
    			}
    		}
    		return false;
    	} else {
    		return false;
    	}
	}
}
