/*
 * Asks for staff identity before a guarded action and checks one required permission chosen by the
 * caller. Identity is given by phone and password, or by a card. createIntent packs a title and a
 * permission id; -1, also the default when the extra is missing, lets any verified user pass. On
 * success the user's data is written to UserInfo and permissionFlags is rebuilt. If the permission
 * is held, the dialog clears SystemInfo's lock flag, returns RESULT_OK and finishes; otherwise it
 * shows a toast and stays open. ZimeApp's locked state is never touched here.
 */
package com.dortevel.menu.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.cloud.account.VerifyAccountCardRequest;
import com.dortevel.menu.model.cloud.account.VerifyAccountCardResponse;
import com.dortevel.menu.model.cloud.account.VerifyAccountPhoneRequest;
import com.dortevel.menu.model.cloud.account.VerifyAccountPhoneResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.ZimeNFCActivity;

import java.util.ArrayList;

/**
 * 身份验证弹窗
 * <p/>
 * 通过手机号密码或刷卡验证身份，并校验所需权限
 */
public class MenuVerifyDialog extends ZimeNFCActivity {
    private EditPhoneLayout phoneInputLayout;

    private EditText passwordInput;

    /**
     * Permission ids of the last verified user mapped to true; an absent id reads as false in the
     * requiredPermission check.
     */
    private SparseBooleanArray permissionFlags = new SparseBooleanArray();

    /**
     * Guards both the button path and the card path; it is set before a request and reset in every
     * handler.
     */
    private boolean verifying = false;

    /**
     * The permission id the verified user must hold; -1 means any successfully verified user
     * passes.
     */
    private int requiredPermission;

    /**
     * The "title" and "permission" extras are read back in initViews; pass -1 as permission to
     * skip the check.
     */
    public static Intent createIntent(Context context, String title, int permission) {
        Intent intent = new Intent(context, MenuVerifyDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("permission", permission);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_menu_exist_verify_layout);
        //点击范围之外不关闭弹窗
        setFinishOnTouchOutside(false);
        // The flag stays set until verification succeeds with enough permission; first-login
        // replies, insufficient permission and failures all leave it set.
        SystemInfo.setLockScreenFlag(true);/**设置为锁屏状态*/
        initViews();
    }

    /**
     * Because back presses do nothing and outside touches are ignored, the caller receives
     * RESULT_OK only through a successful check.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    private void initViews() {
        // A missing extra gives -1, which behaves the same as no restriction.
        requiredPermission = getIntent().getIntExtra("permission", -1);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        phoneInputLayout = (EditPhoneLayout) findViewById(R.id.el_phone_input);
        passwordInput = (EditText) findViewById(R.id.et_password);

        phoneInputLayout.setPhone(this, UserInfo.getCountryCode(), UserInfo.getPhone());

        //从数据库查询所有员工信息
        ArrayList<StaffBean> staffBeen = StaffDBUtils.queryAllStaff(dbHelper);
        phoneInputLayout.setStaffList(staffBeen);
        ViewClicks.clicks((Button) findViewById(R.id.btn_verify)).subscribe(this::onVerifyClick);
    }

    void onVerifyClick(Void aVoid) {
        verifyByPhone();
    }

    /**
     * The inputs are checked before verifying is set, so an empty field only shows a toast and
     * never leaves the guard held.
     */
    private void verifyByPhone() {
        if (verifying) {
            return;
        }
        // 关闭软键盘
        ViewClicks.hideKeyboard(this, getCurrentFocus());
        final int countryCode = phoneInputLayout.getCountryCode();
        final String phoneNumber = phoneInputLayout.getPhoneNumber().toString();
        final String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastResource(R.string.account_cant_empty);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToastResource(R.string.toast_password_cant_empty);
            return;
        }

        verifying = true;
        showMessage(getString(R.string.verifying_account));
        // Sends the current shop id from ShopInfo with the typed credentials.
        ZimeServer.getAccount().verifyAccountPhone(new VerifyAccountPhoneRequest(ShopInfo.getShopID(), countryCode, phoneNumber, pwd))
                .compose(RxTransformers.<VerifyAccountPhoneResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<VerifyAccountPhoneResponse>() {
                    @Override
                    public void onResponse(VerifyAccountPhoneResponse t) {
                        handleVerifyPhoneResponse(t);
                    }

                    public void handleVerifyPhoneResponse(VerifyAccountPhoneResponse response) {

                        //是否首次登录
                        if (response.isFirst == 1) {
                            // First-login accounts are refused with a hint. Nothing is stored, and
                            // SystemInfo's lock flag stays set, unlike in LockScreenDialog.
                            hideMessageWithText(getString(R.string.first_login_recommend));
                        } else {
                            // UserInfo is overwritten before the permission check, so a user who
                            // then fails the check still becomes the stored current user.
                            UserInfo.setAccessToken(response.accessToken);
                            //保存userID
                            UserInfo.setUserID(response.userId);
                            UserInfo.setPhone(countryCode, phoneNumber);
                            UserInfo.setPWD(pwd);
                            UserInfo.setUserName(response.name);

                            //保存权限
                            if (response.permissions != null) {
                                int[] perms = new int[response.permissions.size()];
                                permissionFlags.clear();
                                for (int index = 0; index < response.permissions.size(); index++) {
                                    perms[index] = response.permissions.get(index).id;
                                    permissionFlags.put(perms[index], true);
                                }
                                UserInfo.setPermission(perms);
                            } else {
                                permissionFlags.clear();
                                UserInfo.setPermission(new int[0]);
                            }

                            dismissMessage();
                            // For example, with a required permission of 12, a user holding {3,
                            // 12} passes and the dialog closes. A user holding only {3} gets a
                            // toast and the dialog stays open. verifying is reset afterwards so
                            // another staff member can try.
                            if (requiredPermission == -1) {//不进行权限限制
                                SystemInfo.setLockScreenFlag(false);/**取消锁屏状态*/
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                if (permissionFlags.get(requiredPermission)) {
                                    SystemInfo.setLockScreenFlag(false);/**取消锁屏状态*/
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // 权限不足
                                    showToastResource(R.string.permission_verify_failed);
                                }
                            }
                        }
                        // Released on every response path, including the insufficient-permission
                        // branch that keeps the dialog open.
                        verifying = false;
                    }

                    @Override
                    public void onFailure(ResponseError re) {
                        // Prefixes the server's error text with the failure string; nothing is
                        // stored and the lock flag is unchanged.
                        hideMessageWithText(getString(R.string.verify_failed) + re.getMessage());
                        verifying = false;
                    }

                });
    }

    @Override
    public void onCardRead(String cardID) {
        // Empty card ids and reads during a pending request are ignored. The card request carries
        // only the card id.
        if (TextUtils.isEmpty(cardID) || verifying) {
            return;
        }
        showMessage(getString(R.string.verifying_account));
        verifying = true;
        ZimeServer.getAccount().verifyAccountCard(new VerifyAccountCardRequest(cardID))
                .compose(RxTransformers.<VerifyAccountCardResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<VerifyAccountCardResponse>() {
                    @Override
                    public void onResponse(VerifyAccountCardResponse t) {
                        handleVerifyCardResponse(t);
                    }

                    // Phone and country code come from the card reply, and no password is stored.
                    // The lock flag is only cleared in the permitted branches below.
                    public void handleVerifyCardResponse(VerifyAccountCardResponse response) {
                        if (response.is_first == 1) {
                            hideMessageWithText(getString(R.string.first_login_recommend));
                        } else {

                            UserInfo.setAccessToken(response.accessToken);
                            //保存userID
                            UserInfo.setUserID(response.user_id);
                            UserInfo.setPhone(response.country_code, response.account_phone);
                            UserInfo.setUserName(response.name);

                            //保存权限
                            if (response.permissions != null) {
                                int[] perms = new int[response.permissions.size()];
                                permissionFlags.clear();
                                for (int index = 0; index < response.permissions.size(); index++) {
                                    perms[index] = response.permissions.get(index).id;
                                    permissionFlags.put(perms[index], true);
                                }
                                UserInfo.setPermission(perms);
                            } else {
                                permissionFlags.clear();
                                UserInfo.setPermission(new int[0]);
                            }

                            dismissMessage();

                            // 判断权限
                            if (requiredPermission == -1) {//不进行权限限制
                                SystemInfo.setLockScreenFlag(false);/**取消锁屏状态*/
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                if (permissionFlags.get(requiredPermission)) {
                                    SystemInfo.setLockScreenFlag(false);/**取消锁屏状态*/
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // 权限不足
                                    showToastResource(R.string.permission_verify_failed);
                                }
                            }
                        }
                        verifying = false;
                    }

                    @Override
                    public void onFailure(ResponseError re) {
                        // Cleared before the message so a new card swipe or button tap is accepted
                        // right away.
                        verifying = false;
                        hideMessageWithText(getString(R.string.verify_failed) + re.getMessage());
                    }
                });
    }

}
