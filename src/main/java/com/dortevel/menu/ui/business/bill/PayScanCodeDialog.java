/*
 * Runs a WeChat or Alipay scan-to-pay flow for an unpaid amount, optionally tied to a bill. A
 * barcode arrives either from the scanner keyboard through keyHandler or from the view's submit
 * click, and is sent to the ScanPayApi chosen by pay type. The server either completes the payment
 * at once or reports a pending state, which starts a polling loop of inquiries. Cancelling sets
 * the shared cancelled flag, which stops that loop, and then sends up to three revoke requests.
 * Successful endings return RESULT_OK with a PaymentBean under PAYMENT_KEY, and also BILL_INFO
 * when a bill id was given.
 */
package com.dortevel.menu.ui.business.bill;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.di.component.ScanPayComponentBuilder;
import com.dortevel.menu.di.PaymentModule;
import com.dortevel.menu.lib.utils.common.AmountFormatUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.SnackCache;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayResponse;
import com.dortevel.menu.mvp.PopupPresenterDialog;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.vus.pay.PayScanCodeView;
import com.dortevel.menu.mvp.vus.snack.bill.SecondaryPaymentItemView;
import com.dortevel.menu.service2.ScanPayApi;
import com.dortevel.menu.support.secondary.DualScreenManager;
import com.dortevel.menu.support.util.CardNumberReader;
import com.dortevel.menu.ui.secondary.OrderDisplayPresentation;

import java.lang.reflect.Type;

import junit.framework.Assert;

/**
 * @Description:扫码支付弹框（微信、支付宝）
 */
public class PayScanCodeDialog extends PopupPresenterDialog<PayScanCodeView> {
    /**
     * Public because the caller reads the returned PaymentBean from the result Intent under this
     * key.
     */
    public static final String PAYMENT_KEY = "PAYMENT";
    private static final String BILL_ID_KEY = "BILL_ID";
    private static final String UNPAID_KEY = "UNPAID";
    private static final String PAY_TYPE_KEY = "PAY_TYPE";
    // 5秒后检查支付结果
    private static final int RETRY_DELAY_MS = 5000;

    /**
     * Turns key events from the barcode scanner into a code; onKeyDown feeds it only while the
     * waiting-scan state is shown, and its listener is onCodeScanned.
     */
    private CardNumberReader keyHandler = new CardNumberReader();
    private float unpaidAmount;
    private int payType;
    /**
     * Null means the payment is not tied to a bill: results then carry the trade number as the
     * voucher instead of bill info, and null is passed as the bill id to every API call.
     */
    private Long billId = null;
    private String payMethodName;
    // 是否取消了支付
    private boolean cancelled;
    // 第三方支付订单号
    private String outTradeNo;

    /**
     * Set once in initPayment to the WeChat or Alipay implementation from the DI component,
     * depending on payType.
     */
    private ScanPayApi paymentService;

    // 监听返回结果的handler
    private Handler handler = new Handler();

    // 请求撤销次数
    private int revokeCount = 0;

    /**
     * Puts no bill id in the Intent, so initPayment reads the default 0 and treats the payment as
     * not tied to a bill.
     */
    public static Intent createIntent(Context context, int payType, float unpaid) {
        Intent intent = new Intent(context, PayScanCodeDialog.class);
        // Only WeChat and Alipay ids pass; any other pay type fails the junit assertion, which
        // throws before an Intent is returned.
        Assert.assertTrue(payType == PayWayBean.ID_WECHAT || payType == PayWayBean.ID_ALIPAY);
        intent.putExtra(PAY_TYPE_KEY, payType);
        intent.putExtra(UNPAID_KEY, unpaid);
        return intent;
    }

    public static Intent createIntentForBill(Context context, int payType, Long billId, float unpaid) {
        Intent intent = new Intent(context, PayScanCodeDialog.class);
        Assert.assertTrue(payType == PayWayBean.ID_WECHAT || payType == PayWayBean.ID_ALIPAY);
        intent.putExtra(PAY_TYPE_KEY, payType);
        intent.putExtra(BILL_ID_KEY, billId);
        intent.putExtra(UNPAID_KEY, unpaid);
        return intent;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        initPayment();
    }

    private void initPayment() {
        // 获取传入的参数
        billId = getIntent().getLongExtra(BILL_ID_KEY, 0L);
        // 0 is the read default and stands for no bill, so a bill id of 0 would also be handled as
        // no bill.
        if(billId == 0) {
            billId = null;
        }
        unpaidAmount = getIntent().getFloatExtra(UNPAID_KEY, 0L);
        // Rounds to cents through a float-to-int round, e.g. 12.3456 becomes 1234.56, rounds to
        // 1235, and divides back to 12.35; this rounded value is both shown and submitted.
        unpaidAmount = (float) (Math.round(unpaidAmount * 100) / 100.0);
        payType = getIntent().getIntExtra(PAY_TYPE_KEY, -1);

        // Any pay type other than WeChat, including the -1 default, takes the Alipay branch.
        if(payType == PayWayBean.ID_WECHAT) {
            payMethodName = getString(R.string.pay_wechat);
            paymentService = ScanPayComponentBuilder.builder()
                    .activityModule(getActivityModule())
                    .appModule(getAppComponent())
                    .paymentModule(new PaymentModule())
                    .build()
                    .wechatPayment();
        } else {
            payMethodName = getString(R.string.alipay);
            paymentService = ScanPayComponentBuilder.builder()
                    .activityModule(getActivityModule())
                    .appModule(getAppComponent())
                    .paymentModule(new PaymentModule())
                    .build()
                    .alipayPayment();
            // Only the Alipay branch recolours the view; WeChat keeps the default theme.
            presenter.applyTheme(Color.BLUE);
        }

        presenter.setTitle(payMethodName);
        presenter.setAmount(unpaidAmount);
        presenter.showWaitingScan();

        // 菜单层事件监听
        presenter.setOnConfirmClick(this::onContinueClick);
        presenter.setOnCancelClick(this::onCloseClick);
        presenter.setOnRepayClick(this::onDismissClick);
        presenter.setOnCloseListener(this::onBackClick);
        presenter.setOnRevokeClick(this::onOutsideTouched);

        presenter.onCancelClick().subscribe(this::onAbortClick);
        keyHandler.setListener(this::onCodeScanned);

        // 扫码枪输入了确认
        presenter.reconnectClicks().subscribe(this::onScanInputSubmit);
    }


    /**
     * 返回
     */
    void onBackClick(View v) {
        finish();
    }

    /**
     * 退出收银界面
     */
    void onDismissClick(View v) {
        finish();
    }

    /**
     * 继续，取消了上次支付操作，需要用户重新输入条码
     */
    void onContinueClick(View v) {
        // Clearing the flag lets scheduleInquiry and inquirePayment run again for the next
        // submitted code.
        cancelled = false;
        presenter.showWaitingScan();
    }

    /**
     * 直接关闭弹框
     */
    void onCloseClick(View v) {
        finish();
    }

    /**
     * 取消支付
     */
    void onOutsideTouched(View v) {
        // The flag is set before revoking so any posted or in-flight inquiry becomes a no-op;
        // resetting revokeCount gives this cancel its own three attempts.
        cancelled = true;
        revokeCount = 0;
        presenter.showRevoking();
        revokePayment();
    }

    void onAbortClick(Void v) {
        finish();
    }

    /**
     * 扫码成功，接收扫码结果
     */
    final void onCodeScanned(String code) {
        // Shows the code and a QR image of it, then submits; onScanInputSubmit does the same with
        // the code buffered in keyHandler.
        presenter.showScanCode(code, AmountFormatUtils.createQrCode(code));
        submitPayment(code);
    }

    /**
     * 扫码输入确认
     */
    void onScanInputSubmit(Void v) {
        String code = keyHandler.getCode();
        presenter.showScanCode(code, AmountFormatUtils.createQrCode(code));
        submitPayment(code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示副屏
        Presentation presentation = getPresentation(DualScreenManager.TYPE_MENU);
        // The secondary display is filled only for payments without a bill, from the data kept in
        // SnackCache.
        if(presentation != null && billId == null) {
            OrderDisplayPresentation orderDisplay = (OrderDisplayPresentation) presentation;
            orderDisplay.setDisplayType(OrderDisplayPresentation.TYPE_BILL);
            DualScreenManager.showPresentation(presentation);

            SnackCache snackCache = SnackCache.getInstance();
            orderDisplay.setCash(snackCache.getOrderSn());
            orderDisplay.setChange(snackCache.getBillSn());
            orderDisplay.showOrderDetail(snackCache.getOrderDetail());
            orderDisplay.showBillDetail(snackCache.getBillDetail());
            // Lists the cached payments on the secondary screen, each row drawn by
            // SecondaryPaymentItemView.
            orderDisplay.setBillAdapter(new ModelListAdapter<PaymentBean, SecondaryPaymentItemView>(snackCache.getPayments()) {
                @Override
                protected Class<SecondaryPaymentItemView> getPresenterClass() {
                    return SecondaryPaymentItemView.class;
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Runs on every stop, so the settlement cache is emptied even when the dialog is only
        // hidden.
        super.onStop();
        // 清除结算信息缓存
        SnackCache.getInstance().clear();
    }

    @Override
    protected Class<PayScanCodeView> getPresenterClass() {
        return PayScanCodeView.class;
    }

    /**
     * 处理扫码枪的输入
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the scanner reader only while isWaitingScanShown is true; otherwise default
        // key handling applies.
        if (presenter.isWaitingScanShown()) {
            return keyHandler.onKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交支付
     */
    private void submitPayment(final String authCode) {
        // The rounded unpaidAmount is charged; billId may be null here.
        paymentService.submitScanPay(billId, unpaidAmount, authCode)
                .subscribe(new NetworkSubscriber() {

                    @Override
                    public void onResponse(Object bean) {
                        handleSubmitResponse((SubmitScanPayResponse) bean);
                    }

                    public void handleSubmitResponse(SubmitScanPayResponse response) {
                        // Kept so later inquiry and revoke calls refer to this same third-party
                        // trade.
                        outTradeNo = response.out_trade_no;
                        if (billId == null) {
                            finishWithVoucher(outTradeNo);
                        } else {
                            finishWithBill(response.billing_info);
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        if (error.getErrorCode() == 204002) {// 正在输入支付密码
                            // The pending response still carries out_trade_no in its body; polling
                            // starts only if that body parses, otherwise the raw body is shown as
                            // a failure.
                            SubmitScanPayResponse scanPayBean = JsonUtils.fromJson(error.getResponseBody(), (Type) SubmitScanPayResponse.class);
                            if (scanPayBean != null) {
                                outTradeNo = scanPayBean.out_trade_no;
                                presenter.showPwdInput();
                                scheduleInquiry(RETRY_DELAY_MS);
                            } else {
                                presenter.showPayFailed("json parsing exception:" + error.getResponseBody());
                            }
                        } else if (error.getErrorCode() == -1) {// 网络请求失败
                            // A network failure on submit only shows the error; no retry or
                            // polling is started from here.
                            presenter.showConnectFail(error.getMessage());
                        } else {// 请求失败
                            presenter.showPayFailed(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Checks the flag when scheduling, and inquirePayment checks it again when the runnable fires,
     * because a cancel can happen during the delay.
     */
    private void scheduleInquiry(int delayMs) {
        if (!cancelled) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inquirePayment();
                }
            }, delayMs);
        }
    }

    /**
     * 查询支付结果
     */
    final void inquirePayment() {
        if (!cancelled) {
            paymentService.inquireScanPay(billId, outTradeNo)
                    .subscribe(new NetworkSubscriber() {

                        @Override
                        public void onResponse(Object bean) {
                            handleInquiryResponse((InquireScanPayResponse) bean);
                        }

                        public void handleInquiryResponse(InquireScanPayResponse response) {
                            // Checked again because the response can arrive after the user
                            // cancelled.
                            if (!cancelled) {
                                if (billId == null) {
                                    finishWithVoucher(outTradeNo);
                                } else {
                                    // 返回云端返回的结果
                                    finishWithBill(response.billing_info);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ResponseError error) {
                            if (error.getErrorCode() == 204002) {// 正在输入支付密码
                                // Pending keeps polling every 5 s, a network failure retries
                                // immediately, and any other error ends polling; e.g. pending,
                                // then success, finishes on the inquiry 10 s after the submit
                                // failure.
                                scheduleInquiry(RETRY_DELAY_MS);
                            } else if (error.getErrorCode() == -1) {// 网络请求失败
                                scheduleInquiry(0);
                            } else {// 请求失败
                                presenter.showPayFailed(error.getMessage());
                            }
                        }
                    });

        }
    }

    /**
     * 取消支付，发送撤销请求
     */
    private void revokePayment() {
        // onOutsideTouched makes the first call with count 1 and each network failure calls again,
        // so the fourth call finishes without sending, capping revoke requests at three.
        revokeCount++;
        if (revokeCount > 3) {
            finish();
        } else {
            paymentService.revokeScanPay(billId, outTradeNo)
                    .subscribe(new NetworkSubscriber() {

                        @Override
                        public void onResponse(Object object) {
                            handleRevokeResponse((RevokeScanPayResponse) object);
                        }

                        public void handleRevokeResponse(RevokeScanPayResponse scanPayBean) {
                            // Without a bill, the dialog finishes without setting a result.
                            if(billId == null) {
                                finish();
                                return;
                            }

                            // A revoke response that carries billing info is returned as a success
                            // with that bill.
                            if (scanPayBean.billing_info != null) {
                                finishWithBill(scanPayBean.billing_info);
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(ResponseError error) {
                            // Only network failures are retried, immediately and with no delay;
                            // other errors toast and close.
                            if (error.getErrorCode() == -1) {// 网络请求失败重试
                                revokePayment();
                            } else {// 请求失败
                                ToastUtils.showShortToast(error.getMessage());
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Used when there is no bill: the trade number is stored as the payment's voucher.
     */
    private void finishWithVoucher(String voucher) {
        Intent result = new Intent();
        PaymentBean payment = new PaymentBean(payType, payMethodName, unpaidAmount);
        payment.voucher = voucher;
        result.putExtra(PAYMENT_KEY, payment);

        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Uses the same literal "BILL_INFO" key as PayVoucherDialog; the PaymentBean here has no
     * voucher.
     */
    private void finishWithBill(BillInfoBean billInfo) {
        Intent result = new Intent();
        result.putExtra("BILL_INFO", billInfo);
        result.putExtra(PAYMENT_KEY, new PaymentBean(payType, payMethodName, unpaidAmount));

        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
