/*
 * Shows a centred popup that pays part or all of the current bill's unpaid amount from a member
 * card's stored balance. The member and the amount already spent from the card earlier in this
 * bill arrive as intent extras built by createIntent, and the balance shown is the member balance
 * minus that amount. Confirming checks the typed amount against the unpaid total and then the
 * remaining balance. It then either reports the payment through the static PayListener and closes,
 * or offers the recharge screen, whose result updates the balance in place. The listener is a
 * static field shared by every instance, so a payment is only reported if it was set before
 * confirming.
 */
package com.dortevel.menu.ui.business.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.member.recharge.MemberRechargeActivity;
import com.dortevel.menu.ui.report.ReportUtil;

import junit.framework.Assert;

/**
 * 会员卡支付对话框
 */
public class MemberCardPayDialog extends PopupActivity {
    private static final String EXTRA_MEMBER_KEY = "extra_member";
    private static final String EXTRA_MEMBER_USED_MONEY_KEY = "extra_member_used_money";
    /**
     * Request code for the recharge screen; onActivityResult only reacts to results that carry
     * this code.
     */
    private static final int REQUEST_RECHARGE = 0x65;

    private TextView currentBalanceView;
    private MemberBean member;
    private EditText payInput;
    /**
     * Read once from the cached bill in initViews and used as the upper limit for the typed
     * amount.
     */
    private float unpaid;
    /**
     * Full card balance; the spendable part is always computed as balance minus usedMoney.
     */
    private float balance;
    private float usedMoney = 0;    //会员在本次付款之前已使用的金额

    /**
     * Static, so it outlives any one dialog and keeps its reference until clearPayListener or
     * another setPayListener call replaces it.
     */
    private static PayListener payListener;

    public static Intent createIntent(Context context, MemberBean member, @Nullable Float usedMoney) {
        Intent intent = new Intent(context, MemberCardPayDialog.class);
        intent.putExtra(EXTRA_MEMBER_KEY, member);
        // A null amount leaves the extra out, so initViews keeps usedMoney at its default of 0.
        if (null != usedMoney) {
            intent.putExtra(EXTRA_MEMBER_USED_MONEY_KEY, usedMoney);
        }
        return intent;
    }

    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public static void clearPayListener() {
        payListener = null;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        hideTitleBar();
        setContentView(R.layout.bill_pay_member_card_of_recharge);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is tested first, and the member id must match so that a recharge done for
        // another card never changes this one.
        if (Activity.RESULT_OK == resultCode && REQUEST_RECHARGE == requestCode &&
                TextUtils.equals(data.getStringExtra("extra_member_id"), member.id)) {
            // 更新会员余额
            float newBalance = data.getFloatExtra("extra_member_balance", -1);
            // A missing balance extra gives the -1 default and fails this assertion, as does a
            // balance of exactly zero.
            Assert.assertTrue(newBalance > 0);
            member.balance = newBalance;
            balance = newBalance;
            // The label shows the spendable amount, e.g. a new balance of 200 with usedMoney 50
            // shows 150.00.
            currentBalanceView.setText(buildLabel(R.string.current_balance_colon, ReportUtil.formatDecimal(balance - usedMoney, 2)));
        }
    }

    private void initViews() {
        DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(this::onCloseClicked);

        // Taken from the bill cache at creation only; it is not refreshed if the bill changes
        // while the dialog is open.
        unpaid = BillInfoHolder.getBillInfo().unpaid;

        TextView unpaidView = ((TextView) findViewById(R.id.tv_unpaid));
        TextView memberInfoView = (TextView) findViewById(R.id.tv_member_info);
        TextView memberTypeView = (TextView) findViewById(R.id.tv_member_type);
        TextView memberDiscountView = (TextView) findViewById(R.id.tv_member_discount);
        currentBalanceView = (TextView) findViewById(R.id.tv_current_balance);

        // The member extra must be present, since the code below reads its fields without a null
        // check.
        member = (MemberBean) getIntent().getSerializableExtra(EXTRA_MEMBER_KEY);

        if (getIntent().hasExtra(EXTRA_MEMBER_USED_MONEY_KEY)) {
            usedMoney = getIntent().getFloatExtra(EXTRA_MEMBER_USED_MONEY_KEY, 0);
        }

        unpaidView.setText(ReportUtil.formatDecimal(unpaid, 2));
        payInput = (EditText) findViewById(R.id.et_pay);
        // Prefills the full unpaid amount to two decimals, so confirming straight away pays the
        // whole remainder.
        payInput.setText(ReportUtil.formatDecimal(unpaid, 2));

        // Puts the cursor after the prefilled text so typing continues from the end.
        payInput.setSelection(payInput.length());

        String memberInfo = member.phone + String.format(getText(R.string.parentheses_parameter_one).toString(), member.name);
        String memberType = member.type_name + String.format(getText(R.string.parentheses_parameter_one).toString(), MemberCategoryBean.CardType.getCardTypeName(member.type));
        balance = member.balance;

        memberInfoView.setText(buildLabel(R.string.member_info_colon, memberInfo));
        memberTypeView.setText(buildLabel(R.string.member_type_colon, memberType));

        // Plan-based members show their discount plan's name, all others show the numeric rate
        // followed by the percent string.
        if (member.way == MemberCategoryBean.DISCOUNT_PLAN) {
            memberDiscountView.setText(buildLabel(R.string.member_discount_colon, member.discount_plan.name));
        } else {
            String rate = member.rate + getText(R.string.percent).toString();
            memberDiscountView.setText(buildLabel(R.string.member_discount_colon, rate));
        }
        currentBalanceView.setText(buildLabel(R.string.current_balance_colon, ReportUtil.formatDecimal(balance - usedMoney, 2)));

        // Clicks pass through checkPermission first; a denied click shows a toast and never
        // reaches onRechargeClicked.
        ViewClicks.clicks(((Button) findViewById(R.id.btn_to_recharge)))
                .filter(MemberCardPayDialog::checkPermission)
                .subscribe(this::onRechargeClicked);
        ViewClicks.clicks(((Button) findViewById(R.id.btn_confirm)))
                .subscribe(this::onConfirmClicked);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Returns a Boolean so it can act as the click stream filter; the toast is shown only on the
     * false path.
     */
    private static Boolean checkPermission(Void nothing) {
        // 检测会员充值的功能权限
        if (UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
            return true;
        }
        ToastUtils.showShortToast(R.string.toast_permission_denied);
        return false;
    }

    private void onRechargeClicked(Void nothing) {
        startActivityForResult(MemberRechargeActivity.newIntent(getContext(), member.phone), REQUEST_RECHARGE);
    }

    private void onConfirmClicked(Void nothing) {
        submitPayment();
    }

    /**
     * 提交会员卡付款
     */
    private void submitPayment() {
        String input = payInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            showToastResource(R.string.toast_input_proceeds_amount);
        } else {
            // A null result means the text could not be read as a number and gets the same prompt
            // as empty input.
            Float current = NumberUtils.parseFloat(input);
            if (current == null) {
                showToastResource(R.string.toast_input_proceeds_amount);
                return;
            }
            // The unpaid limit is checked before the balance. With unpaid 80, balance 100 and
            // usedMoney 30: 90 is rejected, 75 exceeds the 70 available and opens the recharge
            // prompt, and 60 completes the payment.
            if (current > unpaid) {
                showToastResource(R.string.toast_cannot_bigger_than_proceeds_amount);
            } else if (current > balance - usedMoney) {
                TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(this);
                dialog.create();
                dialog.setTitleRes(R.string.title_reminder);
                dialog.setContent(getString(R.string.toast_is_to_recharge_member_card));
                dialog.showCancelButton(v -> dismissDialog(dialog, v));
                // This path skips the click filter, so onRechargeConfirmed repeats the permission
                // check itself.
                dialog.showConfirmButton(v -> onRechargeConfirmed(dialog, v));
                dialog.show();
            } else {
                completePayment(member, current);
            }
        }
    }

    static void dismissDialog(TwoButtonAlertDialog dialog, Void nothing) {
        dialog.dismiss();
    }

    /**
     * The prompt is dismissed only when the recharge screen is started; on denial it stays open
     * behind the toast.
     */
    final void onRechargeConfirmed(TwoButtonAlertDialog dialog, Void nothing) {
        if (UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
            startActivityForResult(MemberRechargeActivity.newIntent(getContext(), member.phone), REQUEST_RECHARGE);
            dialog.dismiss();
        } else {
            ToastUtils.showShortToast(R.string.toast_permission_denied);
        }
    }

    /**
     * Does not change member.balance; recording the deduction is left to the listener, and the
     * dialog closes whether or not one is set.
     */
    private void completePayment(MemberBean member, float money) {
        if (null != payListener) {
            payListener.onPaid(member, money);
        }
        finish();
    }

    /**
     * 构建标签/值形式的UI内容
     */
    private String buildLabel(int resId, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Label and value are joined by four carriage-return characters, and an empty or null
        // value becomes an empty string.
        return getString(resId) + "\r\r\r\r" + content;
    }

    public interface PayListener {
        void onPaid(MemberBean member, float money);
    }

}
