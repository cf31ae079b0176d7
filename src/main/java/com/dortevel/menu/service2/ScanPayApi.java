package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.wechat.InquireScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayResponse;

import rx.Observable;

/**
 * 微信刷卡缴费接口
 */
public interface ScanPayApi {

    /**
     * 微信刷卡提交支付
     */
    Observable<SubmitScanPayResponse> submitScanPay(Long billId, float payAmount, String authNo);

    /**
     * 查询支付结果
     *
     * @param transactionId 查询编号
     */
    Observable<InquireScanPayResponse> inquireScanPay(Long billId, String transactionId);

    /**
     * 撤销支付
     *
     * @param transactionId 查询编号
     */
    Observable<RevokeScanPayResponse> revokeScanPay(Long payId, String transactionId);

}
