/*
 * Lets a user set a password on first login. The caller passes the phone code and number as intent
 * extras, and the user enters a new password and an auth code. Confirm validates the input and
 * calls setPwdAtFirstLogin. If the reply's phone number matches, the dialog either opens
 * SelectShopDialog when there are several shops or saves the single shop as the session, then
 * finishes with RESULT_OK.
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
import com.dortevel.menu.bean.account.ShopBean;
import com.dortevel.menu.bean.account.UserBean;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.account.FirstSetPwdRequest;
import com.dortevel.menu.model.cloud.account.LoginResponse;
import com.dortevel.menu.model.cloud.account.ShopItemBean;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.widget.AuthCodeButton;
import com.dortevel.menu.ui.PopupActivity;

public class FirstLoginDialog extends PopupActivity {
    private TextView accountText;
    private EditText passwordEdit;
    private EditText authCodeEdit;
    private int phoneCode;

    /**
     * The extra keys "phoneCode" and "phoneNum" must match the ones initViews reads.
     */
    public static Intent createIntent(Context context, int phoneCode, String phoneNumber){
        Intent intent = new Intent(context,FirstLoginDialog.class);
        intent.putExtra("phoneCode",phoneCode);
        intent.putExtra("phoneNum",phoneNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.dlg_first_login);
        setTitle(R.string.title_account_first_login);
        initViews(getWindow().getDecorView());
    }

    private void initViews(View v) {
        accountText = (TextView) v.findViewById(R.id.tv_account);
        // Falls back to 86 when the caller gave no phone code.
        phoneCode = getIntent().getIntExtra("phoneCode", 86);
        String phoneNumber = getIntent().getStringExtra("phoneNum");
        accountText.setText(phoneNumber);
        passwordEdit = (EditText) v.findViewById(R.id.et_password);
        authCodeEdit = (EditText) v.findViewById(R.id.et_auth);
        AuthCodeButton authCodeButton = (AuthCodeButton) v.findViewById(R.id.auth_btn);
        // The auth code request uses the phone code as its auth type, and uses the number that is
        // shown on screen.
        authCodeButton.setOnClickListener(new AuthCodeButton.AuthCodeParamsProvider() {
            @Override
            public int getAuthType() {
                return phoneCode;
            }

            @Override
            public String getPhoneNumber() {
                return accountText.getText().toString();
            }
        });

        ViewClicks.clicks(v.findViewById(R.id.btn_confirm)).subscribe(FirstLoginDialogConfirmAction.create(this));
    }

    void onConfirmClick(Void avoid){
        submitPassword();
    }

    private void submitPassword(){
        // The number is read back from the text view, which holds the value from the intent extra.
        final String phone = accountText.getText().toString();
        // Checks run in this order: phone format, password, then a non-empty auth code; the first
        // failure shows a toast and sends nothing.
        if(!FileUtils.isMobileNumber(phone)){
            showToastResource(R.string.toast_mobile_format_error);
            return;
        }
        final String password = passwordEdit.getText().toString();
        if(!FileUtils.isValidPassword(password)){
            showToastResource(R.string.toast_password_format_error);
            return;
        }
        String code = authCodeEdit.getText().toString();
        if(TextUtils.isEmpty(code)){
            showToastResource(R.string.toast_auth_code_cant_empty);
            return;
        }
        showMessageResource(R.string.net_in_commit);

        ZimeServer.getAccount().setPwdAtFirstLogin(new FirstSetPwdRequest(phoneCode, phone,password,code))
                .compose(SchedulerTransformers.<LoginResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        handleLoginResponse(response);
                    }

                    public void handleLoginResponse(LoginResponse response){
                        dismissMessage();
                        String phoneNumber = response.account_phone;
                        // A reply for a different phone number is rejected with a toast, and the
                        // dialog stays open without saving anything.
                        if(phone.equals(phoneNumber)){
                            showToastResource(R.string.toast_set_password_successfully);
                            // The user name is taken from the first shop entry, so the reply's
                            // list must not be empty.
                            UserBean userBean = new UserBean(phoneCode, phoneNumber, response.list.get(0).user_name, password, response.user_id);
                            if(response.list.size() > 1){
                                // With several shops the session is not saved here; the list and
                                // user go to SelectShopDialog, and this dialog still finishes with
                                // RESULT_OK.
                                startActivity(SelectShopDialog.createIntent(response.list, userBean));
                            }else {
                                ShopItemBean shop = response.list.get(0);
                                int[] permissions = new int[shop.permissions.size()];
                                for(int i=0; i<shop.permissions.size(); i++){
                                    permissions[i] = shop.permissions.get(i).id;
                                }
                                // The token and pad number come from the top level of the
                                // response, while the shop id, name and permissions come from the
                                // single list entry.
                                ShopBean shopBean = new ShopBean(shop.shop_id, shop.shop_name, response.accessToken, permissions, response.pad_number);
                                SessionModel.getInstance().saveLoginInfo(shopBean, userBean);
                            }
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            showToastResource(R.string.toast_return_phone_number_error);
                        }
                    }

                    @Override
                    public void onFailure(ResponseError e) {
                        dismissMessage();
                        showToast(e.getMessage());
                    }
                });
    }

    // Entry point used by the action created in initViews
    static void dispatchConfirmClick(FirstLoginDialog dialog, Void avoid) {
        // Forwarded to onConfirmClick, which starts submitPassword.
        dialog.onConfirmClick(avoid);
    }
}
