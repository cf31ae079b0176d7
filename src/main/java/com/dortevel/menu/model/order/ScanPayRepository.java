package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.wechat.InquireScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayResponse;

import rx.Observable;

/**
 * 扫码支付仓库
 */
public interface ScanPayRepository {
    /** 提交扫码支付 */
    Observable<SubmitScanPayResponse> submitScanPay(Long bill_id, float money, String barcode);

    /** 查询扫码支付状态 */
    Observable<InquireScanPayResponse> inquireScanPay(Long bill_id, String payment_group);

    /** 撤销扫码支付 */
    Observable<RevokeScanPayResponse> revokeScanPay(Long bill_id, String payment_group);
}
