/*
 * Popup keypad that applies a percentage discount to the whole current bill. The digit, point and
 * back keys edit an input whose system keyboard is turned off. The confirm key parses the text and
 * requires a value from 0 to 100. It then discounts at once if the user holds the discount
 * permission, or otherwise asks for an authorising user through UserAuthDialog. discountBill sends
 * the request with the injected BillPaymentApi: success stores the returned bill and closes, while
 * result code 405095 reports the threshold and asks for authorisation again. An authorisation
 * result re-reads the input and calls discountBill with that user.
 */
package com.dortevel.menu.ui.business.bill;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.di.component.BillComponentBuilder;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountResponse;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.account.UserAuthDialog;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class PayDiscountAllDialog extends PopupActivity {
    /**
     * Request code for UserAuthDialog; the missing-permission path and the threshold response both
     * use it, and onActivityResult handles both the same way.
     */
    private static final int REQUEST_AUTH = 101;
    @Inject BillPaymentApi billService;
    private EditText amountInput;

    public static Intent createIntent() {
        // Uses the application instance as its context, so callers pass none.
        return new Intent(ZimeApp.getInstance(), PayDiscountAllDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        hideSoftInput();
        setContentView(R.layout.bill_discount_all);

        setTitle(R.string.bill_pay_discount_all);

        initInput();

        // Injection follows initInput; billService is first used only after a key press or an
        // activity result.
        BillComponentBuilder.builder()
                .parentInjector(getAppComponent())
                .appProvider(getActivityModule())
                .module(new BindingModule())
                .build().inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AUTH:
                    AuthUserBean authUser = data.getParcelableExtra("auth_user");
                    // Re-reads the discount from the input, which still holds the value the
                    // confirm key checked, and sends it with the authorising user.
                    discountBill(Float.valueOf(amountInput.getText().toString().trim()), authUser);
                    break;
            }
        }
    }

    private void initInput() {
        amountInput = (EditText) findViewById(R.id.et_input);
        disableSoftKeyboard(amountInput);
    }

    /**
     * Handles every keypad button by view id; digits are appended at the end of the text, whatever
     * the cursor position.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.key_one:
                amountInput.append("1");
                break;
            case R.id.key_two:
                amountInput.append("2");
                break;
            case R.id.key_three:
                amountInput.append("3");
                break;
            case R.id.key_four:
                amountInput.append("4");
                break;
            case R.id.key_five:
                amountInput.append("5");
                break;
            case R.id.key_six:
                amountInput.append("6");
                break;
            case R.id.key_seven:
                amountInput.append("7");
                break;
            case R.id.key_eight:
                amountInput.append("8");
                break;
            case R.id.key_nine:
                amountInput.append("9");
                break;
            case R.id.key_point:
                // A first point on an empty field becomes "0.", and a second point is ignored;
                // "12" then point gives "12.", and pressing point again leaves it unchanged.
                String temp = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(temp))
                    amountInput.append("0.");
                else if (!temp.contains(".")) {
                    amountInput.append(".");
                }
                break;
            case R.id.key_zero:
                amountInput.append("0");
                break;
            case R.id.key_back:
                String current = amountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(current)) {
                    // Drops the last character of the trimmed text, so "12.5" becomes "12."; an
                    // empty field stays empty.
                    String shortened = current.substring(0, current.length() - 1);
                    setInputText(amountInput, shortened);
                }
                break;
            case R.id.tv_confirm:
                String discountText = amountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(discountText)) {// 输入的内容不为空
                    try {
                        // A trailing point still parses, e.g. "12." gives 12.0; both range bounds
                        // are inclusive, so 0 and 100 are accepted.
                        float discount = Float.parseFloat(discountText);
                        if (discount >= 0 && discount <= 100) {// 设置折扣范围0-100
                            // 账单折扣权限验证
                            if (UserInfo.hasPermission(PermissionBean.DISCOUNT_PERMISSION_ID)) {
                                discountBill(discount, null);
                            } else {
                                // Without the permission, the discount waits for an authorising
                                // user; onActivityResult then sends it with that user.
                                startActivityForResult(
                                        UserAuthDialog.createIntent(getString(R.string.title_verify_discount)),
                                        REQUEST_AUTH);
                            }
                        } else {
                            showToastResource(R.string.toast_please_input_percent_range);
                        }
                    } catch (NumberFormatException e) {
                        showToastResource(R.string.toast_please_input_correct_number);
                    }
                } else {
                    showToastResource(R.string.toast_please_input_correct_number);
                }
                break;
        }
    }

    /**
     * 给EditText设置内容并设置内容后将光标移动到编辑框最后
     */
    public void setInputText(EditText input, String content) {
        input.setText(content);
        CharSequence charSequence = input.getText();
        input.setSelection(charSequence.length());
    }

    /**
     * EditText禁止显示系统自带的输入法面板
     */
    public void disableSoftKeyboard(EditText input) {
        // API level 10 and below use TYPE_NULL. Newer levels keep the input type and instead turn
        // off showing the keyboard on focus by reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            input.setInputType(InputType.TYPE_NULL);
        } else {
            // Each method name is tried in its own try block, so if one is missing it is logged
            // and the other is still tried.
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(input, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(input, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the discount with an optional authorising user, which is null when the current user
     * holds the permission.
     */
    private void discountBill(final float discount, AuthUserBean authUser) {
        showMessageResource(R.string.pay_discounting);
        // The bill id comes from BillInfoHolder, so a bill must be held before discounting.
        long billId = BillInfoHolder.getBillInfo().id;
        // 进行折扣售卖
        billService.discountBill(billId, discount, authUser).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideMessageWithText(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                onDiscountResponse((BillDiscountResponse) o);
            }

            public void onDiscountResponse(BillDiscountResponse response) {
                if (response.isSuccess()) {
                    dismissMessage();
                    // Stores the discounted bill before closing, so it is already in
                    // BillInfoHolder once the dialog finishes.
                    BillInfoHolder.setBillInfo(response.billing_info);
                    finish();
                } else if (response.resultCode == 405095) {// 折扣异常
                    dismissMessage();
                    // Adds "%" after the formatted server threshold inside the toast text. It then
                    // asks for authorisation, whose result resubmits the current input with that
                    // user.
                    ToastUtils.showShortToast(
                            getString(R.string.toast_discount_limit_over,
                                    MoneyFormatter.format(response.discount_threshold)
                                    ) + "%");
                    startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_discount)),
                            REQUEST_AUTH);
                } else {
                    hideMessageWithText(response.getMessage());
                }
            }
        });
    }
}
