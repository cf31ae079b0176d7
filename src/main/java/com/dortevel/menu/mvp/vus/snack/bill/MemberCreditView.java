/*
 * Overlay that pairs a selected CreditMemberBean with a credit amount. The host calls inflate,
 * then setAmount to cap and prefill the amount, and calls setCreditMember once a member is chosen
 * through the credit-user click callback. Each edit of the amount field is echoed to the customer
 * display as a Receive value. Confirm clicks arrive as an Rx stream through CreditConfirmCallback
 * into onConfirmed, which needs both a member and a parseable amount before it calls the listener.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.snack.CustomerDisplayWriter;

import rx.Observable;

public class MemberCreditView extends BaseOverlayView {

    private DialogTitleBar titleBar;
    private TextView unpaidText;
    private TextView creditUserText;
    private EditText creditAmountInput;
    private NumberLayout numberLayout;
    private Button confirmButton;

    /**
     * Selected credit member. It stays null until setCreditMember runs, and onConfirmed will not
     * proceed while it is null.
     */
    private CreditMemberBean table;

    public MemberCreditView(OverlayHost overlayHost) {
        super(overlayHost);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.snack_bill_pay_member_credit, parent);
        bindViews(rootView);
    }

    private void bindViews(View root) {
        titleBar = (DialogTitleBar) root.findViewById(R.id.dialog_title_bar);
        unpaidText = (TextView) root.findViewById(R.id.tv_unpaid);
        creditUserText = (TextView) root.findViewById(R.id.tv_credit_user);
        creditAmountInput = (EditText) root.findViewById(R.id.et_amount_of_credit);
        numberLayout = (NumberLayout) root.findViewById(R.id.number_layout);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);

        numberLayout.disableSoftInput(creditAmountInput);

        creditAmountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText in setAmount, so the customer
                // display shows the prefilled value as well as typed input.
                String config = s.toString();
                CustomerDisplayWriter.show(CustomerDisplayType.Receive, config);
            }
        });
    }

    /**
     * Needs inflate to have run, because confirmButton is bound there; each emitted click is
     * routed to onConfirmed with this listener.
     */
    public void setConfirmListener(CreditConfirmListener listener) {
        Observable<Void> clicks = ViewClicks.clicks(confirmButton);

        clicks.subscribe(CreditConfirmCallback.create(this, listener));
    }

    /**
     * Disables the button while it validates and calls the listener, and re-enables it on each of
     * three paths: no member (toast), an amount that does not parse (toast), or success once
     * onCreditConfirmed returns. The Void argument is not read.
     */
    void onConfirmed(CreditConfirmListener listener, Void none) {
        confirmButton.setEnabled(false);
        if (table == null) {
            ToastUtils.showShortToast(R.string.toast_select_credit_user);
            confirmButton.setEnabled(true);
            return;
        }

        Float amount = readCreditAmount();
        if (amount == null) {
            ToastUtils.showShortToast(R.string.toast_input_credit_amount);
            confirmButton.setEnabled(true);
        } else {
            listener.onCreditConfirmed(table, amount);
            confirmButton.setEnabled(true);
        }
    }

    static void onTitleCloseClicked(ValueCallback close, View v) {
        close.accept(v);
    }

    /**
     * Needs inflate first. The click listener goes on the whole title bar view, and each click
     * reaches listener through SnackCreditTitleCloseListener and onTitleCloseClicked, carrying the
     * clicked view.
     */
    public void setTitleCloseListener(ValueCallback<View> listener) {
        titleBar.setOnClickListener(SnackCreditTitleCloseListener.create(listener));
    }

    static void onCreditUserClicked(ValueCallback select, View v) {
        select.accept(v);
    }

    /**
     * Needs inflate first; clicks on the credit-user text reach select through
     * SnackCreditUserClickListener and onCreditUserClicked.
     */
    public void setCreditUserListener(ValueCallback<View> select) {
        creditUserText.setOnClickListener(SnackCreditUserClickListener.create(select));
    }

    /**
     * Stores the member for onConfirmed and shows its name; a null credit throws here on getName.
     */
    public void setCreditMember(CreditMemberBean credit) {
        table = credit;
        creditUserText.setText(credit.getName());
    }

    /**
     * 设置可赊金额上限
     *
     * @param maxAmount 赊单金额上限
     */
    public void setAmount(float maxAmount) {
        // The same maxAmount caps the NumberLayout, fills the unpaid label and prefills the input;
        // setText also fires the TextWatcher, and setSelection then puts the cursor after the
        // prefilled text.
        numberLayout.setMaxValue(maxAmount, getContext().getString(R.string.toast_amount_of_credit_is_over));
        unpaidText.setText(MoneyFormatter.format(maxAmount));
        creditAmountInput.setText(MoneyFormatter.format(maxAmount));
        creditAmountInput.setSelection(creditAmountInput.length());
    }

    /**
     * Returns the field parsed as a Float, or null when Float.parseFloat throws on empty or
     * non-numeric text; "20" gives 20.0f and "" gives null.
     */
    private Float readCreditAmount() {
        Float amount = null;

        try {
            amount = Float.parseFloat(creditAmountInput.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return amount;
    }

    /**
     * Receives the selected member and the parsed amount once onConfirmed passes both checks.
     */
    public interface CreditConfirmListener {

        void onCreditConfirmed(CreditMemberBean credit, float amount);
    }
}
