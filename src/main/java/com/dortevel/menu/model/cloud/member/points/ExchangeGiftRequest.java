/*
 * Redeems a gift with a member's points. Unlike the JSON-bodied requests here, the constructor
 * copies four values out of an ExchangeGiftBean into flat fields, and toParts sends each one as
 * its own string part after the ShopRequest parts. The static execute posts it through a PostTask
 * to the exchange URL with ExchangeGiftResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.member.points;

import com.dortevel.menu.bean.member.ExchangeGiftBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 积分兑换领取请求 */
public class ExchangeGiftRequest extends ShopRequest {

    /** 会员id */
    public String id;

    /** 礼品id */
    public String gift_id;

    /** 消耗积分 */
    public int deduction_points;

    /** 领取备注 */
    public String remark;

    /**
     * Values are copied at construction, so later edits to the bean are not sent; a null bean
     * throws NullPointerException here.
     */
    public ExchangeGiftRequest(ExchangeGiftBean exchangeGiftBean) {
        id = exchangeGiftBean.id;
        gift_id = exchangeGiftBean.gift_id;
        deduction_points = exchangeGiftBean.deduction_points;
        remark = exchangeGiftBean.remark;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        parts.add(toStringPart("gift_id", gift_id));
        parts.add(toStringPart("deduction_points", deduction_points));
        parts.add(toStringPart("remark", remark));
        return parts;
    }

    /***
     * 异步执行，后台线程 积分兑换礼品
     * 
     * @param exchangeGiftBean
     * @param listener
     */
    public static void execute(ExchangeGiftBean exchangeGiftBean, PostTask.OnPostListener listener) {
        ExchangeGiftRequest request = new ExchangeGiftRequest(exchangeGiftBean);
        new PostTask(ZimeURL.MenuV3.Member.Points.POINTS_EXCHANGE_GIFT_URL, request,
                ExchangeGiftResponse.class, listener).execute();
    }
}
