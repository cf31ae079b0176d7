/*
 * Modal screen that collects credentials and returns them to the caller as an AuthUserBean under
 * AUTH_USER_KEY with RESULT_OK. There are two routes. An NFC card read through onCardRead fills
 * only card_code. The phone and password form, submitted by the confirm button or the keyboard's
 * done action, fills country_code, account_phone and password. The card code and password both
 * pass through CardCrypto.encrypt before going into the bean, and closing from the title bar
 * finishes without setting a result.
 */
package com.dortevel.menu.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.ZimeNFCActivity;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 用户认证界面。
 */
public class UserAuthDialog extends ZimeNFCActivity {

    /** 认证用户。 */
    public static final String AUTH_USER_KEY = "auth_user";

    /** 手机号码输入。 */
    private EditPhoneLayout phoneInput;

    /** 密码。 */
    private EditText passwordInput;

    /** 创建一个Intent，用户认证界面。 */
    public static Intent createIntent(String title) {
        // The "title" extra is read back in initViews and shown in the title bar.
        Intent intent = new Intent(ZimeApp.getInstance(), UserAuthDialog.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Touches outside the popup do not dismiss it, so the screen ends only through the close
        // button, a card read or a valid submission.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dlg_user_auth);

        initViews();
    }

    @Override
    public void onCardRead(String cardCode) {
        // A fresh bean is returned holding only the encrypted card code; the phone and password
        // fields stay unset on this route.
        AuthUserBean authUser = new AuthUserBean();
        try {
            authUser.card_code = CardCrypto.encrypt(cardCode);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putExtra(AUTH_USER_KEY, authUser);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });

        // phone_num
        phoneInput = (EditPhoneLayout) findViewById(R.id.el_phone_input);
        // pwd
        passwordInput = (EditText) findViewById(R.id.et_password);
        // Routes keyboard actions to onEditorAction, so pressing done submits just like the
        // confirm button.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return UserAuthDialog.this.onEditorAction(v, actionId, event);
            }
        });

        // The country code starts from the stored user's setting, and the phone field starts
        // empty.
        int defaultCountryCode = UserInfo.getCountryCode();
        phoneInput.setPhone(this, defaultCountryCode, "");

        // All staff records are loaded from the local database through the inherited dbHelper and
        // handed to the phone input.
        ArrayList<StaffBean> staffs = StaffDBUtils.queryAllStaff(dbHelper);
        phoneInput.setStaffList(staffs);

        ViewClicks.clicks(findViewById(R.id.btn_confirm)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onConfirmClicked(aVoid);
            }
        });
    }

    private void onCloseClicked(View v) {
        // No result is set here, so the caller receives the activity's default canceled result.
        finish();
    }

    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean processed = false;

        // Returns true only for the done action; for any other action it returns false, leaving
        // that action to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            processed = true;
        }

        return processed;
    }

    private void onConfirmClicked(Void aVoid) {
        submit();
    }

    /**
     * The phone is checked before the password. The first invalid field shows its toast and
     * returns without setting a result or closing.
     */
    private void submit() {
        int countryCode = phoneInput.getCountryCode();
        String phone = phoneInput.getPhoneNumber().toString();
        if (!FileUtils.isMobile(phone)) {
            showToastResource(R.string.toast_mobile_format_error);
            return;
        }

        final String password = passwordInput.getText().toString();
        if (!FileUtils.isPassword(password)) {
            showToastResource(R.string.toast_password_format_error);
            return;
        }

        AuthUserBean authUser = new AuthUserBean();
        authUser.country_code = countryCode;
        authUser.account_phone = phone;
        try {
            // Only the encrypted form of the password is put into the returned bean.
            authUser.password = CardCrypto.encrypt(password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        Intent data = new Intent();
        data.putExtra(AUTH_USER_KEY, authUser);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
