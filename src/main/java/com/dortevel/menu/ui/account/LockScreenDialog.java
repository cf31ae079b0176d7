/*
 * Keeps the app behind a modal screen until a staff member proves who they are. They can do this
 * with a phone number and password typed into the form, or with a card read through the base
 * class's card callback. onCreate sets both the persisted lock flag in SystemInfo and the
 * in-memory locked state on ZimeApp. A successful verification clears both, stores the returned
 * token, user fields and permission ids in UserInfo, and rebuilds permissionFlags. If the current
 * module is not HOME and the new user lacks its permission, the home screen is started with its
 * task cleared; otherwise the screen just closes.
 */
package com.dortevel.menu.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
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
import com.dortevel.menu.ui.home.HomeActivity;

import java.util.ArrayList;

/**
 * 锁屏界面
 *
 * 通过手机号密码或刷卡验证身份后解锁
 */
public class LockScreenDialog extends ZimeNFCActivity {

    /**
     * Set just before a request is sent and cleared in every response and failure handler. The
     * button path and the card path both return early while it is true, so repeated taps or card
     * swipes during a request are ignored.
     */
    private boolean verifying = false;

    private EditPhoneLayout phoneInputLayout;
    private EditText passwordInput;

    /**
     * Permission ids of the last verified user, each mapped to true. SparseBooleanArray.get
     * returns false for an absent key, so an id that is not listed counts as not granted. It is
     * cleared on every successful verification so a previous user's permissions never carry over.
     */
    private SparseBooleanArray permissionFlags = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_dialog);
        //点击范围之外不关闭弹窗
        setFinishOnTouchOutside(false);

        //初始化控件
        initViews();
        //设置锁屏标识
        SystemInfo.setLockScreenFlag(true);
        // The two lock states are released at different times: SystemInfo's flag as soon as any
        // response arrives, ZimeApp's locked state only after a successful non-first-login
        // verification.
        ZimeApp.getInstance().setLocked(true);
    }

    /**
     * Together with setFinishOnTouchOutside(false), this leaves the finish() calls in the success
     * handlers as the only way this screen closes itself.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    private void initViews() {
        phoneInputLayout = (EditPhoneLayout) findViewById(R.id.el_phone_input);
        passwordInput = (EditText) findViewById(R.id.et_password);
        // Each click from ViewClicks is delivered as a Void item, which is why onUnlockClick takes
        // an unused Void parameter.
        ViewClicks.clicks((Button) findViewById(R.id.unlock)).subscribe(this::onUnlockClick);

        // Prefills the form with the country code and phone stored for the last user, so the same
        // person usually only has to type the password.
        phoneInputLayout.setPhone(this,UserInfo.getCountryCode(),UserInfo.getPhone());

        //从数据库查询所有员工信息
        ArrayList<StaffBean> staffBeen=StaffDBUtils.queryAllStaff(dbHelper);
        phoneInputLayout.setStaffList(staffBeen);
    }

    void onUnlockClick(Void aVoid) {
        verifyByPhone();
    }

    /**
     * Empty phone or password only shows a toast and sends nothing. The checks run before
     * verifying is set, so rejected input never leaves verifying stuck at true.
     */
    private void verifyByPhone() {
        if (verifying) {
            return;
        }
        ViewClicks.hideKeyboard(this, getCurrentFocus());
        final int countryCode = phoneInputLayout.getCountryCode();
        final String phoneNumber = phoneInputLayout.getPhoneNumber().toString();
        final String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShortToast(getResources().getString(R.string.staff_phone_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(getResources().getString(R.string.toast_password_cant_empty));
            return;
        }
        verifying = true;
        showMessage(getResources().getString(R.string.verifying_account));
        // The phone request carries the current shop id from ShopInfo together with the typed
        // credentials; NetworkSubscriber routes the outcome to onResponse or onFailure.
        ZimeServer.getAccount().verifyAccountPhone(new VerifyAccountPhoneRequest(ShopInfo.getShopID(), countryCode, phoneNumber, pwd))
                .compose(RxTransformers.<VerifyAccountPhoneResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<VerifyAccountPhoneResponse>() {
                    @Override
                    public void onResponse(VerifyAccountPhoneResponse t) {
                        handleVerifyPhoneResponse(t);
                    }

                    // SystemInfo's lock flag is cleared before the isFirst check. A first-login
                    // reply therefore clears it too, even though the screen stays open and ZimeApp
                    // stays locked.
                    public void handleVerifyPhoneResponse(VerifyAccountPhoneResponse response) {
                        // 取消锁屏标识
                        SystemInfo.setLockScreenFlag(false);
                        //是否首次登录
                        if (response.isFirst == 1) {
                            // Accounts on their first login (isFirst == 1) are refused: the
                            // progress message is replaced with a hint, nothing is stored, and the
                            // user can try again.
                            hideMessageWithText(getResources().getString(R.string.staff_phone_not_proving_first_login));
                        } else {
                            // These UserInfo values become the current session; LoginDialog later
                            // prefills its form from the stored phone and password.
                            UserInfo.setAccessToken(response.accessToken);
                            //保存userID
                            UserInfo.setUserID(response.userId);
                            UserInfo.setPhone(countryCode, phoneNumber);
                            UserInfo.setPWD(pwd);
                            UserInfo.setUserName(response.name);

                            //保存权限
                            if (response.permissions != null) {
                                // perms runs parallel to the response list. For example,
                                // permissions with ids 3 and 7 give perms {3, 7} and flags 3→true,
                                // 7→true. A null list stores an empty array, so the user has no
                                // permissions.
                                int[] perms = new int[response.permissions.size()];
                                permissionFlags.clear();
                                for (int index = 0; index < response.permissions.size(); index++) {
                                    perms[index] = response.permissions.get(index).id;
                                    permissionFlags.put(perms[index], true);
                                    LogUtils.logDebug("permission:" + perms[index]);
                                }
                                UserInfo.setPermission(perms);
                            } else {
                                permissionFlags.clear();
                                UserInfo.setPermission(new int[0]);
                            }

                            dismissMessage();
                            // 取消锁屏状态
                            ZimeApp.getInstance().setLocked(false);
                            //判断权限是否是当前模块可用
                            if (ZimeApp.currentModule != ZimeApp.Module.HOME) {
                                // Only checked outside HOME. If the module's permissionValue is 7
                                // and the user holds {3, 7}, the screen just closes. With {3}
                                // only, HomeActivity is started with NEW_TASK | CLEAR_TASK, which
                                // drops the existing activity stack, including the module that was
                                // locked.
                                if (!permissionFlags.get(ZimeApp.currentModule.permissionValue)) {
                                    Intent homeIntent = new Intent(LockScreenDialog.this, HomeActivity.class);
                                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(homeIntent);
                                } else {
                                    setResult(RESULT_OK);
                                }
                            }
                            finish();
                            setResult(RESULT_OK);
                        }
                        // Reset on both the first-login and success paths, so the guard is
                        // released whatever the reply was.
                        verifying = false;
                    }

                    @Override
                    public void onFailure(ResponseError re) {
                        // The server's error text is appended to the failure message; both lock
                        // states stay set and verifying is released for another attempt.
                        hideMessageWithText(getResources().getString(R.string.staff_phone_proving_fail) + re.getMessage());
                        verifying = false;
                    }

                });
    }

    /**
     * Empty card ids and reads during a pending request are dropped. Unlike the phone path, the
     * request carries only the card id, with no shop id.
     */
    @Override
    public void onCardRead(String cardID) {
        if (TextUtils.isEmpty(cardID) || verifying) {
            return;
        }
        showMessage(getResources().getString(R.string.verifying_account));
        verifying = true;
        ZimeServer.getAccount().verifyAccountCard(new VerifyAccountCardRequest(cardID))
                .compose(RxTransformers.<VerifyAccountCardResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<VerifyAccountCardResponse>() {
                    @Override
                    public void onResponse(VerifyAccountCardResponse t) {
                        handleVerifyCardResponse(t);
                    }

                    // The card reply supplies the phone and country code itself, and
                    // UserInfo.setPWD is not called, so the stored password keeps its previous
                    // value.
                    public void handleVerifyCardResponse(VerifyAccountCardResponse response) {
                        // 取消锁屏标识
                        SystemInfo.setLockScreenFlag(false);
                        if (response.is_first == 1) {
                            hideMessageWithText(getResources().getString(R.string.staff_phone_not_proving_first_login));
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
                                    LogUtils.logDebug("permission:" + perms[index]);
                                }
                                UserInfo.setPermission(perms);
                            } else {
                                permissionFlags.clear();
                                UserInfo.setPermission(new int[0]);
                            }

                            dismissMessage();
                            //取消锁屏状态
                            ZimeApp.getInstance().setLocked(false);
                            //判断权限是否是当前模块可用
                            if (ZimeApp.currentModule != ZimeApp.Module.HOME) {
                                //判断权限是否是当前模块可用
                                if (!permissionFlags.get(ZimeApp.currentModule.permissionValue)) {
                                    Intent homeIntent = new Intent(LockScreenDialog.this, HomeActivity.class);
                                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(homeIntent);
                                } else {
                                    setResult(RESULT_OK);
                                }
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                        verifying = false;
                    }

                    @Override
                    public void onFailure(ResponseError re) {
                        // Cleared before the message is shown; the lock states are left as they
                        // were, so the user can retry with a card or by phone.
                        verifying = false;
                        hideMessageWithText(getResources().getString(R.string.staff_phone_proving_fail) + re.getMessage());
                    }
                });
    }

}
