/*
 * Records a manually entered payment with a voucher text against the bill held in BillInfoHolder.
 * An on-screen keypad writes into whichever field was last touched (activeInput). The amount field
 * allows at most two decimals and at most the unpaid amount from the Intent. Confirm builds a
 * PaymentBean from the PayWayBean and sends it through the injected BillPaymentApi. On success it
 * updates the holder, posts a refresh event and finishes, returning the bill under BILL_INFO only
 * when the bill became fully paid.
 */
package com.dortevel.menu.ui.business.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.component.BillComponentBuilder;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillSuccess;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.PopupActivity;

import javax.inject.Inject;

/**
 * 签字单 弹框界面
 */
public class PayVoucherDialog extends PopupActivity {
    /**
     * Filled by the component built in onCreate; it is needed only when the user confirms.
     */
    @Inject
    BillPaymentApi billApi;
    private TextView realPayView;
    private EditText amountInput;
    private EditText voucherInput;
    // 当前输入框
    private EditText activeInput;

    private float unpaid;
    private PayWayBean payWay;

    public static Intent createIntent(Context context, PayWayBean payWay, float unpaid) {
        Intent intent = new Intent(context, PayVoucherDialog.class);
        intent.putExtra("payment_method", payWay);
        intent.putExtra("mUnpaid", unpaid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.bill_pay_voucher_dlg);
        initViews();

        BillComponentBuilder.builder()
                .activityModule(getActivityModule())
                .appModule(getAppComponent())
                .bindingModule(new BindingModule())
                .build()
                .inject(this);
    }

    private void initViews() {
        realPayView = (TextView) findViewById(R.id.tv_real_pay);
        amountInput = (EditText) findViewById(R.id.et_input);
        voucherInput = (EditText) findViewById(R.id.et_voucher);
        // The amount field receives keypad input until the voucher field is touched.
        activeInput = amountInput;
        ViewClicks.hideSoftInput(activeInput);
        ViewClicks.hideSoftInput(voucherInput);

        loadArguments();
    }

    private void loadArguments() {
        payWay = (PayWayBean) getIntent().getSerializableExtra("payment_method");
        unpaid = getIntent().getFloatExtra("mUnpaid", 0);
        setTitleText(payWay.toSpinnerName());
        realPayView.setText(String.valueOf(unpaid));

        // Returning false lets the EditText still handle the touch itself; the listener only
        // switches the keypad target.
        amountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeInput = amountInput;
                return false;
            }
        });

        voucherInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeInput = voucherInput;
                return false;
            }
        });
    }

    /**
     * Dispatches keypad buttons by view id; digits and the point are checked against the amount
     * rules only when the amount field is active.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_del:// 删除
                ViewClicks.backspace(activeInput);
                break;

            case R.id.btn_confirm:// 确定
                confirmPayment();
                break;

            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
            case R.id.btn_5:
            case R.id.btn_6:
            case R.id.btn_7:
            case R.id.btn_8:
            case R.id.btn_9:
            case R.id.btn_0:
                if(activeInput == amountInput) {
                    // Builds the candidate text before appending, so a rejected digit never
                    // reaches the field.
                    String amount = activeInput.getText() + ((TextView) view).getText().toString();
                    int index = amount.indexOf(".");
                    // Rejects a third decimal, e.g. "12.34" plus "5" gives length 6 and point
                    // index 2, so 6 - 2 = 4 > 3; index > 0 suffices because the point button never
                    // leaves a leading point.
                    if(index > 0 && amount.length() - index > 3) {
                        showToastResource(R.string.toast_after_decimal_point_only_two);
                    } else if (Float.valueOf(amount) > unpaid){
                        showToastResource(R.string.toast_real_pay_bigger);
                    } else {
                        activeInput.append(((TextView) view).getText());
                    }
                } else {
                    // The voucher field takes any digit without checks.
                    activeInput.append(((TextView) view).getText());
                }
                break;

            case R.id.btn_point:// 小数点
                if(activeInput == amountInput) {
                    String text = activeInput.getText().toString().trim();

                    // An empty field gets "0." so the text never starts with a point, and a second
                    // point is ignored.
                    if (TextUtils.isEmpty(text)) {
                        activeInput.append("0.");
                    } else if (!text.contains(".")) {
                        activeInput.append(".");
                    }
                }
                break;
            default: break;
        }
    }

    /**
     * 确认支付金额
     */
    private void confirmPayment() {
        float proceeds = parseAmount(amountInput);

        // Values below 0.001, including an empty field parsed as 0, count as no amount entered.
        if (proceeds < 0.001F) {
            showToastResource(R.string.toast_input_proceeds_amount);
        } else {
            PaymentBean payment = new PaymentBean();
            payment.payment_method_id = payWay.id;
            payment.amount = proceeds;
            payment.voucher = voucherInput.getText().toString();
            payment.payment_method_name = payWay.name;
            submitPayment(payment);
        }
    }

    private float parseAmount(EditText editText) {
        String amount = editText.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            return 0.0F;
        }
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException exception) {
            throw new RuntimeException(exception.getMessage());
        }
    }

    /**
     * 支付账单，没有关联第三方支付
     */
    private void submitPayment(PaymentBean payment) {
        showMessageResource(R.string.toast_paying);
        // Requires BillInfoHolder to hold the current bill before confirming.
        long billId = BillInfoHolder.getBillInfo().id;
        billApi.payBill(billId, payment).subscribe(new ResponseSubscriber() {
            @Override
            public void onNext(Object bean) {
                handlePaySuccess((PayBillSuccess) bean);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissMessage();
            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                hideMessageWithText(exception.getMessage());
            }

            public void handlePaySuccess(PayBillSuccess bean) {
                super.onNext(bean);
                BillInfoHolder.setBillInfo(bean.billing_info);
                AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_PAID_DETAILS, bean.payment));

                // A partial payment finishes without calling setResult, so only a fully paid bill
                // is returned to the caller.
                if (bean.billing_info.status == BillInfoBean.STATUS_PAID) {
                    Intent intent = new Intent();
                    intent.putExtra("BILL_INFO", bean.billing_info);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
    }
}
