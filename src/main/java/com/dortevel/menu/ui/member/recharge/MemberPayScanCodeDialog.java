/*
 * Takes a member recharge paid by WeChat or Alipay: a payment code is read from a scanner, sent to
 * the server to create the recharge, and the recharge is then followed until it is paid, closed,
 * revoked or fails. createIntent packs the extras, and onPresenterCreated reads them in initData,
 * builds the API and wires the presenter buttons and the card reader. While the waiting view is
 * up, key events feed the reader, whose code goes through showQrCode and createRecharge into
 * handleStatus. A pending status starts a delayed detail query, and pushes received between
 * onStart and onStop also reach handleStatus when their id matches pendingRechargeId.
 * pendingRechargeId and pollSubscription are the state these paths share.
 */
package com.dortevel.menu.ui.member.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.lib.utils.common.AmountFormatUtils;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeResponse;
import com.dortevel.menu.model.cloud.member.recharge.MemberRechargeDetailResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.PopupPresenterDialog;
import com.dortevel.menu.mvp.vus.pay.PayScanCodeView;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.support.util.CardNumberReader;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 
 * 会员充值--扫一扫dialog
 */

public class MemberPayScanCodeDialog extends PopupPresenterDialog<PayScanCodeView>
{
    /**
     * Extra keys written by createIntent and read back in initData, so both sides must use the
     * same constants.
     */
    private static final String MEMBER_ID_KEY = "MEMBER_ID";
    private static final String INCOME_KEY = "INCOME";
    private static final String RECHARGE_KEY = "RECHARGE";
    private static final String PAY_TYPE_KEY = "PAY_TYPE";
    /**
     * Delay in seconds applied to each status query result in pollRechargeStatus.
     */
    private static final int POLL_DELAY_SECONDS = 5;

    /**
     * Status codes carried by create responses and pushes; handleStatus shows a toast and finishes
     * on any other value.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_PAID = 1;
    private static final int STATUS_CLOSED = 2;

    private String memberId;
    private float income;
    private float rechargeAmount;
    private int payType;

    private MemberApi rechargeService;
    private Observable<MemberRechargeDetailResponse> detailObservable;
    private CardNumberReader keyHandler = new CardNumberReader();
    private Subscription statusSubscription;
    Subscription pollSubscription;
    /**
     * Id of the recharge being followed; 0 means none yet. It is set from create responses and
     * reset by onRetryClick, and the push listener ignores every other id.
     */
    private int pendingRechargeId = 0;

    /**
     * 启动Dialog
     * 
     * @param context
     *            请传入Activity的context
     */
    public static Intent createIntent(Context context, int payType, String memberId, float income, float recharge)
    {
        // Only these two pay types pass; initData treats every type other than WeChat as Alipay.
        Assert.assertTrue(payType == PayWayBean.ID_WECHAT || payType == PayWayBean.ID_ALIPAY);
        Intent intent = new Intent(context, MemberPayScanCodeDialog.class);
        intent.putExtra(PAY_TYPE_KEY, payType);
        intent.putExtra(MEMBER_ID_KEY, memberId);
        // income is the amount the dialog displays; income and recharge are both passed as given
        // to createMemberRecharge.
        intent.putExtra(INCOME_KEY, income);
        intent.putExtra(RECHARGE_KEY, recharge);
        return intent;
    }


    @Override
    protected Class<PayScanCodeView> getPresenterClass()
    {
        return PayScanCodeView.class;
    }


    @Override
    protected void onPresenterCreated()
    {
        super.onPresenterCreated();
        // initData runs only after the presenter view is created, because it drives presenter.
        initData();
    }


    /**
     * 初始化界面及页面数据
     */
    private void initData()
    {
        // The defaults apply only if the dialog was started without createIntent; a payType of -1
        // would take the Alipay branch below.
        payType = getIntent().getIntExtra(PAY_TYPE_KEY, -1);
        memberId = getIntent().getStringExtra(MEMBER_ID_KEY);
        income = getIntent().getFloatExtra(INCOME_KEY, 0);
        rechargeAmount = getIntent().getFloatExtra(RECHARGE_KEY, 0);
        // The API is built here because it needs the activity's app component and module.
        rechargeService = ApiServiceBuilder.builder().appComponent(getAppComponent()).activityModule(getActivityModule()).build().memberApi();

        if (payType == PayWayBean.ID_WECHAT)
        {
            presenter.setTitleRes(R.string.pay_wechat);
        }
        else
        {
            presenter.setTitleRes(R.string.alipay);
            // Only the Alipay branch changes the theme colour; WeChat keeps the default.
            presenter.applyTheme(Color.BLUE);
        }
        // 等待扫描
        presenter.setAmount(income);
        presenter.showWaitingScan();

        // 确认交易完成
        presenter.setOnConfirmClick(this::onDismissClick);
        // 交易未取消
        presenter.setOnCancelClick(this::onCloseClick);
        // 重新支付
        presenter.setOnRepayClick(this::onRetryClick);
        presenter.setOnCloseListener(this::onFinishClick);
        // 撤销未完成交易
        presenter.setOnRevokeClick(this::onOutsideTouched);
        // This stream finishes the dialog, in addition to the click listener set above.
        presenter.onCancelClick().subscribe(this::onConfirmFinish);

        // 扫码枪扫码
        keyHandler.setListener(this::showQrCode);
        // 查询失败重新连接
        presenter.reconnectClicks().subscribe(this::onGenerateOrder);
    }


    void onDismissClick(View view)
    {
        finish();
    }

    void onCloseClick(View view)
    {
        finish();
    }


    /**
     * 重新尝试
     */
    void onRetryClick(View view)
    {
        // Clearing the id means later pushes for the abandoned recharge no longer match in the
        // onStart listener.
        pendingRechargeId = 0;
        if (pollSubscription != null)
        {
            pollSubscription.unsubscribe();
        }
        presenter.showWaitingScan();
    }

    void onFinishClick(View view)
    {
        this.finish();
    }

    /**
     * 撤销当前交易
     */
    void onOutsideTouched(View view)
    {
        // Polling stops first, while pendingRechargeId is kept, so the revoke query below targets
        // the same recharge.
        if (pollSubscription != null)
            pollSubscription.unsubscribe();

        presenter.showRevoking();
        reverseRecharge(pendingRechargeId);
    }


    void onConfirmFinish(Void view)
    {
        finish();
    }


    /**
     * Listener for the card reader, called with the collected scanner code.
     */
    private void showQrCode(String code)
    {
        // 显示二维码图片
        presenter.showScanCode(code, AmountFormatUtils.encodeQrCode(code));
        // 更新支付订单
        createRecharge(code);
    }


    /**
     * Runs on a reconnect click and resends the last code held by the reader, so a failed create
     * is retried without a new scan.
     */
    void onGenerateOrder(Void v)
    {
        String code = keyHandler.getCode();
        // 显示二维码图片
        presenter.showScanCode(code, AmountFormatUtils.encodeQrCode(code));
        // 更新支付订单
        createRecharge(code);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // The push subscription lasts from onStart to onStop; the same observable must be handed
        // back to release in onStop.
        detailObservable = EventBus.getDefault().observe(PushReceiver.memberRechargeDetailAction);
        statusSubscription = detailObservable.subscribe(new Action1<MemberRechargeDetailResponse>()
        {
            @Override
            public void call(MemberRechargeDetailResponse response)
            {
                // Pushes that carry another recharge's id are dropped.
                if (response.id == pendingRechargeId)
                {
                    // 支付结果推送
                    handleStatus(pendingRechargeId, response.status);
                }
            }
        });

    }


    @Override
    protected void onStop()
    {
        super.onStop();
        // Releases the observable obtained in onStart, then drops the listener.
        EventBus.getDefault().release(PushReceiver.memberRechargeDetailAction, detailObservable);

        if (statusSubscription != null)
        {
            statusSubscription.unsubscribe();
        }

    }


    @Override
    protected void onPresenterDestroy()
    {
        // The poll can outlive onStop, so it is cancelled here as well as in retry, revoke and
        // handleStatus.
        if (pollSubscription != null)
        {
            pollSubscription.unsubscribe();
        }
        super.onPresenterDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While isWaitingScanShown() is true, key events go to the card reader, which collects
        // scanner input and calls showQrCode. Otherwise keys get normal handling.
        return presenter.isWaitingScanShown() ? keyHandler.onKeyEvent(keyCode, event) : super.onKeyDown(keyCode, event);
    }


    void createRecharge(String scanCode)
    {
        // On success the server's recharge id and status go to handleStatus; failures are sorted
        // by error code below.
        rechargeService.createMemberRecharge(memberId, payType, income, rechargeAmount, null, scanCode).subscribe(
                new NetworkSubscriber()
                {
                    @Override
                    public void onResponse(Object object)
                    {
                        handleCreateResponse((CreateMemberRechargeResponse) object);
                    }


                    public void handleCreateResponse(CreateMemberRechargeResponse response)
                    {
                        // The id is stored before handleStatus, so that pushes arriving later
                        // match it.
                        pendingRechargeId = response.id;
                        handleStatus(pendingRechargeId, response.status);
                    }


                    @Override
                    public void onFailure(ResponseError error)
                    {
                        // For this code the error body still holds a recharge, so its id is kept,
                        // the password input is shown and the status is followed as usual.
                        if (error.getErrorCode() == 204002)
                        {
                            // 需要用户输入密码
                            CreateMemberRechargeResponse response =
                                    (CreateMemberRechargeResponse) JsonUtils.fromJson(error.getResponseBody(),
                                            (Type) CreateMemberRechargeResponse.class);
                            if (response != null)
                            {
                                pendingRechargeId = response.id;
                                presenter.showPwdInput();
                                handleStatus(pendingRechargeId, response.status);
                            }
                            else
                            {
                                // If parsing fails, the raw body is shown in the failure message.
                                presenter.showPayFailed("json parsing exception:"
                                        + error.getResponseBody());
                            }
                        }
                        else if (error.getErrorCode() == -1)
                        {
                            // Code -1 goes to the connection-failure view, whose reconnect button
                            // leads to onGenerateOrder.
                            presenter.showConnectFail(error.getMessage());
                        }
                        else
                        {
                            presenter.showPayFailed(error.getMessage());
                        }
                    }

                });

    }


    /**
     * 轮询GET订单状态
     */
    Subscription pollRechargeStatus(int rechargeId)
    {
        // Each call sends one detail query. Its result is delayed by POLL_DELAY_SECONDS, moved to
        // the main thread and handed to a MemberPayScanCodePollSubscriber bound to this dialog and
        // id.
        return rechargeService.getRechargeDetail(rechargeId).delay(POLL_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MemberPayScanCodePollSubscriber(this, rechargeId));
    }

    /**
     * 撤销前的查询
     */
    private void reverseRecharge(int rechargeId)
    {
        // On error, retry(3) resubscribes the record query up to three more times before the
        // subscriber sees the error.
        rechargeService.getRechargeRecord(rechargeId).retry(3).subscribe(new MemberPayScanCodeReverseSubscriber(this));
    }

    /**
     * Counts network failures while polling. MemberPayScanCodePollSubscriber resets it to 0 when it
     * reaches 3.
     */
    int retryCount = 0;


    /**
     * Shared entry point for create responses, the password path and pushes; transactionId is used
     * only to start polling.
     */
    void handleStatus(int transactionId, int status)
    {
        LogUtils.logDebug("handle status:" + status);
        switch (status)
        {
            case STATUS_PENDING:
                // The old poll is cancelled before a new one starts, so only one stays active; for
                // example, a pending push during a poll replaces that poll rather than adding a
                // second one.
                if (pollSubscription != null)
                {
                    // 结束轮询
                    pollSubscription.unsubscribe();
                }
                // 轮询支付信息
                pollSubscription = pollRechargeStatus(transactionId);
                break;
            case STATUS_PAID:
                if (pollSubscription != null)
                {
                    // 结束轮询
                    pollSubscription.unsubscribe();
                }
                // 设置RESPONSE OK
                setResult(RESULT_OK);
                finish();
                break;
            case STATUS_CLOSED:
                // A closed recharge shows the failure view, from which the repay button returns to
                // waiting for a scan.
                presenter.showPayFailed(getString(R.string.toast_wechat_pay_closed));
                break;
            default:
                // Any unknown status is reported in a toast and ends the dialog without a result.
                showToast("error pay status:" + status);
                finish();
                break;
        }
    }
}
