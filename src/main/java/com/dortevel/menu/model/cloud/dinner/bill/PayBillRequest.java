/*
 * Records one payment against a bill. The constructor copies the method id, amount, member id and
 * voucher from a PaymentBean, and takes the credit member's id only when one is present. toParts
 * always sends bill_id, payment_method_id and amount, and sends each optional value only when it
 * is set. execute posts to the pay-bill endpoint and expects a PayBillResponse.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 支付单号的金额
 */
public class PayBillRequest extends ShopRequest {
    public long bill_id;
    public int payment_method_id;
    public float amount;
    /**
     * Boxed so that null means no credit member; it stays null when payment.credit_member is null.
     */
    public Long credit_member_id;
    public String member_id;
    public String voucher;

    /**
     * payment must be non-null. Its values are copied here, so reassigning the bean's fields
     * afterwards does not change this request.
     */
    public PayBillRequest(long bill_id, PaymentBean payment) {
        this.bill_id = bill_id;
        this.payment_method_id = payment.payment_method_id;
        this.amount = payment.amount;
        this.member_id = payment.member_id;
        this.voucher = payment.voucher;
        if (payment.credit_member != null) {
            this.credit_member_id = payment.credit_member.id;
        }
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Bill.PAY_BILL_URL, this,
                PayBillResponse.class, listener).execute();
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("bill_id", bill_id));
        parts.add(toStringPart("payment_method_id", payment_method_id));
        parts.add(toStringPart("amount", amount));
        // TextUtils.isEmpty treats null and "" alike, so an empty member id or voucher is left out
        // instead of being sent as an empty field.
        if (!TextUtils.isEmpty(member_id)) {
            parts.add(toStringPart("member_id", member_id));
        }

        if (!TextUtils.isEmpty(voucher)) {
            parts.add(toStringPart("voucher", voucher));
        }

        if (credit_member_id != null) {
            parts.add(toStringPart("credit_member_id", credit_member_id.longValue()));
        }

        return parts;
    }
}
