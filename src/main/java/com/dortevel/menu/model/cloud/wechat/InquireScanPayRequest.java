/*
 * Carries the status query for a scan payment, keyed by the external trade number with an optional
 * id.
 */
package com.dortevel.menu.model.cloud.wechat;

import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 查询扫码支付的状态
 *
 */
public class InquireScanPayRequest extends BaseShopRequest
{
    /**
     * 外部交易号
     */
    public String out_trade_no;
    public Long id;

    public InquireScanPayRequest(Long id, String out_trade_no)
    {
        this.id = id;
        this.out_trade_no = out_trade_no;
    }

    /**
     * Leaves id null for a query made by trade number alone.
     */
    public InquireScanPayRequest(String out_trade_no)
    {
        this.id = null;
        this.out_trade_no = out_trade_no;
    }
}
