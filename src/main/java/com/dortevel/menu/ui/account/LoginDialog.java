/*
 * Signs a user in with phone and password, and offers links to shop creation and password reset.
 * The form is prefilled from UserInfo. login checks the phone format and sends a LoginRequest,
 * then takes one of three branches. A first login opens FirstLoginDialog for a result. An account
 * with several shops passes the list to SelectShopDialog. A single shop becomes a ShopBean that
 * SessionModel saves. onActivityResult closes this dialog when the create-shop or first-login
 * child returns RESULT_OK.
 */
package com.dortevel.menu.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.account.ShopBean;
import com.dortevel.menu.bean.account.UserBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.account.LoginRequest;
import com.dortevel.menu.model.cloud.account.LoginResponse;
import com.dortevel.menu.model.cloud.account.ShopItemBean;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 登录页面
 */
public class LoginDialog extends PopupActivity {
    private EditPhoneLayout phoneInputLayout;
    private EditText pwdInput;
    /**
     * Request codes that let onActivityResult tell the two child dialogs apart; results for any
     * other code are ignored.
     */
    private static final int REQUEST_CREATE_SHOP = 201;
    private static final int REQUEST_FIRST_LOGIN = 202;


    public static Intent createIntent(Context context){
        return new Intent(context, LoginDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.dlg_login);
        setTitle(R.string.title_account_login);
        initViews(getWindow().getDecorView());
    }

    private void initViews(View view) {
        phoneInputLayout = (EditPhoneLayout) view.findViewById(R.id.el_phone_input);
        pwdInput = (EditText) view.findViewById(R.id.login_pwd_et);
        int countryCode = UserInfo.getCountryCode();
        String phone = UserInfo.getPhone();
        String pwd = UserInfo.getPWD();
        phoneInputLayout.setPhone(this, countryCode, phone);
        // The stored password, written by the verification dialogs and ModPwdDialog, is filled in
        // so a returning user can log in without typing it.
        pwdInput.setText(pwd);

        pwdInput.setOnEditorActionListener(this::onEditorAction);
        view.findViewById(R.id.login_in_btn).setOnClickListener(this::onLoginClick);
        view.findViewById(R.id.login_create_tv).setOnClickListener(this::onCreateClick);
        view.findViewById(R.id.login_forget_tv).setOnClickListener(this::onForgetClick);
    }

    /**
     * Only IME_ACTION_DONE triggers login. Returning false marks the action as not consumed, so
     * the editor's default handling still runs.
     */
    final boolean onEditorAction(TextView textView, int code, KeyEvent event) {
        if (code == EditorInfo.IME_ACTION_DONE) {
            login();
        }
        return false;
    }


    void onLoginClick(View view) {
        login();
    }

    void onCreateClick(View view) {

        startActivityForResult(CreateShopDialog.createIntent(getContext()), REQUEST_CREATE_SHOP);
    }

    /**
     * Passes whatever phone is currently in the field, without format validation, so the reset
     * screen starts with it.
     */
    void onForgetClick(View view) {
        String phone = phoneInputLayout.getPhoneNumber().toString();
        startActivity(ResetPwdDialog.createIntent(getContext(), phoneInputLayout.getCountryCode(), phone));
    }

    private void login() {
        ViewClicks.hideKeyboard(this, getCurrentFocus());

        final String phone = phoneInputLayout.getPhoneNumber().toString();
        // Only the phone format is checked here; the password is sent as typed, even when empty.
        if (!FileUtils.isMobileNumber(phone)) {
            showToastResource(R.string.toast_mobile_format_error);
            return;
        }
        final int countryCode = phoneInputLayout.getCountryCode();
        final String pwd = pwdInput.getText().toString();
        // There is no in-flight flag here, so each tap or Done action while a request is pending
        // sends another login.
        showMessageResource(R.string.toast_login);
        ZimeServer.getAccount().login(new LoginRequest(countryCode, phone, pwd))
                .compose(RxTransformers.<LoginResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse t) {
                        handleLoginResponse(t);
                    }

                    // The progress message is dismissed first because every branch below either
                    // opens another dialog or finishes.
                    public void handleLoginResponse(LoginResponse t) {
                        dismissMessage();
                        //判断是否是第一次登录
                        if (t.is_first == 1) {
                            // Nothing is saved for a first login; if FirstLoginDialog returns
                            // RESULT_OK, onActivityResult closes this dialog.
                            startActivityForResult(FirstLoginDialog.createIntent(getContext(), countryCode, phone), REQUEST_FIRST_LOGIN);
                        } else {
                            // t.list must hold at least one shop: get(0) throws
                            // IndexOutOfBoundsException on an empty list. The user name is taken
                            // from the first entry even when there are several shops.
                            UserBean userBean = new UserBean(countryCode, phone, t.list.get(0).user_name, pwd, t.user_id);
                            if (t.list.size() > 1) {//当有多个商店时
                                // This dialog finishes right away and does not wait for a result
                                // from the shop selection.
                                startActivity(SelectShopDialog.createIntent(t.list, userBean));
                                finish();
                            } else {//只有一个商店
                                ShopItemBean shopItemBean = t.list.get(0);
                                // Copies the permission ids of the single shop. For example,
                                // entries with id 2 and 5 give perms {2, 5}. permissions must be
                                // non-null here, since it is dereferenced without a check.
                                int[] perms = new int[shopItemBean.permissions.size()];
                                for (int index = 0; index < shopItemBean.permissions.size(); index++) {
                                    perms[index] = shopItemBean.permissions.get(index).id;
                                }
                                // Shop id and name come from the list entry, while the token and
                                // pad_number come from the top level of the response.
                                ShopBean shopBean = new ShopBean(shopItemBean.shop_id, shopItemBean.shop_name, t.accessToken, perms, t.pad_number);
                                // 保存登录信息
                                SessionModel.getInstance().saveLoginInfo(shopBean, userBean);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponseError re) {
                        // Shows the server's message in place of the progress text; the dialog
                        // stays open for another try.
                        hideMessageWithText(re.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled child leaves the login dialog open; only RESULT_OK from one of the two known
        // requests closes it.
        if (requestCode == REQUEST_CREATE_SHOP || requestCode == REQUEST_FIRST_LOGIN) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

}
