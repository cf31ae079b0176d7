/*
 * Exposes member operations (categories, lookup and login, spending, parameters, recharge and
 * credit settlement) as RxJava Observables. Category and recharge calls go straight to the
 * injected IMember interface and return its Observables unchanged. The other calls wrap
 * self-executing request objects in Observable.create: each subscription builds and runs a new
 * request, and its listener finishes the subscriber with onNext and onCompleted, or with onError
 * carrying a ResponseError. Nothing is sent until someone subscribes, and subscribing twice sends
 * the request twice. Reading or saving member parameters also updates the SettingInfo cache when
 * the call succeeds.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.LoginMemberRequest;
import com.dortevel.menu.model.cloud.member.LoginMemberResponse;
import com.dortevel.menu.model.cloud.member.SearchMemberRequest;
import com.dortevel.menu.model.cloud.member.SearchMemberResponse;
import com.dortevel.menu.model.cloud.member.SpendMemberRequest;
import com.dortevel.menu.model.cloud.member.SpendMemberResponse;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.DeleteMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.category.DeleteMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.UpdateMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.category.UpdateMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleDetailInfoRequest;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleDetailInfoSuccess;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleInfoRequest;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleInfoSuccess;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleRequest;
import com.dortevel.menu.model.cloud.member.parameter.GetMemberParameterRequest;
import com.dortevel.menu.model.cloud.member.parameter.GetMemberParameterResponse;
import com.dortevel.menu.model.cloud.member.parameter.SetMemberParameterRequest;
import com.dortevel.menu.model.cloud.member.parameter.SetMemberParameterResponse;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeRequest;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeResponse;
import com.dortevel.menu.model.cloud.member.recharge.GetMemberRechargeDetailRequest;
import com.dortevel.menu.model.cloud.member.recharge.MemberRechargeDetailResponse;
import com.dortevel.menu.model.cloud.member.recharge.ReverseMemberRechargeRequest;
import com.dortevel.menu.model.cloud.retrofit2.api.IMember;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MemberModelImpl implements MemberApi {

    /**
     * Used only by the pass-through category and recharge methods; every other method builds its
     * own request object and executes it, without touching this field.
     */
    private final IMember memberApi;

    public MemberModelImpl(IMember memberApi) {
        this.memberApi = memberApi;
    }

    @Override
    public Observable<AddMemberCategoryResponse> addMemberCategory(MemberCategoryBean category) {
        // The IMember Observable is returned unchanged, so no isSuccess check or ResponseError
        // mapping is added here, unlike the callback-based methods below.
        return memberApi.addMemberCategory(new AddMemberCategoryRequest(category));
    }

    @Override
    public Observable<UpdateMemberCategoryResponse> updateMemberCategory(MemberCategoryBean category) {
        return memberApi.updateMemberCategory(new UpdateMemberCategoryRequest(category));
    }

    @Override
    public Observable<DeleteMemberCategoryResponse> deleteMemberCategory(String category) {
        return memberApi.delMemberCategory(new DeleteMemberCategoryRequest(category));
    }

    @Override
    public Observable<MemberBean> queryMemberById(final String keyword) {
        // Observable.create defers the work, so the search runs once per subscription, on whatever
        // thread subscribes; the subscriber is passed down so the listener can finish it.
        return Observable.create(new Observable.OnSubscribe<MemberBean>() {
            @Override
            public void call(final Subscriber<? super MemberBean> subscriber) {
                requestSearchMember(keyword, subscriber);
            }
        });
    }

    /**
     * 查询指定会员
     *
     * @param keyword 查询关键字
     * @param subscriber 订阅器
     */
    private void requestSearchMember(String keyword, final Subscriber subscriber) {
        // BlockingPostTask listeners split success from failure before calling back, so onSuccess needs
        // no result-code check. The cast relies on SearchMemberRequest delivering a
        // SearchMemberResponse.
        new SearchMemberRequest(keyword).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(final Object response) {
                handleSearchMemberResponse((SearchMemberResponse) response);
            }

            /**
             * 查询指定会员响应成功调用
             */
            public void handleSearchMemberResponse(final SearchMemberResponse response) {
                // Emits exactly one value, the member object carried by the response, and then
                // completes; no check is made here on whether a member was found.
                subscriber.onNext(response.member);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(final Response response) {
                // The raw failed Response is wrapped in ResponseError, so subscribers of every
                // method here receive the same error type.
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<MemberBean> queryMember(final String account,final @Nullable String password) {
        return Observable.create(new Observable.OnSubscribe<MemberBean>() {
            @Override
            public void call(final Subscriber<? super MemberBean> subscriber) {
                requestLogin(account, password, subscriber);
            }
        });
    }

    /**
     * 会员登录
     *
     * @param account 会员账号
     * @param password 会员密码
     * @param subscriber 订阅器
     */
    private void requestLogin(String account, final @Nullable String password, final Subscriber subscriber) {
        // An OnPostListener's onSuccess can still carry a business-level failure, which is why the
        // handler checks isSuccess before building a member.
        new LoginMemberRequest(account, password).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(final Response response) {
                LoginMemberResponse successResponse = (LoginMemberResponse) response;
                if (successResponse.isSuccess()) {
                    // Copies the flat fields, then flattens the nested type object: type.id
                    // becomes type_id, type.discount becomes rate, and type.name becomes
                    // type_name. Because type is dereferenced without a check, a successful login
                    // response must include it, or a NullPointerException is thrown inside the
                    // listener.
                    MemberBean member = new MemberBean();
                    member.id = successResponse.id;
                    member.name = successResponse.name;
                    member.phone = successResponse.phone;
                    member.card_code = successResponse.card_code;
                    member.expiration = successResponse.expiration;
                    member.status = successResponse.status;
                    member.balance = successResponse.balance;
                    member.type_id = successResponse.type.id;
                    member.type = successResponse.type.type;
                    member.way = successResponse.type.way;
                    member.rate = successResponse.type.discount;
                    member.type_name = successResponse.type.name;
                    member.discount_plan = successResponse.type.discount_plan;
                    member.remark = successResponse.remark;
                    member.points = successResponse.points;
                    member.gender = successResponse.gender;
                    member.birthday = successResponse.birthday;
                    subscriber.onNext(member);
                    subscriber.onCompleted();
                } else {
                    // A failure reported by the server, where isSuccess is false, becomes a
                    // ResponseError built from its result code and message. Transport failures
                    // reach onFail already as a ResponseError and are passed on unchanged.
                    subscriber.onError(new ResponseError(successResponse.resultCode, successResponse.getMessage()));
                }
            }

            @Override
            public void onFail(final ResponseError error) {
                subscriber.onError(error);
            }
        });
    }

    @Override
    public Observable<ResponseSuccess> creditSettle(final String phone,final String vcp,final float preferentialAmount,final float moneyNoDiscount) {
        // Emits a single ResponseSuccess that carries the server timestamp, but only after
        // requestSpendMember confirms the spend; any failure ends the stream with onError.
        return Observable.create(new Observable.OnSubscribe<ResponseSuccess>() {
            @Override
            public void call(final Subscriber<? super ResponseSuccess> subscriber) {
                requestSpendMember(phone, vcp, preferentialAmount, moneyNoDiscount, subscriber);
            }
        });
    }

    /**
     * 会员消费
     *
     * @param subscriber         订阅器
     */
    final void requestSpendMember(String phone, final String vcp, final float preferentialAmount, final float moneyNoDiscount, final Subscriber subscriber) {
        new SpendMemberRequest(phone, vcp, preferentialAmount, moneyNoDiscount).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(final Response response) {
                SpendMemberResponse successResponse = (SpendMemberResponse) response;
                if (successResponse.isSuccess()) {
                    // Only the timestamp of the response is kept. Callers cannot see anything else
                    // the spend response returns.
                    final ResponseSuccess result = new ResponseSuccess(response.timestamp);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(successResponse.resultCode, successResponse.getMessage()));
                }
            }

            @Override
            public void onFail(final ResponseError error) {
                subscriber.onError(error);
            }
        });
    }

    @Override
    public Observable<MemberParameterBean> queryParameters() {
        // Each subscription fetches the parameters from the server again; the cached value in
        // SettingInfo is written to, never read, by this method.
        return Observable.create(new Observable.OnSubscribe<MemberParameterBean>() {
            @Override
            public void call(final Subscriber<? super MemberParameterBean> subscriber) {
                requestMemberParameter(subscriber);
            }
        });
    }

    /**
     * 请求会员参数
     *
     * @param subscriber 订阅器
     */
    private void requestMemberParameter(final Subscriber subscriber) {
        new GetMemberParameterRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(final Object response) {
                handleMemberParameterResponse((GetMemberParameterResponse) response);
            }

            /**
             * 请求会员参数响应成功
             */
            public void handleMemberParameterResponse(final GetMemberParameterResponse response) {
                // The cache is written before onNext, so code in a subscriber that reads
                // SettingInfo already sees the values just fetched.
                SettingInfo.setMemberParameter(response.member_param);
                subscriber.onNext(response.member_param);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(final Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<ResponseSuccess> saveParameters(final MemberParameterBean parameter) {
        return Observable.create(new Observable.OnSubscribe<ResponseSuccess>() {
            @Override
            public void call(final Subscriber<? super ResponseSuccess> subscriber) {
                requestSetMemberParameter(parameter, subscriber);
            }
        });
    }

    /**
     * 设置会员参数
     *
     * @param parameter 会员参数
     * @param subscriber 订阅器
     */
    private void requestSetMemberParameter(final MemberParameterBean parameter, final Subscriber subscriber) {
        new SetMemberParameterRequest(parameter).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(final Object response) {
                handleSetMemberParameterResponse((SetMemberParameterResponse) response);
            }

            /**
             * 设置会员参数响应
             */
            public void handleSetMemberParameterResponse(final SetMemberParameterResponse response) {
                // The server's result code decides the outcome. On failure the SettingInfo cache
                // keeps its previous value.
                if (response.isSuccess()) {
                    // The cache stores the parameter object the caller passed in, not anything
                    // echoed back by the server, and is updated only after the server confirms the
                    // save.
                    SettingInfo.setMemberParameter(parameter);
                    subscriber.onNext(new ResponseSuccess(response.timestamp));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                }
            }

            @Override
            public void onFailed(final Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<CreateMemberRechargeResponse> createRecharge(final String account, final int plan,
                                                                            final float principal, final float gift,
                                                                            final @Nullable String voucherCode,
                                                                            @Nullable final String authCode) {
        // The setters chain because each one returns the request. A voucher or auth code may be
        // null and is passed to the request as it is.
        return memberApi.createMemberRecharge(new CreateMemberRechargeRequest(account, plan, principal, gift)
                .setVoucher_code(voucherCode).setAuth_code(authCode));
    }

    @Override
    public Observable<MemberRechargeDetailResponse> queryRechargeDetail(final int id) {
        return memberApi.getMemberRechargeDetail(new GetMemberRechargeDetailRequest(id));
    }

    @Override
    public Observable<MemberRechargeDetailResponse> queryRechargeRecord(final int id) {
        // Sends a ReverseMemberRechargeRequest for the given id through IMember and returns that
        // Observable unchanged.
        return memberApi.reverseMemberRecharge(new ReverseMemberRechargeRequest(id));
    }

    @Override
    public Observable<CreditSettleInfoSuccess> queryCreditSettle() {
        // Emits the whole CreditSettleInfoSuccess object without unpacking it, then completes;
        // each subscription issues a new request.
        return Observable.create(new Observable.OnSubscribe<CreditSettleInfoSuccess>() {
            @Override
            public void call(final Subscriber<? super CreditSettleInfoSuccess> subscriber) {
                requestCreditSettleInfo(subscriber);
            }
        });
    }

    /**
     * 请求挂账结算信息
     *
     * @param subscriber 订阅器
     */
    private void requestCreditSettleInfo(final Subscriber subscriber) {
        new CreditSettleInfoRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(final Object response) {
                handleCreditSettleInfo((CreditSettleInfoSuccess) response);
            }

            /**
             * 请求挂账结算信息响应成功
             */
            public void handleCreditSettleInfo(final CreditSettleInfoSuccess response) {
                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(final Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<CreditSettleDetailInfoSuccess> queryCreditSettleDetail(final int orderId) {
        // orderId is captured by the deferred subscription, so the value given at call time is the
        // one sent, even if the subscription happens later.
        return Observable.create(new Observable.OnSubscribe<CreditSettleDetailInfoSuccess>() {
            @Override
            public void call(final Subscriber<? super CreditSettleDetailInfoSuccess> subscriber) {
                requestCreditSettleDetailInfo(orderId, subscriber);
            }
        });
    }

    /**
     * 请求挂账结算明细
     *
     * @param subscriber 订阅器
     */
    private void requestCreditSettleDetailInfo(final int orderId, final Subscriber subscriber) {
        new CreditSettleDetailInfoRequest(orderId).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(final Object response) {
                handleCreditSettleDetailInfo((CreditSettleDetailInfoSuccess) response);
            }

            /**
             * 请求挂账结算明细响应成功
             */
            public void handleCreditSettleDetailInfo(final CreditSettleDetailInfoSuccess response) {
                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(final Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<Boolean> checkCategoryUsage(final String phone, final List<Integer> orderIds) {
        // Emits true when requestCreditSettle succeeds and otherwise fails with onError; false is
        // never emitted. phone and orderIds are sent in a CreditSettleRequest.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                requestCreditSettle(phone, orderIds, subscriber);
            }
        });
    }

    /**
     * 请求挂账结算
     *
     * @param subscriber 订阅器
     */
    private void requestCreditSettle(String phone, List orderIds, final Subscriber subscriber) {
        // orderIds is taken here as a raw List and passed to the request without being checked or
        // copied, so an empty list is sent as it is.
        new CreditSettleRequest(phone, orderIds).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(final Object response) {
                handleCreditSettleResponse((Response) response);
            }

            /**
             * 请求挂账结算响应成功
             */
            public void handleCreditSettleResponse(final Response response) {
                // The content of the response is ignored, and reaching onSuccess is enough to emit
                // true.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(final Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }
}
