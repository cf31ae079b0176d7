/*
 * Forwards scan-pay submit, inquire and revoke calls to the cloud scan-pay repository unchanged,
 * adding only the shared io scheduler transformer to each returned Observable.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayResponse;

import javax.inject.Inject;

import rx.Observable;

public class ScanPayRepository implements ScanPayApi {

    private com.dortevel.menu.model.order.ScanPayRepository cloudApi;

    /**
     * Annotated for injection; ScanPayRepositoryFactory builds it the same way from a provider.
     */
    @Inject
    public ScanPayRepository(com.dortevel.menu.model.order.ScanPayRepository cloudApi) {
        this.cloudApi = cloudApi;
    }

    @Override
    public Observable<SubmitScanPayResponse> submitScanPay(Long billId, float payAmount, String authNo) {
        return cloudApi.submitScanPay(billId, payAmount, authNo)
                .compose(SchedulerTransformers.<SubmitScanPayResponse>io());
    }

    @Override
    public Observable<InquireScanPayResponse> inquireScanPay(Long billId, String transactionId) {
        // Inquire is keyed by bill id while revoke is keyed by payment id; both pass the
        // transaction id through.
        return cloudApi.inquireScanPay(billId, transactionId)
                .compose(SchedulerTransformers.<InquireScanPayResponse>io());
    }

    @Override
    public Observable<RevokeScanPayResponse> revokeScanPay(Long payId, String transactionId) {
        return cloudApi.revokeScanPay(payId, transactionId)
                .compose(SchedulerTransformers.<RevokeScanPayResponse>io());
    }
}
