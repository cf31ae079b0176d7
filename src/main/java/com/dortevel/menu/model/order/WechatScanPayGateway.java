/*
 * Implements ScanPayRepository's submit, inquire and revoke by building a request object and
 * returning the chosen API's Observable without changing it. The only state is the two API
 * clients. Routing depends only on whether billId is null. A payment submitted with a null billId
 * therefore has to be inquired or revoked with a null billId too, or the follow-up call goes to
 * the other API.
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

/**
 * Routes WeChat scan payments to the snack API when there is no bill id,
 * otherwise to the dinner API.
 */
public class WechatScanPayGateway implements ScanPayRepository {
	private final IDinner dinnerApi;
	private final ISnack snackApi;

	public WechatScanPayGateway(IDinner dinnerApi, ISnack snackApi) {
		this.dinnerApi = dinnerApi;
		this.snackApi = snackApi;
	}

	@Override
	public Observable<SubmitScanPayResponse> submitScanPay(Long billId, float money, String authcode) {
		// The snack request carries only money and authcode, while the dinner request also carries
		// the bill id; for example, billId 42 with money 12.5 sends SubmitScanPayRequest(42, 12.5,
		// authcode) to dinnerApi.
		return billId == null
				? snackApi.wechatPay(new SubmitScanPayRequest(money, authcode))
				: dinnerApi.wechatPay(new SubmitScanPayRequest(billId, money, authcode));
	}

	@Override
	public Observable<InquireScanPayResponse> inquireScanPay(Long billId, String merchantsClientNumber) {
		// Both branches identify the payment by merchantsClientNumber, and only the dinner request
		// adds the bill id.
		return billId == null
				? snackApi.queryWechatPay(new InquireScanPayRequest(merchantsClientNumber))
				: dinnerApi.queryWechatPay(new InquireScanPayRequest(billId, merchantsClientNumber));
	}

	@Override
	public Observable<RevokeScanPayResponse> revokeScanPay(Long billId, String merchantsClientNumber) {
		// The branching matches the inquire call, so a revoke reaches the same API as the submit
		// only when billId is null in both or non-null in both.
		return billId == null
				? snackApi.revokeWechatPay(new RevokeScanPayRequest(merchantsClientNumber))
				: dinnerApi.revokeWechatPay(new RevokeScanPayRequest(billId, merchantsClientNumber));
	}
}
