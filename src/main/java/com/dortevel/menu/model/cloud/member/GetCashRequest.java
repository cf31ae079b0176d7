/*
 * Records a member cash withdrawal. The constructor stores the member id, amount and operation
 * time. `toParts` appends them as id, cash and operated_at parts after the base parts. `execute`
 * builds the request and posts it to the cash address, with GetCashResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 会员取现
 */
public class GetCashRequest extends ShopRequest {

    /** 会员ID */
    public String id;

    /** 取现金额 */
    public float cash;

    /** 取现时间 */
    public String operated_at;

    public GetCashRequest(String id, float cash, String operated_at) {
        this.id = id;
        this.cash = cash;
        this.operated_at = operated_at;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        Part idPart = toStringPart("id", id);
        parts.add(idPart);

        // `cash` goes as a float to a `toStringPart` overload, so that method, not concatenation
        // here, decides its text form.
        Part cashPart = toStringPart("cash", cash);
        parts.add(cashPart);

        Part operatedPart = toStringPart("operated_at", operated_at);
        parts.add(operatedPart);

        return parts;
    }

    public static void execute(String id, float cash, String operatedAt,
                               PostTask.OnPostListener listener) {
        GetCashRequest request = new GetCashRequest(id, cash, operatedAt);
        new PostTask(ZimeURL.MenuV3.Member.GET_CASH_URL, request, GetCashResponse.class, listener).execute();
    }

}
