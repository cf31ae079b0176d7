/*
 * Takes a voucher payment: it shows the unpaid amount, prefills an editable pay amount, and
 * collects a voucher code. One on-screen keypad serves both fields. Touching a field re-attaches
 * the keypad and switches it to decimal mode for the amount or to text mode for the code. inflate
 * must run before setTitle, setAmount and bindConfirm. confirm parses the amount and passes it,
 * with the raw voucher text, to a PayListener. Every edit of the pay field is echoed to the
 * customer display.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.snack.CustomerDisplayWriter;

public class VoucherPayView extends BaseOverlayView {


    private DialogTitleBar titleBar;

    private Button confirmButton;
    private TextView unpaidView;
    private EditText payInput;
    private EditText voucherInput;
    private NumberLayout keypad;

    public VoucherPayView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {

        View view = inflater.inflate(R.layout.snack_bill_pay_voucher, root);

        bindViews(view);
    }

    private void bindViews(View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        // The handler is the title bar's own click listener, so a click on that view runs onClose
        // and dismisses the dialog.
        titleBar.setOnClickListener(VoucherCloseListener.create(this));

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        unpaidView = (TextView) view.findViewById(R.id.tv_unpaid);
        payInput = (EditText) view.findViewById(R.id.et_pay);
        voucherInput = (EditText) view.findViewById(R.id.et_voucher);
        keypad = (NumberLayout) view.findViewById(R.id.number_layout);

        ViewClicks.clicks(payInput);
        ViewClicks.clicks(voucherInput);

        payInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the pay field, including the prefill written by setAmount, is
                // sent to the customer display as the Receive type.
                CustomerDisplayWriter.show(CustomerDisplayType.Receive, s.toString());
            }
        });
        // The touch listeners move the keypad between the two fields and set the matching mode
        // each time.
        payInput.setOnTouchListener(AmountTouchListener.create(this));
        voucherInput.setOnTouchListener(VoucherTouchListener.create(this));
        // The dialog starts on the amount field in decimal mode, the same state that onPayTouch
        // sets.
        payInput.requestFocus();
        keypad.setMode(NumberLayout.Mode.NUMBER_DECIMAL);
        keypad.disableSoftInput(payInput);

    }

    void onClose(View v) {
        dismiss();
    }

    /**
     * Returning false leaves the event unconsumed, so the pay field still handles the touch
     * itself.
     */
    final boolean onPayTouch(View view, MotionEvent event) {
        keypad.setMode(NumberLayout.Mode.NUMBER_DECIMAL);
        keypad.disableSoftInput(payInput);
        return false;
    }

    /**
     * Switches the keypad to text mode on the voucher field; returning false lets the field still
     * handle the touch.
     */
    boolean handleTouch(View view, MotionEvent event) {
        keypad.setMode(NumberLayout.Mode.NUMBER_TEXT);
        keypad.disableSoftInput(voucherInput);
        return false;
    }

    public void bindConfirm(PayListener payListener) {

        // Requires inflate first; each emitted click reaches confirm through VoucherConfirmAction.
        ViewClicks.clicks(confirmButton).subscribe(VoucherConfirmAction.create(this, payListener));
    }

    void confirm(PayListener payListener, Void ignored) {
        // Only a parse failure is rejected. Any parsed amount, zero included, goes to onPay with
        // the voucher text as typed, which may be empty. The button stays disabled while the
        // callback runs and is re-enabled in both branches.
        confirmButton.setEnabled(false);
        Float proceeds = readPayAmount();
        if (proceeds == null) {
            ToastUtils.showShortToast(R.string.toast_input_proceeds_amount);
            confirmButton.setEnabled(true);
        } else {
            String voucherCode = voucherInput.getText().toString();
            payListener.onPay(proceeds, voucherCode);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Requires inflate first, since titleBar is bound there.
     */
    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * For example, amount 35.5 caps the keypad at 35.5, shows 35.5 as unpaid and prefills the pay
     * field, and that change is also echoed to the customer display.
     */
    public void setAmount(float amount) {

        keypad.setMaxValue(amount, ResourceUtils.getString(R.string.toast_real_pay_bigger));

        unpaidView.setText(MoneyFormatter.format(amount));
        payInput.setText(MoneyFormatter.format(amount));
        payInput.setSelection(payInput.length());
    }

    /**
     * Returns null for empty or non-numeric text, after printing the stack trace.
     */
    private Float readPayAmount() {
        try {
            return Float.parseFloat(payInput.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * amount is the parsed pay field; voucherCode is the raw text of the voucher field.
     */
    public interface PayListener {
        void onPay(float amount, String voucherCode);
    }

}
