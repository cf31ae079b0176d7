/*
 * Changes the current account's password. It shows the stored phone, requires a non-empty old
 * password and a new one that passes FileUtils.isValidPassword, then sends a ModPwdRequest. On any
 * response it stores the new password in UserInfo and closes; on failure it shows the server's
 * message and stays open.
 */
package com.dortevel.menu.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.account.ModPwdRequest;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 修改密码页面
 */
public class ModPwdDialog extends PopupActivity {
    private TextView accountText;
    private EditText oldPwdInput;
    private EditText newPwdInput;

    public static Intent createIntent(Context context) {
        return new Intent(context, ModPwdDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.dlg_mod_password);
        setTitle(R.string.title_account_mod_pwd);
        initViews(getWindow().getDecorView());
    }

    private void initViews(View view) {
        accountText = (TextView) view.findViewById(R.id.tv_account);
        oldPwdInput = (EditText) view.findViewById(R.id.old_pwd_et);
        newPwdInput = (EditText) view.findViewById(R.id.new_pwd_et);
        // The phone shown here is read back from this TextView in modifyPassword, so the request
        // always targets the phone stored in UserInfo.
        accountText.setText(UserInfo.getPhone());
        view.findViewById(R.id.mod_pwd_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    /**
     * There is no progress message or in-flight guard, so each tap that passes the checks sends
     * another request.
     */
    private void modifyPassword() {
        final String phone = accountText.getText().toString();//手机号
        final String old = oldPwdInput.getText().toString();
        if (TextUtils.isEmpty(old)) {
            showToastResource(R.string.toast_old_password_cant_empty);
            return;
        }
        final String newPwd = newPwdInput.getText().toString();
        // The format rules live in FileUtils.isValidPassword; the old password is only checked for
        // being non-empty and is verified by the server.
        if (!FileUtils.isValidPassword(newPwd)) {
            showToastResource(R.string.toast_password_format_error);
            return;
        }
        ZimeServer.getAccount().modPwd(new ModPwdRequest(phone, old, newPwd))
                .compose(RxTransformers.<Response>fromExecutor())
                .subscribe(new NetworkSubscriber<Response>() {
                    @Override
                    public void onResponse(Response t) {
                        handleModPwdResponse(t);
                    }

                    // The response body is not inspected: any onResponse counts as success.
                    // Updating the stored password means LoginDialog prefills the new one.
                    public void handleModPwdResponse(Response t) {
                        UserInfo.setPWD(newPwd);
                        showToastResource(R.string.modify_password);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError re) {
                        // Only a toast is shown; the stored password and the entered fields are
                        // left unchanged.
                        showToast(re.getMessage());
                    }

                });


    }
}
