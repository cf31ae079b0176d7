/*
 * Carries a WeChat scan payment submission: the amount and the payment authorisation code, plus an
 * optional id.
 */
package com.dortevel.menu.model.cloud.wechat;

import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 提交微信扫码支付
 *
 */
public class SubmitScanPayRequest extends BaseShopRequest
{
    public Long id;
    /**
     * 交易金额
     */
    public float amount;
    /**
     * 支付授权码
     */
    public String auth_code;

    public SubmitScanPayRequest(Long id, float amount, String auth_code)
    {
        this.id = id;
        this.amount = amount;
        this.auth_code = auth_code;
    }

    /**
     * Leaves id null for a submission made without an id, using only the amount and authorisation
     * code.
     */
    public SubmitScanPayRequest(float amount, String auth_code)
    {
        this.id = null;
        this.amount = amount;
        this.auth_code = auth_code;
    }
}
