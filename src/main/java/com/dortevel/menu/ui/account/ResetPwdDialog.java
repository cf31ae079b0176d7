/*
 * Popup screen that resets an account password. createIntent packs a country code and phone number
 * as extras, and initViews pre-fills the phone input from them. The auth-code button gets its
 * values from a provider that reads the phone input. The reset button runs resetPassword, which
 * validates the fields locally and then sends a ResetPwdRequest through the account server. On
 * success it updates the locally stored password when the phone matches the stored user, then
 * closes the screen.
 */
package com.dortevel.menu.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.account.ResetPwdRequest;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.widget.AuthCodeButton;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 用户重置密码界面。
 */
public class ResetPwdDialog extends PopupActivity {

    /** 手机号码输入（含区号）。 */
    private EditPhoneLayout phoneInput;
    /** 密码 */
    private EditText passwordInput;
    /** 验证码。 */
    private EditText authCodeInput;

    /** 创建一个Intent，重置密码界面。 */
    public static Intent createIntent(Context context, int countryCode, String phone) {
        // The extra keys "phoneCode" and "phoneNum" must match the keys read back in initViews.
        Intent intent = new Intent(context, ResetPwdDialog.class);
        intent.putExtra("phoneCode", countryCode);
        intent.putExtra("phoneNum", phone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyPosition(new Position(PopupActivity.PosGravity.Center));
        setContentView(R.layout.dlg_reset_password);

        setTitle(R.string.title_account_rest_pwd);

        initViews(getWindow().getDecorView());
    }

    private void initViews(View root) {
        phoneInput = (EditPhoneLayout) root.findViewById(R.id.el_phone_input);
        passwordInput = (EditText) root.findViewById(R.id.et_password);
        authCodeInput = (EditText) root.findViewById(R.id.et_auth);

        // Falls back to country code 86 when the caller gave no "phoneCode" extra; a missing
        // "phoneNum" extra yields null here.
        int phoneCode = getIntent().getIntExtra("phoneCode", 86);
        String phoneNum = getIntent().getStringExtra("phoneNum");
        phoneInput.setPhone(this, phoneCode, phoneNum);
        AuthCodeButton authBtn = (AuthCodeButton) root.findViewById(R.id.auth_btn);
        // Each provider call reads the phone input's state at that moment, so the button gets the
        // number as currently typed rather than the value passed in the intent.
        authBtn.setOnClickListener(new AuthCodeButton.AuthCodeParamsProvider() {
            @Override
            public int getAuthType() {
                return phoneInput.getCountryCode();
            }

            @Override
            public String getPhoneNumber() {
                return phoneInput.getPhoneNumber().toString();
            }
        });
        View resetBtn = root.findViewById(R.id.btn_rest_pwd);

        resetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                resetPassword();

            }
        });
    }

    /**
     * Checks run in the order phone, password, auth code. The first failing check shows its toast
     * and returns, so no request is sent and only one error shows at a time.
     */
    private void resetPassword() {
        final String phone = phoneInput.getPhoneNumber().toString();
        if (!FileUtils.isMobile(phone)) {
            showToastResource(R.string.toast_mobile_format_error);
            return;
        }

        final String password = passwordInput.getText().toString();
        if (!FileUtils.isPassword(password)) {
            showToastResource(R.string.toast_password_format_error);
            return;
        }

        String authCode = authCodeInput.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            showToastResource(R.string.toast_auth_code_cant_empty);
            return;
        }

        // The request carries the current country code plus the phone, plain password and auth
        // code that passed the checks above.
        int areaCode = phoneInput.getCountryCode();
        ZimeServer.getAccount()
                .resetPwd(new ResetPwdRequest(areaCode, phone, password, authCode))
                .compose(RxTransformers.<Response>fromExecutor())
                .subscribe(new NetworkSubscriber<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // The saved password is replaced only when the reset phone equals the one
                        // stored in UserInfo, so the stored credential stays in step. Resetting
                        // any other number leaves it untouched.
                        if (phone.equals(UserInfo.getPhone())) {
                            UserInfo.setPWD(password);
                        }
                        showToastResource(R.string.toast_reset_password_successfully);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        // On failure the screen stays open with the server's message, so the user
                        // can correct the input and retry.
                        showToast(error.getMessage());
                    }
                });
    }
}
