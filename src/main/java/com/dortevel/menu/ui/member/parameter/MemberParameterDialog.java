/*
 * Edits the member-card settings: a maximum recharge amount and four on/off flags. Once the window
 * is attached, it fetches the current values through MemberApi and copies them into the form with
 * bindBean. The save button, through SaveAction, calls onSaveClicked, which checks the amount
 * field, reads the form back into a new bean with collectBean and posts it. The flags travel as
 * ints, 1 for checked and 0 for not, and the dialog closes itself only when the save call
 * completes.
 */
package com.dortevel.menu.ui.member.parameter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.PopupActivity;

public class MemberParameterDialog extends PopupActivity {
    private MemberApi memberService;

    private EditText maxRechargeValueEdit;
    private CheckBox rechargeEqualPaidBox;
    private CheckBox orderFullBox;
    private CheckBox memberDiscountBox;
    private CheckBox principalBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, ahead of onAttachedToWindow, because loadData runs from there and needs this
        // service.
        memberService = ApiServiceBuilder.builder().appComponent(getAppComponent()).activityModule(getActivityModule()).build().memberApi();

        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.member_parameter_dialog);
        setTitle(R.string.member_parameter);

        // Views must be bound first, because installInputHandlers attaches its watcher to
        // maxRechargeValueEdit and looks up the save button.
        bindViews();
        installInputHandlers();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fetch starts each time the window is attached rather than in onCreate, and the form
        // is filled asynchronously when the response arrives.
        loadData();
    }

    private void bindViews() {
        maxRechargeValueEdit = (EditText) findViewById(R.id.et_max_recharge_value);
        rechargeEqualPaidBox = (CheckBox) findViewById(R.id.cb_is_selected1);
        orderFullBox = (CheckBox) findViewById(R.id.cb_is_selected2);
        memberDiscountBox = (CheckBox) findViewById(R.id.cb_is_selected3);
        principalBox = (CheckBox) findViewById(R.id.cb_is_selected4);
    }

    /**
     * Fills the form from the server values.
     */
    private void bindBean(MemberParameterBean bean) {
        // The amount arrives as a number and is shown as formatted text; on save, collectBean
        // parses the field text back into max_amount with NumberParser.
        maxRechargeValueEdit.setText(MoneyFormatter.format(bean.max_amount));
        setCheckState(bean.recharge_equal_paid, rechargeEqualPaidBox);
        setCheckState(bean.rechargeable_card_order_full, orderFullBox);
        setCheckState(bean.rechargeable_card_member_discount, memberDiscountBox);
        setCheckState(bean.widthdraw_money_principal, principalBox);
    }

    /**
     * Installs the input filter for the amount field and the save handler, once per activity.
     */
    private void installInputHandlers() {

        // 输入金额最多保留两位小数，并处理开头的小数点和多余的 0
        maxRechargeValueEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the decimal point. For example, "12.345" has its
                // dot at index 2 and 6 - 1 - 2 = 3 decimals, so it is cut to index 2 + 3 and
                // becomes "12.34" with the cursor at the end. setText fires this watcher again
                // with the new text, which passes every check unchanged.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        maxRechargeValueEdit.setText(s);
                        maxRechargeValueEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot at position 2.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    maxRechargeValueEdit.setText(s);
                    maxRechargeValueEdit.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "0.5" is kept, while "07"
                // collapses to "0" with the cursor at 1, dropping the digit just typed.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        maxRechargeValueEdit.setText(s.subSequence(0, 1));
                        maxRechargeValueEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // save event
        ViewClicks.clicks(findViewById(R.id.btn_save)).subscribe(SaveAction.create(this));
    }

    /**
     * Called by SaveAction once for each click on the save button.
     */
    void onSaveClicked(Void backClicked) {
        save();
    }

    private MemberParameterBean collectBean() {
        MemberParameterBean bean = new MemberParameterBean();
        // save has already turned away an empty field before this runs, so the text here has at
        // least one character.
        bean.max_amount = NumberParser.toDouble(maxRechargeValueEdit.getText().toString());
        bean.recharge_equal_paid = getCheckState(rechargeEqualPaidBox);
        bean.rechargeable_card_order_full = getCheckState(orderFullBox);
        bean.rechargeable_card_member_discount = getCheckState(memberDiscountBox);
        bean.widthdraw_money_principal = getCheckState(principalBox);
        return bean;
    }

    private void setCheckState(int state, CheckBox box) {
        // Only the value 1 counts as checked; 0, 2 or any negative value leaves the box unchecked.
        box.setChecked(state == 1);
    }

    private int getCheckState(CheckBox box) {
        // Writes back the same encoding, 1 for checked and 0 otherwise, so a load-then-save round
        // trip keeps any 0/1 flag as it was.
        return box.isChecked() ? 1 : 0;
    }

    private void save() {
        // An empty amount field only shows a toast, so nothing is sent and the dialog stays open.
        // Text made only of spaces is not empty here and goes on to parsing.
        if (TextUtils.isEmpty(maxRechargeValueEdit.getText().toString()))
            showToastResource(R.string.toast_input_member_charge_max_amount);
        else
            submitBean(collectBean());
    }

    private void loadData() {
        // The progress message stays up until onCompleted dismisses it or onError replaces it with
        // the error text.
        showMessageResource(R.string.net_in_get);
        memberService.getMemberParameters()
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissMessage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideMessageWithText(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The subscriber is raw, so each item arrives as Object and is cast to
                        // MemberParameterBean before it fills the form.
                        MemberParameterBean bean = (MemberParameterBean) o;
                        bindBean(bean);
                    }
                });
    }

    private void submitBean(MemberParameterBean bean) {
        showMessageResource(R.string.net_in_mod);
        memberService.saveMemberParameters(bean)
                .subscribe(new ResponseSubscriber<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissMessage();
                        // The dialog finishes only after the save completes. On error, the message
                        // shows the error text and the form stays open for another attempt.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideMessageWithText(e.getMessage());
                    }

                });
    }


}
