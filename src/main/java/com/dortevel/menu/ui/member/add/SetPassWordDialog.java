/*
 * An on-screen numeric keypad for setting a six-digit password, with the system soft keyboard kept
 * from opening. onCreate places the popup, binds the input, turns off the soft keyboard and
 * empties the field. onClick then dispatches on the view id: digit keys append, back removes the
 * last character, confirm returns the text under EXTRA_PASSWORD only when it is exactly six
 * characters long, and close finishes without a result.
 */
package com.dortevel.menu.ui.member.add;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.PopupActivity;

import java.lang.reflect.Method;

/**
 * 设置密码键盘
 */
public class SetPassWordDialog extends PopupActivity {

    public static final String EXTRA_PASSWORD = "password";

    private EditText passwordInput;
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightCenter));
        setContentView(R.layout.set_pass_word_dialog);
        setTitle(R.string.set_password);
        // bindInput must come first, because clearInput writes to passwordInput.
        bindInput();
        clearInput();
    }

    /**
     * 绑定输入框
     */
    private void bindInput() {
        passwordInput = (EditText) findViewById(R.id.et_input);
        disableSoftKeyboard(passwordInput);
    }

    /**
     * 清空输入框内容
     */
    private void clearInput() {
        setPasswordText(passwordInput, "");
    }

    /**
     * 设置按键点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_one:
                // The digit keys do not cap the length, so more than six digits can be typed;
                // confirm then rejects the input.
                passwordInput.append("1");
                break;
            case R.id.key_two:
                passwordInput.append("2");
                break;
            case R.id.key_three:
                passwordInput.append("3");
                break;
            case R.id.key_four:
                passwordInput.append("4");
                break;
            case R.id.key_five:
                passwordInput.append("5");
                break;
            case R.id.key_six:
                passwordInput.append("6");
                break;
            case R.id.key_seven:
                passwordInput.append("7");
                break;
            case R.id.key_eight:
                passwordInput.append("8");
                break;
            case R.id.key_nine:
                passwordInput.append("9");
                break;
            case R.id.key_zero:
                passwordInput.append("0");
                break;
            case R.id.key_back:
                // Backspace removes one character from the trimmed text, so "1234" becomes "123",
                // and on empty input nothing happens.
                String depositValue = passwordInput.getText().toString().trim();
                if (!TextUtils.isEmpty(depositValue)) {
                    String afterCut = depositValue.substring(0,
                            depositValue.length() - 1);
                    setPasswordText(passwordInput, afterCut);
                }
                break;
            case R.id.tv_confirm:
                String passWordValue = passwordInput.getText().toString().trim();
                // Only a length of exactly six passes, so "12345" or "1234567" shows the
                // please-input toast and the dialog stays open.
                if (!TextUtils.isEmpty(passWordValue) && passWordValue.length() == 6) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PASSWORD, passWordValue);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToastResource(R.string.please_input_pass_word);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * 输入框设值
     */
    public void setPasswordText(EditText editText, String pass) {
        editText.setText(pass);
        // Puts the cursor after the last character, so backspace and later appends act on the end
        // of the text.
        editText.setSelection(editText.length());
    }

    /**
     * 设置禁止输入框获取焦点禁止弹出软键盘
     */
    public void disableSoftKeyboard(EditText editText) {
        // At API level 10 or lower, input type TYPE_NULL stops the keyboard. Newer levels instead
        // call both setShowSoftInputOnFocus(false) and setSoftInputShownOnFocus(false) by
        // reflection, each in its own try block, so a method that is missing or fails only prints
        // a trace and does not skip the other call.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                //版本大于或等于3.0
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
