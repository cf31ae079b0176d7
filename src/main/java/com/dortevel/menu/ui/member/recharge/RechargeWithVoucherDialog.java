/*
 * Takes a voucher or reference number on an on-screen keypad for a pay way that is neither cash
 * nor scan-code, and submits the recharge. newIntent packs the amounts, member and pay way as
 * extras, and initData unpacks them, puts the pay way's name in the title and shows the actual
 * sum. Keypad clicks append digits or delete the last one, and confirm sends createMemberRecharge
 * with the voucher, or null if it is empty. On completion it returns RESULT_OK and finishes, which
 * the calling recharge screen treats as a finished recharge.
 */
package com.dortevel.menu.ui.member.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeResponse;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.PopupActivity;

import java.lang.reflect.Method;

/**
 * 银行卡充值
 *
 */
public class RechargeWithVoucherDialog extends PopupActivity {
    /**
     * Filled only through the keypad buttons, because disableSoftInput keeps the system keyboard
     * away.
     */
    private EditText payNumberEdit;
    private TextView realMoneyView;
    private TextView payMoneyView;

    /**
     * The credited amount and the actual sum received, read from extras; each defaults to 0 if
     * absent.
     */
    private float recharge;
    private float real;

    private MemberBean member;
    private PayWayBean payWay;

    private MemberApi memberService;

    public static Intent newIntent(Context context, float recharge, float real, MemberBean member, PayWayBean
            payWay) {
        Intent intent = new Intent(context, RechargeWithVoucherDialog.class);
        intent.putExtra("recharge", recharge);
        intent.putExtra("real", real);
        // Member and pay way are read back with getSerializableExtra and cast, so both travel as
        // Serializable objects.
        intent.putExtra("member", member);
        intent.putExtra("pay_way", payWay);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.bank_card_recharge_dialog);
        initViews();
        initData();
    }

    private void initViews() {
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        realMoneyView = (TextView) findViewById(R.id.tv_real_money);
        payNumberEdit = (EditText) findViewById(R.id.et_pay_number);
        disableSoftInput(payNumberEdit);
    }

    private void initData() {
        memberService = ApiServiceBuilder.builder().appComponent(getAppComponent())
                .activityModule(getActivityModule()).build().memberApi();
        Intent intent = getIntent();
        recharge = intent.getFloatExtra("recharge", 0f);
        real = intent.getFloatExtra("real", 0f);
        member = (MemberBean) intent.getSerializableExtra("member");
        payWay = (PayWayBean) intent.getSerializableExtra("pay_way");
        // The pay way extra must be present, since its name fills the title format.
        setTitleText(getString(R.string.title_member_recharge_with_voucher, payWay.name));

        // Both views show the actual sum.
        payMoneyView.setText(MoneyFormatter.format(real));
        realMoneyView.setText(MoneyFormatter.format(real));
    }

    /**
     * Digits are always appended at the end of the text; back trims the text, drops its last
     * character and sets it again with the cursor at the end.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_one:
                payNumberEdit.append("1");
                break;
            case R.id.key_two:
                payNumberEdit.append("2");
                break;
            case R.id.key_three:
                payNumberEdit.append("3");
                break;
            case R.id.key_four:
                payNumberEdit.append("4");
                break;
            case R.id.key_five:
                payNumberEdit.append("5");
                break;
            case R.id.key_six:
                payNumberEdit.append("6");
                break;
            case R.id.key_seven:
                payNumberEdit.append("7");
                break;
            case R.id.key_eight:
                payNumberEdit.append("8");
                break;
            case R.id.key_nine:
                payNumberEdit.append("9");
                break;
            case R.id.key_zero:
                payNumberEdit.append("0");
                break;
            case R.id.key_back:
                String inputString = payNumberEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(inputString)) {
                    inputString = inputString.substring(0, inputString.length() - 1);
                    setInputTextAndMoveCursor(payNumberEdit, inputString);
                }
                break;
            case R.id.tv_confirm:
                confirmRecharge();
                break;
        }
    }

    private void confirmRecharge() {
        String payNumber = getInputText(payNumberEdit);
        recharge(payNumber);
    }

    private void recharge(String voucher) {
        showMessageResource(R.string.toast_member_recharging);
        // Sends the pay way id, the actual sum, the credited amount and the voucher, which is null
        // when nothing was typed.
        memberService.createMemberRecharge(member.id, payWay.id, real, recharge, voucher, null).subscribe(new
                ResponseSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        handleResponse((CreateMemberRechargeResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        // RESULT_OK is set only here; an error keeps the dialog open so the
                        // operator can retry.
                        super.onCompleted();
                        showMessageStickyResource(R.string.toast_member_recharge_successfully);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        hideMessageWithText(exception.getMessage());
                    }

                    public void handleResponse(CreateMemberRechargeResponse response) {
                        super.onNext(response);
                    }
                });
    }

    /**
     * 获取输入框的文本内容，如果内容为空，返回null
     *
     * @param editText 需要处理文本内容的输入框
     */
    private String getInputText(EditText editText) {
        // Whitespace-only input also trims to empty and becomes null.
        String input = editText.getText().toString().trim();
        return TextUtils.isEmpty(input) ? null : input;
    }

    /**
     * 设置输入并移动光标至末尾
     *
     * @param editText 需要处理的输入框
     * @param text     输入文本
     */
    public void setInputTextAndMoveCursor(EditText editText,
                                          String text) {
        editText.setText(text);
        // Moves the cursor to the end after the reset text, instead of leaving it at the start.
        editText.setSelection(editText.getText().toString().length());
    }

    public void disableSoftInput(EditText editText) {
        // On API 10 and lower the field gets no input type; on newer versions each of two method
        // names is tried by reflection, and a failure is only printed, so whichever method exists
        // takes effect.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(editText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
