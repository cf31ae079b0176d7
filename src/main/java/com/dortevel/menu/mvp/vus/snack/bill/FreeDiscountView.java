/*
 * Takes the amount to waive on a bill, entered either as a money amount or as a percentage of the
 * unpaid amount, through an on-screen keypad. inflate binds the views, so setFreeAmount and
 * bindConfirm must come after it. setFreeAmount stores the unpaid amount in freeAmount, which both
 * modes share: the two radio listeners swap the label, the percent sign and the keypad cap
 * (freeAmount or 100). On confirm, readFreeAmount turns the input into an amount and the callback
 * receives it. Every edit of the pay field is also echoed to the customer display.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.snack.CustomerDisplayWriter;

/**
 * 免单
 */
public class FreeDiscountView extends BaseOverlayView {

    private TextView unpaidView;//未结金额
    private EditText payInput;
    private RadioButton rateRadio;
    private TextView freeAmountLabel;
    private TextView percentView;
    private NumberLayout keypad;
    private Button confirmButton;

    /**
     * The unpaid amount last given to setFreeAmount. It serves as the keypad cap in amount mode
     * and as the base of the rate conversion, and it stays 0 until setFreeAmount runs.
     */
    private float freeAmount;

    public FreeDiscountView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.snack_bill_pay_free, root);
        bindViews(view);
    }

    private void bindViews(View v) {
        DialogTitleBar titleBar = (DialogTitleBar) v.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(FreeCloseListener.create(this));

        unpaidView = (TextView) v.findViewById(R.id.tv_unpaid);
        payInput = (EditText) v.findViewById(R.id.et_pay);
        RadioButton amountRadio = (RadioButton) v.findViewById(R.id.rbtn_amount);
        rateRadio = (RadioButton) v.findViewById(R.id.rbtn_rate);
        freeAmountLabel = (TextView) v.findViewById(R.id.tv_amount_of_free);
        percentView = (TextView) v.findViewById(R.id.tv_percent);
        keypad = (NumberLayout) v.findViewById(R.id.number_layout);
        confirmButton = (Button) v.findViewById(R.id.btn_confirm);

        keypad.disableSoftInput(payInput);

        // Every change to the pay field, including the prefill written by setFreeAmount, is sent
        // to the customer display as the Receive type.
        payInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CustomerDisplayWriter.show(CustomerDisplayType.Receive, s.toString());
            }
        });

        amountRadio.setOnCheckedChangeListener(FreeAmountCheckedListener.create(this));
        rateRadio.setOnCheckedChangeListener(FreeRateCheckedListener.create(this));

    }


    void onClose(View v) {
        dismiss();
    }

    final void onAmountChecked(CompoundButton buttonView, boolean isChecked) {

        // The unchecked call is ignored, so only the newly selected mode reconfigures the label
        // and keypad.
        if (isChecked) {
            freeAmountLabel.setText(R.string.head_amount_of_free);
            percentView.setVisibility(View.INVISIBLE);
            // Re-applies freeAmount as the maximum, replacing the 100 that rate mode set.
            keypad.setMaxValue(freeAmount,
                    ResourceUtils.getString(R.string.toast_free_amount_out_of_range));
        }

    }

    void onRateChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            freeAmountLabel.setText(R.string.head_rate_of_free);
            percentView.setVisibility(View.VISIBLE);
            // The keypad cap of 100 matches the above-100 check in readFreeAmount.
            keypad.setMaxValue(100F, ResourceUtils.getString(R.string.toast_please_input_percent_range));
        }
    }

    /**
     * 设置未结金额
     *
     * @param amount 未结金额
     */
    public void setFreeAmount(float amount) {

        this.freeAmount = amount;

        // Setting the cap here matters when amount mode is already checked, because
        // onAmountChecked fires only on a change of check state.
        keypad.setMaxValue(freeAmount, ResourceUtils.getString(R.string.toast_free_amount_out_of_range));

        unpaidView.setText(MoneyFormatter.format(amount));
        // In amount mode this prefill means the whole unpaid amount; the text change also reaches
        // the customer display through the watcher.
        payInput.setText(MoneyFormatter.format(amount));

        // Places the cursor after the prefilled text.
        payInput.setSelection(payInput.length());
    }

    public void bindConfirm(ValueCallback<Float> callback) {

        // Requires inflate first; each emitted click reaches confirm through FreeConfirmAction.
        ViewClicks.clicks(confirmButton)
                .subscribe(FreeConfirmAction.create(this, callback));
    }

    void confirm(ValueCallback callback, Void __) {

        // The button stays disabled while the amount is read and the callback runs, and both
        // branches re-enable it afterwards.
        confirmButton.setEnabled(false);

        Float freeAmount = readFreeAmount();

        // null stands for empty, non-numeric and above-100 rate input alike, so all of them get
        // the same toast.
        if (freeAmount == null) {
            ToastUtils.showShortToast(R.string.toast_input_free_amount);
            confirmButton.setEnabled(true);
        } else {
            callback.accept(freeAmount);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Returns null for empty or non-numeric input, or a rate above 100, which confirm turns into a toast. In rate mode
     * the result is unpaid × input / 100: unpaid 80 and input 25 give 20.
     */
    private Float readFreeAmount() {
        try {
            float free = Float.parseFloat(payInput.getText().toString());

            // in rate mode the input is a percentage of the unpaid amount
            if (rateRadio.isChecked()) {
                if (free > 100F) {
                    return null;
                }
                // The result is not rounded: unpaid 33.33 at rate 10 gives a float near 3.333.
                float amountOfFree = this.freeAmount * free * 0.01F;
                free = amountOfFree;
            }

            // In amount mode the parsed value is returned without being compared to freeAmount;
            // the keypad cap is the only limit set on it.
            return free;

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

}
