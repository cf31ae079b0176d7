/*
 * Shows a dialog-style screen that logs a member into the current bill, either by a card number
 * and password typed on an on-screen keypad or by an NFC card read passed to onCardRead. Both
 * paths send a MemberLoginRequest with the cached bill's id. On success the server's billing info
 * replaces the cached bill, and the member goes back to the caller under RESULT_MEMBER_KEY with
 * RESULT_OK. focusedInput decides which field keypad presses edit; the focus listeners keep it
 * current, and the wrong-password branch sets it directly.
 */
package com.dortevel.menu.ui.business.member;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.business.MemberLoginRequest;
import com.dortevel.menu.model.cloud.member.business.MemberLoginResponse;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.ZimeNFCActivity;

/**
 * 会员登录界面
 */
public class MemberLoginDialog extends ZimeNFCActivity {
    /**
     * Extra key the caller reads from the result intent to get the logged-in MemberBean.
     */
    public static final String RESULT_MEMBER_KEY = "memberBean";
    private EditText accountInput;
    private EditText passwordInput;
    /**
     * Starts as the account field and is switched only when a field gains focus or after a
     * wrong-password reply.
     */
    private EditText focusedInput;    // 用户正在操作的输入框

    public static Intent createIntent(Context context) {
        return new Intent(context, MemberLoginDialog.class);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside do not close the screen; only the title-bar close, the close key or a
        // successful login finish it.
        setFinishOnTouchOutside(false);

        setContentView(R.layout.member_login_dialog);
        initViews();
    }

    @Override
    public void onCardRead(String serialNumber) {
        // Empty reads are ignored; a card's serial is sent as the account with an empty password.
        if (!TextUtils.isEmpty(serialNumber)) {
            accountInput.clearFocus();
            // Moving focus to the password field also makes the keypad type there afterwards.
            passwordInput.requestFocus();
            this.login(BillInfoHolder.getBillInfo().id, serialNumber, "");
        }
    }

    private void initViews() {
        ((DialogTitleBar) findViewById(R.id.dialog_title_bar))
                .setOnCloseListener(v -> onCloseClick(v));
        accountInput = (EditText) findViewById(R.id.et_account_key);
        passwordInput = (EditText) findViewById(R.id.et_pass_word);
        focusedInput = accountInput;

        // The system keyboard is suppressed on both fields, so all input comes through the keypad
        // handled in onClick.
        ViewClicks.disableSoftInput(focusedInput);
        ViewClicks.disableSoftInput(passwordInput);

        setupFocusListeners();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void setupFocusListeners() {
        accountInput.setOnFocusChangeListener(this::onAccountFocusChanged);
        passwordInput.setOnFocusChangeListener(this::onPasswordFocusChanged);
    }

    final void onAccountFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            focusedInput = accountInput;
        }
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            focusedInput = passwordInput;
        }
    }

    /**
     * Dispatches by view id: digit keys insert text, the confirm key submits, the close key
     * finishes and the delete key removes a character from the focused field.
     */
    public void onClick(View v) {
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
                // Inserts the digit at the cursor, e.g. "1234" with the cursor at 2 and key "5"
                // gives "12534" with the cursor at 3.
                String key = ((TextView) v).getText().toString();
                int curCursor = focusedInput.getSelectionStart();//光标位置
                String curContent = focusedInput.getText().toString();
                String beforeContent = curContent.substring(0, curCursor);
                String afterContent = curContent.substring(curCursor);
                String newContent = beforeContent + key + afterContent;
                focusedInput.setText(newContent);
                int newCursor = curCursor + key.length();
                // Keeps the cursor within the text length, since setSelection past the end would
                // be out of range.
                if (newCursor <= focusedInput.length()) {
                    focusedInput.setSelection(newCursor);
                } else {
                    focusedInput.setSelection(focusedInput.length());
                }
                break;

            case R.id.tv_confirm:
                submitLogin();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.key_del:
                ViewClicks.deleteChar(focusedInput);
                break;
        }
    }

    /**
     * 提交登录操作
     */
    private void submitLogin() {
        final String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        // 检测输入的非法性
        if (TextUtils.isEmpty(account)) {// 账号为空
            // Only the account is required; an empty password is still sent to the server.
            showToastResource(R.string.toast_input_member_card);
        } else {
            login(BillInfoHolder.getBillInfo().id, account, password);
        }
    }

    /**
     * 执行会员登录的请求
     */
    private void login(long billingId, String account, String password) {
        // The progress message stays up until one of the callbacks below hides it.
        showMessageResource(R.string.toast_member_login);
        new MemberLoginRequest(billingId, account, password).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    dismissMessage();
                    MemberBean memberBean = ((MemberLoginResponse) response).member;
                    // Replacing the cached bill means later reads of BillInfoHolder, such as the
                    // unpaid amount, reflect the member's pricing.
                    BillInfoHolder.setBillInfo(((MemberLoginResponse) response).billing_info);
                    returnResult(memberBean);
                } else if (response.resultCode == 204009) {// 会员卡号或密码错误
                    dismissMessage();
                    accountInput.setText(account);
                    passwordInput.setText("");
                    passwordInput.requestFocus();
                    focusedInput = passwordInput;
                    showToast(response.getMessage());
                } else {
                    // Any other failure hides the progress message and shows the server's message
                    // instead.
                    hideMessageWithText(response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }
        });
    }

    /**
     * Hands the member back to the screen that started this one for a result, then closes.
     */
    private void returnResult(MemberBean member) {
        Intent data = new Intent();
        data.putExtra(RESULT_MEMBER_KEY, member);
        setResult(RESULT_OK, data);
        finish();
    }
}
