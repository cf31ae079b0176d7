/*
 * Collects a number through an on-screen keypad and hands it back as a Float on confirm. Digit
 * keys build the text in inputField one character at a time, and each one is checked against the
 * decimal-place limit and the upper bound before it is appended. The point and back keys edit the
 * text directly, and the lower bound is checked only on confirm. setRange sets the bounds, the
 * precision and the starting text. It, setTitle and onConfirmClick all need the views bound by
 * inflate.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.Locale;

import junit.framework.Assert;

/**
 * 弹出数字键盘。
 */
public class KeyboardNumberDialog extends BaseOverlayView implements View.OnClickListener {
    private DialogTitleBar titleBar;
    private EditText inputField;
    private TextView confirmView;
    private String overflowMessage;
    private String lowMessage;
    /**
     * Starts at Float.MAX_VALUE and, by the asserts in setRange, can only be lowered, so the first
     * call accepts any non-negative maximum.
     */
    private double maxValue = Float.MAX_VALUE;
    private double minValue = 0;
    /**
     * Number of digits allowed after the point; with 0 the point key does nothing.
     */
    private int decimalPlaces = 0;

    public KeyboardNumberDialog(OverlayHost host) {
        super(host);
    }

    @Override public void inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.keyboard_number_dlg, parent);
        bindViews(root);
    }

    private void bindViews(View root) {
        titleBar = (DialogTitleBar)root.findViewById(R.id.dlg_title_bar);
        titleBar.setOnCloseListener(this::onCloseClick);

        inputField = (EditText)root.findViewById(R.id.et_input);
        ViewClicks.disableSoftInput(inputField);

        // 键盘数字。
        root.findViewById(R.id.key_one).setOnClickListener(this);
        root.findViewById(R.id.key_two).setOnClickListener(this);
        root.findViewById(R.id.key_three).setOnClickListener(this);
        root.findViewById(R.id.key_four).setOnClickListener(this);
        root.findViewById(R.id.key_five).setOnClickListener(this);
        root.findViewById(R.id.key_six).setOnClickListener(this);
        root.findViewById(R.id.key_seven).setOnClickListener(this);
        root.findViewById(R.id.key_eight).setOnClickListener(this);
        root.findViewById(R.id.key_nine).setOnClickListener(this);
        root.findViewById(R.id.key_zero).setOnClickListener(this);
        root.findViewById(R.id.key_point).setOnClickListener(this);
        root.findViewById(R.id.key_back).setOnClickListener(this);

        confirmView = (TextView)root.findViewById(R.id.tv_confirm);

        // 提示消息。
        overflowMessage = getContext().getResources().getString(R.string.toast_input_number_over);
        lowMessage = getContext().getResources().getString(R.string.toast_input_number_low);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setRange(float current, double maxValue, double minValue, int decimalPlaces) {
        // Each failing assert throws. The new max may not exceed the current one and the new min
        // may not fall below the current one, so across calls the bounds only narrow.
        Assert.assertTrue(maxValue >= 0 && maxValue <= this.maxValue);
        Assert.assertTrue(minValue >= 0 && minValue >= this.minValue);
        Assert.assertTrue(decimalPlaces >= 0);

        this.maxValue = maxValue;
        this.minValue = minValue;
        this.decimalPlaces = decimalPlaces;
        // Shows the starting value at the set precision, with the cursor placed at the end.
        setInputText(inputField, MoneyFormatter.format(current, decimalPlaces));
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * 设置溢出和下溢的消息。
     *
     * @param overflow
     *         溢出
     * @param low
     *         下溢
     */
    public void setMessages(String overflow, String low) {
        overflowMessage = overflow;
        lowMessage = low;
    }

    /**
     * 设置监听。
     *
     * @param keyboardPriceCallback
     *         监听
     */
    public void onConfirmClick(ValueCallback<Float> keyboardPriceCallback) {
        // Each confirm click runs onConfirm, which calls back only with a value at or above
        // minValue.
        ViewClicks.clicks(confirmView).subscribe(r -> onConfirm(keyboardPriceCallback, r));

    }

    @SuppressWarnings("unchecked")
    private void onConfirm(ValueCallback callback, Void r) {
        // Trimmed empty or unparsable text ends in NumberFormatException and the generic "correct
        // number" toast. Only the lower bound is checked here; the upper bound is checked as
        // digits are typed.
        String inputText = inputField.getText().toString().trim();
        try {
            Float result = Float.parseFloat(inputText);
            if (result < minValue) {
                ToastUtils.showShortToast(String.format(Locale.getDefault(), lowMessage, MoneyFormatter.format(minValue, decimalPlaces)));
                return;
            }

            callback.accept(result);
        } catch (NumberFormatException e) {
            ToastUtils.showShortToast(R.string.toast_please_input_correct_number);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_one:
            case R.id.key_two:
            case R.id.key_three:
            case R.id.key_four:
            case R.id.key_five:
            case R.id.key_six:
            case R.id.key_seven:
            case R.id.key_eight:
            case R.id.key_nine:
            case R.id.key_zero:
                // Validates the text as it would read after this key. With decimalPlaces 2, "12.3"
                // plus "4" gives "12.34": the dot is at 2 and 5 - 2 = 3, which is not above 3, so
                // the key is accepted. "12.34" plus "5" gives 6 - 2 = 4, so it is refused with a
                // toast.
                String oldText = inputField.getText() + ((TextView)v).getText().toString();
                int dotPosition = oldText.indexOf(".");
                if (dotPosition > 0 && oldText.length() - dotPosition > decimalPlaces + 1) { // 验证小数位数
                    ToastUtils.showShortToast(getContext().getResources().getString(R.string.toast_after_decimal_point_format, decimalPlaces));
                    break;
                }

                try {
                    // The candidate is parsed only to compare it with maxValue. The key's text is
                    // appended only when it stays within that bound.
                    Float value = Float.parseFloat(oldText);

                    if (value > maxValue) {
                        ToastUtils.showShortToast(String.format(Locale.getDefault(), overflowMessage, MoneyFormatter.format(maxValue, decimalPlaces)));
                        break;
                    }

                    inputField.append(((TextView)v).getText());
                } catch (NumberFormatException e) {
                    ToastUtils.showShortToast(R.string.toast_please_input_correct_number);
                }
                break;
            case R.id.key_point:
                // With no decimals allowed the point key is ignored. Otherwise an empty field
                // becomes "0.", and a second point is not added.
                if (decimalPlaces <= 0) break;

                String text = inputField.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    inputField.append("0" + ".");
                } else {
                    if (!text.contains(".")) {
                        inputField.append(".");
                    }
                }
                break;
            case R.id.key_back:
                String info = inputField.getText().toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    // Drops the last character of the trimmed text and rewrites the field, which
                    // also moves the cursor back to the end.
                    String subString = info.substring(0, info.length() - 1);
                    setInputText(inputField, subString);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Places the cursor at the end after the text is replaced, matching the append-at-end entry of
     * the digit keys.
     */
    private void setInputText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }
}
