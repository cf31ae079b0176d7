/*
 * Overlay that takes a payment amount for a member card. showMember fills the unpaid amount, the
 * prefilled payment and the member, discount and balance lines. It also caches the unpaid amount,
 * the member and the exact-amount flag that confirmPayment and updateBalance read later, so it
 * must run before either. Edits to the payment field are echoed to the customer display. Recharge
 * clicks are exposed to the host as an Observable, updateBalance refreshes the shown balance for
 * the cached member, and confirm clicks are checked against the cached unpaid amount before the
 * caller's callback runs.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.snack.CustomerDisplayWriter;
import com.dortevel.menu.ui.report.ReportUtil;

import junit.framework.Assert;

import rx.Observable;

/**
 * 会员卡充值界面。
 */
public class MemberRechargeView extends BaseOverlayView {

    /**
     * Root returned by inflate; with a non-null parent, the two-argument inflate returns the
     * parent itself.
     */
    private View rootView;
    private DialogTitleBar titleBar;
    private TextView unpaidText;
    private EditText payInput;
    private TextView memberInfoText;
    private TextView memberTypeText;
    private TextView memberDiscountText;
    private TextView currentBalanceText;
    private TextView rechargeButton;
    private Button confirmButton;

    /**
     * Unpaid amount cached by showMember; confirmPayment rejects any entry above it.
     */
    private float proceeds;
    private MemberBean member;
    private boolean requireExactAmount; // 是否要求收款金额必须与应收款相等。

    public MemberRechargeView(OverlayHost overlayHost) {
        super(overlayHost);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.bill_pay_member_card_of_recharge, parent);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(MemberRechargeViewCloseListener.create(this));
        unpaidText = (TextView) view.findViewById(R.id.tv_unpaid);
        payInput = (EditText) view.findViewById(R.id.et_pay);
        memberInfoText = (TextView) view.findViewById(R.id.tv_member_info);
        memberTypeText = (TextView) view.findViewById(R.id.tv_member_type);
        memberDiscountText = (TextView) view.findViewById(R.id.tv_member_discount);
        currentBalanceText = (TextView) view.findViewById(R.id.tv_current_balance);
        rechargeButton = (Button) view.findViewById(R.id.btn_to_recharge);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        payInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the prefill set by showMember, and pushes the
                // raw text to the customer display as a Receive value.
                String config = s.toString();
                CustomerDisplayWriter.show(CustomerDisplayType.Receive, config);
            }
        });
    }

    /**
     * 关闭按钮被点击时触发
     */
    void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * When hasDiscountPlan is false, the discount line shows 100 percent whatever the card's way.
     * When it is true, a fixed-discount card shows its rate (rate 90 gives the label, 90 and the
     * percent string), and any other card shows discount_plan.name.
     */
    public void showMember(float unPaid, MemberBean member, boolean hasDiscountPlan, boolean requireExactAmount) {
        this.unpaidText.setText(ReportUtil.formatTwoDecimals(unPaid));
        this.payInput.setText(ReportUtil.formatTwoDecimals(unPaid));
        String name = member.phone + getContext().getString(R.string.parentheses_parameter_one, member.name);
        String type = member.type_name + getContext().getString(R.string.parentheses_parameter_one,
                MemberCategoryBean.CardType.getCardTypeName(member.type));

        memberInfoText.setText(getContext().getString(R.string.member_info_colon) + name);
        memberTypeText.setText(getContext().getString(R.string.member_type_colon) + type);
        if (hasDiscountPlan) {
            if (member.way == MemberCategoryBean.DISCOUNT_FIXED) { // 直接折扣方式的会员卡
                memberDiscountText.setText(getContext().getString(R.string.member_discount_colon)
                                                   + member.rate + getContext().getString(R.string.percent));
            } else {
                memberDiscountText.setText(getContext().getString(R.string.member_discount_colon)
                                                   + member.discount_plan.name);
            }
        } else { // 会员卡折扣方式被关闭
            memberDiscountText.setText(getContext().getString(R.string.member_discount_colon)
                                               + "100" + getContext().getString(R.string.percent));
        }
        currentBalanceText.setText(getContext().getString(R.string.current_balance_colon)
                                           + ReportUtil.formatTwoDecimals(member.balance));

        // 缓存信息。
        this.proceeds = unPaid;
        this.member = member;
        this.requireExactAmount = requireExactAmount;
    }

    /**
     * Ignores an empty id or one that differs from the cached member's id; needs showMember to
     * have run first, because member.id is read.
     */
    public void updateBalance(String memberId, float newBalance) {
        if (TextUtils.isEmpty(memberId) || !TextUtils.equals(memberId, member.id)) {
            return;
        }
        // junit's Assert throws AssertionFailedError unless the balance is positive, so a zero or
        // negative balance stops here before anything changes.
        Assert.assertTrue(newBalance > 0);

        // Writes into the cached MemberBean itself, so anyone holding that same object sees the
        // new balance.
        member.balance = newBalance;
        currentBalanceText.setText(getContext().getString(R.string.current_balance_colon)
                                           + ReportUtil.formatTwoDecimals(member.balance));
    }

    /**
     * Each call returns the ViewClicks stream for the recharge button; subscribing is left to the
     * caller.
     */
    public Observable<Void> rechargeClicks() {
        return ViewClicks.clicks(rechargeButton);
    }

    public void setConfirmListener(ValueCallback<Float> listener) {
        confirmButton.setOnClickListener(MemberRechargeViewConfirmListener.create(this, listener));
    }

    /**
     * Checks run in this order: empty text, a null from NumberUtils.parseFloat, more than the
     * cached unpaid amount, and, when requireExactAmount is set, less than that amount. Each
     * failure shows a toast and returns without calling confirm. With 50 unpaid, 60 is rejected,
     * 30 passes only when requireExactAmount is false, and 50 always passes.
     */
    void confirmPayment(ValueCallback confirm, View v) {
        String inputText = payInput.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showShortToast(R.string.toast_input_proceeds_amount);
            return;
        }
        Float proceeds = NumberUtils.parseFloat(inputText);
        if (proceeds == null) {
            ToastUtils.showShortToast(R.string.toast_input_proceeds_amount);
            return;
        }
        if (proceeds > this.proceeds) {
            ToastUtils.showShortToast(R.string.toast_cannot_bigger_than_proceeds_amount);
            return;
        }
        if (requireExactAmount && proceeds < this.proceeds) {
            ToastUtils.showShortToast(R.string.member_parameter_hint2);
            return;
        }

        confirm.accept(proceeds);
    }
}
