/*
 * Charges a bill to a member card. The constructor takes the card id, bill number, total and paid
 * amount. `toParts` appends them as id, bill_sn, total and pay parts, in that order, after the
 * base parts. `execute` posts this instance to the spend address, expecting SpendMemberResponse.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 会员金额消费
 */
public class SpendMemberRequest extends ShopRequest {

    /** 消费的会员卡 */
    public String id;
    /** 账单的单号 */
    public String bill_sn;
    /** 消费总金额 */
    public float total;
    /** 实付金额 */
    public float pay;

    public SpendMemberRequest(String id, String bill_sn, float total, float pay) {
        this.id = id;
        this.bill_sn = bill_sn;
        this.total = total;
        this.pay = pay;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        Part idPart = toStringPart("id", id);
        parts.add(idPart);

        Part billPart = toStringPart("bill_sn", bill_sn);
        parts.add(billPart);

        // Both float amounts go through a `toStringPart` overload, which decides their text form.
        Part totalPart = toStringPart("total", total);
        parts.add(totalPart);

        Part payPart = toStringPart("pay", pay);
        parts.add(payPart);

        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Member.SPEND_URL, this, SpendMemberResponse.class, listener).execute();
    }
}
