/*
 * Lets the cashier waive part of the unpaid bill through one payment method, entering either an
 * amount or a percentage of the unpaid total on an on-screen keypad. createIntent puts the pay way
 * and the unpaid total into the Intent, and initViews reads them back. A radio group sets
 * isAmount, which decides how each key press is range-checked and how parseAmount turns the text
 * into money. Confirm builds a PaymentBean with the computed amount and posts it to the billing
 * service for the cached bill. On success the bill cache is updated and the paid-details list is
 * told to refresh through AppEventBus; if the bill is now fully paid, the new bill info is
 * returned as the activity result before the dialog closes.
 */
package com.dortevel.menu.ui.business.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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

import junit.framework.Assert;

/**
 * 支付-免单，可按金额或按比例输入
 */
public class PayFreeDialog extends PopupActivity {
    private PayWayBean payWay;
    private EditText etFree;
    /**
     * The unpaid total passed in by the caller. It is the upper limit for amount input and the
     * base that percentage input is converted against.
     */
    private float unpaid;
    private TextView tvFree;
    private TextView tvPercent;
    /**
     * true means amount mode and false means percentage mode; the dialog stays in amount mode
     * until the radio group reports a change.
     */
    private boolean isAmount = true;
    @Inject
    BillPaymentApi billService;

    public static Intent createIntent(Context context, PayWayBean payWay, float unpaid) {
        Intent intent = new Intent(context, PayFreeDialog.class);
        // junit's Assert throws AssertionFailedError when the pay way's id differs from the
        // expected id, so no Intent is built for any other pay way.
        Assert.assertEquals(payWay.id, 4);
        intent.putExtra("payment_method", payWay);
        intent.putExtra("unpaid", unpaid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.bill_pay_free_dlg);
        initViews();

        BillComponentBuilder.builder()
                .appModule(getAppComponent())
                .activityModule(getActivityModule())
                .bindingModule(new BindingModule())
                .build()
                .inject(this);
    }

    private void initViews() {
        Intent intent = getIntent();
        payWay = (PayWayBean) intent.getSerializableExtra("payment_method");
        // Falls back to 0 when the extra is absent; amount mode then refuses every digit that
        // would give a value above 0.
        unpaid = intent.getFloatExtra("unpaid", 0);
        TextView mTextView_Main = (TextView) findViewById(R.id.tv_amount_to_be_free);
        etFree = (EditText) findViewById(R.id.et_amount_of_free);
        tvFree = (TextView) findViewById(R.id.tv_amount_of_free);
        tvPercent = (TextView)findViewById(R.id.tv_percent);

        setTitleText(payWay.toSpinnerName());
        mTextView_Main.setText(String.valueOf(unpaid));
        ViewClicks.bindInput(etFree);

        RadioGroup rgFreeWay = (RadioGroup) findViewById(R.id.rg_free_way);
        rgFreeWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_amount:
                        switchMode(true);
                        break;
                    case R.id.rbtn_rate:
                        switchMode(false);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void switchMode(boolean amount) {
        isAmount = amount;
        if (isAmount) {
            tvFree.setText(R.string.head_amount_of_free);
            tvPercent.setVisibility(View.INVISIBLE);
        } else {
            tvFree.setText(R.string.head_rate_of_free);
            tvPercent.setVisibility(View.VISIBLE);
        }
        // The input is cleared on every switch, because a value typed as an amount would be read
        // as a percentage after the switch, and the other way round.
        etFree.setText("");
    }

    /**
     * Each digit key first builds the text the field would hold and appends only if that text
     * passes the checks, so keypad input never leaves the field with an out-of-range value or a
     * third decimal.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // 输入区域
            case R.id.iv_del:{
                ViewClicks.deleteLast(etFree);
                break;
            }
            case R.id.btn_confirm: {
                confirmFree();
                break;
            }
            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
            case R.id.btn_5:
            case R.id.btn_6:
            case R.id.btn_7:
            case R.id.btn_8:
            case R.id.btn_9:
            case R.id.btn_0: {
                String afterText = etFree.getText() + ((TextView) v).getText().toString();
                int pos = afterText.indexOf(".");
                // Rejects a third decimal digit. For "12.34" plus "5", pos is 2 and the length is
                // 6, so 6 - 2 = 4 > 3 and the key is refused; "12.3" plus "4" gives 5 - 2 = 3,
                // which is accepted.
                if (pos > 0 && afterText.length() - pos > 3) {
                    showToastResource(R.string.toast_after_decimal_point_only_two);
                } else {
                    // The candidate is parsed before appending. With unpaid 50.5, typing "6" after
                    // "5" gives 56 > 50.5 and is refused; in percentage mode, any value over 100
                    // is refused.
                    float value = Float.valueOf(afterText);
                    if (isAmount) {
                        if (value > unpaid) {
                            showToastResource(R.string.toast_free_amount_out_of_range);
                        } else {
                            etFree.append(((TextView) v).getText());
                        }
                    } else {
                        if (value > 100) {
                            showToastResource(R.string.toast_please_input_percent_range);
                        } else {
                            etFree.append(((TextView) v).getText());
                        }
                    }
                }
                break;
            }
            case R.id.btn_point: {
                String temp  = etFree.getText().toString().trim();
                // An empty field becomes "0." so the text never starts with a bare point; a point
                // pressed when one is already present is ignored.
                if(TextUtils.isEmpty(temp)){
                    etFree.append("0.");
                }else if(!temp.contains(".")){
                    etFree.append(".");
                }
                break;

            }
        }
    }

    private void confirmFree() {
        float freeAmount = parseAmount(etFree);
        // Anything below 0.001, including an empty field that parseAmount turns into 0, counts as
        // no input.
        if (freeAmount < 0.001f) {
            showToastResource(R.string.toast_input_free_amount);
        } else {
            PaymentBean payment = new PaymentBean();
            payment.payment_method_id = payWay.id;
            // In percentage mode this is already the money value computed by parseAmount, not the
            // typed percentage.
            payment.amount = freeAmount;
            payment.payment_method_name = payWay.name;
            submitPayment(payment);
        }
    }

    private float parseAmount(EditText input) {
        String temp = input.getText().toString().trim();
        if (TextUtils.isEmpty(temp))
            return 0;

        float freeAmount = 0;
        if (isAmount) {
            freeAmount = Float.valueOf(temp);
        } else {
            float rate = Float.valueOf(temp);
            // A percentage is converted against the unpaid total: 20 with unpaid 150 gives 20 *
            // 0.01 * 150 = 30.
            freeAmount = rate * 0.01f * unpaid;
        }
        return freeAmount;
    }

    private void submitPayment(PaymentBean payment) {

        showMessageResource(R.string.toast_paying);
        long billId = BillInfoHolder.getBillInfo().id;
        billService.payBill(billId, payment)
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Emitted items are cast to PayBillSuccess, so payBill's Observable has to
                        // emit that type.
                        onPaySuccess((PayBillSuccess) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        PayFreeDialog.this.dismissMessage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PayFreeDialog.this.hideMessageWithText(e.getMessage());
                    }

                    public void onPaySuccess(PayBillSuccess response) {
                        super.onNext(response);
                        BillInfoHolder.setBillInfo(response.billing_info);
                        // The refresh event carries the payment just recorded, so the paid-details
                        // list receives it with the message.
                        AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_PAID_DETAILS, response.payment));
                        // Only a fully paid bill sets RESULT_OK with the new bill under
                        // "BILL_INFO". A partial waiver finishes without calling setResult.
                        if (response.billing_info.status == BillInfoBean.STATUS_PAID) {// 账单全部结清
                            Intent intent = new Intent();
                            intent.putExtra("BILL_INFO", response.billing_info);
                            PayFreeDialog.this.setResult(RESULT_OK, intent);
                        }
                        PayFreeDialog.this.finish();
                    }

                });
    }
    

}
