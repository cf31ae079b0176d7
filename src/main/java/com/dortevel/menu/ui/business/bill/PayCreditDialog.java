/*
 * Popup that records a credit payment on the current bill. createIntent passes the pay way and the
 * unpaid amount. initViews prefills the amount with the unpaid sum, caps the keypad at it, and
 * lets the user pick a credit member through SelectCreditUserDialog. confirmPayment checks the
 * amount and member, then builds a PaymentBean, which submitPayment sends through the injected
 * BillPaymentApi. On success, the returned bill replaces the held one, the payment is posted on
 * the event bus for the paid-details list, and the dialog closes, returning the bill as a result
 * only when it is fully paid.
 */
package com.dortevel.menu.ui.business.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.component.BillComponentBuilder;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.dinner.bill.CreditMemberItem;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillSuccess;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.ui.PopupActivity;

import javax.inject.Inject;

import junit.framework.Assert;

/**
 * The dialog to pay credits.
 */
public class PayCreditDialog extends PopupActivity {
    /**
     * Request code for choosing the credit member; onActivityResult matches it.
     */
    private static final int REQUEST_SELECT_CREDIT_USER = 101;
    @Inject BillPaymentApi billService;

    private PayWayBean payWay;
    private CreditMemberBean creditMember;
    private EditText amountInput;
    private TextView creditUserView;

    public static Intent createIntent(Context context, PayWayBean payWay, float unpaid) {
        Intent intent = new Intent(context, PayCreditDialog.class);
        // junit Assert throws on mismatch, so any pay way whose id is not 6 fails here before the
        // intent is built.
        Assert.assertEquals(payWay.id, 6);
        intent.putExtra("payment_method", payWay);
        intent.putExtra("unpaid", unpaid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_pay_credit_dlg);

        setTitle(R.string.pay_credit);

        initViews();

        // Injection runs after initViews; billService is first read in submitPayment, which is
        // reached only through the confirm click.
        BillComponentBuilder.builder()
                .parentInjector(getAppComponent())
                .appProvider(getActivityModule())
                .module(new BindingModule())
                .build().inject(this);
    }

    private void initViews() {
        payWay = (PayWayBean) getIntent().getSerializableExtra("payment_method");
        float unpaid = getIntent().getFloatExtra("unpaid", 0.0f);
        amountInput = (EditText) findViewById(R.id.et_amount_of_credit);
        TextView tvUnpaid = (TextView) findViewById(R.id.tv_unpaid);
        NumberLayout numberLayout = (NumberLayout) findViewById(R.id.number_layout);
        creditUserView = (TextView) findViewById(R.id.tv_credit_user);
        // Defaults to paying the whole unpaid sum, with the cursor moved to the end so typing
        // extends the text.
        amountInput.setText(MoneyFormatter.format(unpaid));
        amountInput.setSelection(amountInput.getText().length());

        tvUnpaid.setText(MoneyFormatter.format(unpaid));
        // Limits keypad input to the unpaid sum, passing the text for input over that limit.
        numberLayout.setMaxValue(unpaid, getString(R.string.toast_amount_of_credit_is_over));
        creditUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(SelectCreditUserDialog.createIntent(), REQUEST_SELECT_CREDIT_USER);
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPayment();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier credit member in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_CREDIT_USER:
                    creditMember = (CreditMemberBean) data.getSerializableExtra("credit_member");
                    // Colours the member name dark gray once a member is chosen.
                    creditUserView.setTextColor(getResources().getColor(R.color.dark_gray));
                    creditUserView.setText(creditMember.getName());
                    break;
            }
        }
    }

    /**
     * 确认支付挂账金额。
     */
    private void confirmPayment() {
        String amountStr = amountInput.getText().toString();
        // An empty field counts as 0 and fails the check below. Text that Float.valueOf cannot
        // parse throws NumberFormatException out of this method.
        float amount = TextUtils.isEmpty(amountStr) ? 0.f : Float.valueOf(amountStr);
        // Amounts below 0.001, including 0 and negatives, count as missing. The amount is checked
        // before the member, so when neither is set only the amount toast shows.
        if (amount < 0.001f) {
            showToastResource(R.string.toast_input_credit_amount);
        } else if (creditMember == null) {
            showToastResource(R.string.toast_select_credit_user);
        } else {
            final PaymentBean payment = new PaymentBean();
            payment.payment_method_id = payWay.id;
            payment.amount = amount;
            payment.payment_method_name = payWay.name;
            payment.credit_member = new CreditMemberItem();
            payment.credit_member.id = creditMember.getId();
            payment.credit_member.name = creditMember.getName();
            submitPayment(payment);
        }
    }

    private void submitPayment(final PaymentBean payment) {
        showMessageResource(R.string.toast_paying);
        // The bill id comes from BillInfoHolder, so a bill must be held before paying.
        long billId = BillInfoHolder.getBillInfo().id;
        billService.payBill(billId, payment).subscribe(new rx.Subscriber() {

            @Override
            public void onCompleted() {
                dismissMessage();
            }

            @Override
            public void onError(Throwable e) {
                hideMessageWithText(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                onPaymentSuccess((PayBillSuccess) o);
            }

            public void onPaymentSuccess(PayBillSuccess response) {
                // The held bill is updated before the event is posted, so subscribers handling the
                // event read the new bill.
                BillInfoHolder.setBillInfo(response.billing_info);
                AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_PAID_DETAILS, payment));

                // Only a fully paid bill is handed back. Otherwise finish() ends with the default
                // result, so the caller does not get RESULT_OK.
                if (response.billing_info.status == BillInfoBean.STATUS_PAID) {
                    Intent intent = new Intent();
                    intent.putExtra("BILL_INFO", response.billing_info);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }
}
