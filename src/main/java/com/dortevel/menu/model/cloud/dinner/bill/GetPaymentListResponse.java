/*
 * Reply listing a bill's payment details as PaymentBean entries.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class GetPaymentListResponse extends Response {
    public ArrayList<PaymentBean> payment_details;
}
