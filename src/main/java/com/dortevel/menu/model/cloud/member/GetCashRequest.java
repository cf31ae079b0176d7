package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.a.a.e;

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

    /**
     * operated_at is passed through as text; no date format is applied here.
     */
    public GetCashRequest(String id, float cash, String operated_at) {
        this.id = id;
        this.cash = cash;
        this.operated_at = operated_at;
    }

    @Override
    protected List<e> toParts() {
        // Base parts first, then id, cash and operated_at.
        List<e> parts = super.toParts();
        e idPart = toStringPart("id", id);
        parts.add(idPart);

        // cash goes through the float overload of toStringPart, not string concatenation as in
        // other requests.
        e cashPart = toStringPart("cash", cash);
        parts.add(cashPart);

        e operatedPart = toStringPart("operated_at", operated_at);
        parts.add(operatedPart);

        return parts;
    }

    public static void execute(String id, float cash, String operatedAt,
                               PostTask.OnPostListener listener) {
        GetCashRequest request = new GetCashRequest(id, cash, operatedAt);
        new PostTask(ZimeURL.MenuV3.Member.GET_CASH_URL, request, GetCashResponse.class, listener).execute();
    }

}
