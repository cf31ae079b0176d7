/*
 * Routes scan-to-pay submit, inquiry and revoke calls to one of two API interfaces. A null
 * dinnerId sends the request through the snack API without a dinner id, and any other value goes
 * through the dinner API with the id included. The APIs' Observables are returned with no extra
 * handling.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.retrofit2.api.IDinner;
import com.dortevel.menu.model.cloud.retrofit2.api.ISnack;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayResponse;

import rx.Observable;

public class ScanPayService implements ScanPayRepository {
    private final IDinner dinnerApi;

    private final ISnack snackApi;

    public ScanPayService(IDinner dinnerApi, ISnack snackApi) {
        this.dinnerApi = dinnerApi;
        this.snackApi = snackApi;
    }

    /**
     * dinnerId is a boxed Long so that null can select the snack path. For example, dinnerId 12
     * builds SubmitScanPayRequest(12, totalPayAmount, authCode) for dinnerApi.aliPay.
     */
    @Override
    public Observable<SubmitScanPayResponse> submitScanPay(Long dinnerId, float totalPayAmount, String authCode) {
        return dinnerId == null ? snackApi.aliPay(new SubmitScanPayRequest(totalPayAmount, authCode)) :
                dinnerApi.aliPay(new SubmitScanPayRequest(dinnerId, totalPayAmount, authCode));
    }

    @Override
    public Observable<InquireScanPayResponse> inquireScanPay(Long dinnerId, String requestNo) {
        return dinnerId == null ? snackApi.queryAliPay(new InquireScanPayRequest(requestNo)) :
                dinnerApi.queryAliPay(new InquireScanPayRequest(dinnerId, requestNo));
    }

    /**
     * Uses the same routing as submitScanPay; the snack-side request carries only requestNo.
     */
    @Override
    public Observable<RevokeScanPayResponse> revokeScanPay(Long dinnerId, String requestNo) {
        return dinnerId == null ? snackApi.revokeAliPay(new RevokeScanPayRequest(requestNo)) :
                dinnerApi.revokeAliPay(new RevokeScanPayRequest(dinnerId, requestNo));
    }
}
