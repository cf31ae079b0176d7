/*
 * Runs a member recharge dialog that is pinned to the bottom end of the screen. The member is
 * found by a typed code, by a phone number passed in the intent, or by an NFC card, through the
 * member API; the operator then keys in the actual sum and the recharge amount and picks cash, a
 * scan-code method or another enabled pay way. The member field holds the query result that pay
 * and finishRecharge depend on, and realBalanceView shows the balance plus the typed recharge.
 * Cash goes straight to the API, while scan-code and voucher payments run in child activities
 * whose RESULT_OK also ends in finishRecharge. finishRecharge updates the cached balance, returns
 * the member id and new balance to the caller, can print a receipt, and closes the dialog.
 */
package com.dortevel.menu.ui.member.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.MemberCache;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListRequest;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListResponse;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeResponse;
import com.dortevel.menu.print.async.PrintSchemeTask.PrintSchemeCallback;
import com.dortevel.menu.print.async.PrintTaskDispatcher.PrintDispatchCallback;
import com.dortevel.menu.print.builder.member.RechargeRecord;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.print.task.PrintTask;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.ZimeNFCActivity;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会员充值
 *
 */
public class MemberRechargeActivity extends ZimeNFCActivity implements View.OnClickListener {

    /**
     * Result extras set in finishRecharge for the caller to read after RESULT_OK.
     */
    public static final String EXTRA_MEMBER_ID = "extra_member_id";
    public static final String EXTRA_MEMBER_BALANCE = "extra_member_balance";
    /**
     * Private, so only newIntent fills it; initData then copies it into the member field.
     */
    private static final String EXTRA_MEMBER_PHONE_NO = "extra_member_phone_no";

    /**
     * 组装intent
     */
    public static Intent newIntent(Context context, @Nullable String phoneNo) {
        // phoneNo may be null, which leaves the member field empty, so onAttachedToWindow starts
        // no automatic query.
        Intent intent = new Intent(context, MemberRechargeActivity.class);
        intent.putExtra(EXTRA_MEMBER_PHONE_NO, phoneNo);
        return intent;
    }

    /**
     * Request codes for the two child dialogs; onActivityResult handles both the same way.
     */
    public static final int REQUEST_CODE_RECHARGE_WITH_VOUCHER = 101;
    public static final int REQUEST_CODE_PAY_SCAN_CODE = 102;

    private EditText memberIdEdit;
    private EditText actualSumEdit;
    private EditText rechargeAmountEdit;

    private NumberLayout numberLayout;

    private TextView memberNameView;
    private TextView memberBalanceView;
    private TextView realBalanceView;

    private CheckBox printAfterRechargeCheckBox;

    private TextView queryMemberView;
    private TextView cashPaymentView;
    private SpinnerTextView<PayWayBean> morePaymentView;

    /**
     * Stays null until a query passes the checks in onMemberQueried; updateRealBalance, the pay
     * helpers and finishRecharge all dereference it.
     */
    private MemberBean member;// 会员实体

    /**
     * pay sets these just before it dispatches, and finishRecharge reads them again after a child
     * activity returns, so they must keep their values until then.
     */
    private float rechargeAmount;// 充值金额
    private float actualSum;// 实收金额

    private MemberApi memberService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is anchored at the bottom end, and touching outside it does not close it.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.END);
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.member_recharge_activity);
        // Order matters: bindListeners needs the views found by initViews, and initData sets the
        // member text only after the focus and text listeners are attached.
        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window is attached, after initData has put the intent's phone number into
        // the field; if the field is not empty, it is locked against focus, its clicks go to
        // RechargeCloseClickListener, and the member is queried at once.
        String userInputMemberId = memberIdEdit.getText().toString();
        if (!TextUtils.isEmpty(userInputMemberId)) {
            memberIdEdit.setFocusable(false);
            memberIdEdit.setFocusableInTouchMode(false);
            memberIdEdit.setOnClickListener(RechargeCloseClickListener.create(this));
            queryMember(userInputMemberId);
        }
    }

    /**
     * 内置键盘聚焦
     */
    void resetMemberIdFocus(View v) {
        // Restores the focusability that onAttachedToWindow removed; clearing focus and then
        // requesting it makes onMemberIdFocusChange run with focus true, so the keypad takes over
        // input again.
        memberIdEdit.setFocusable(true);
        memberIdEdit.setFocusableInTouchMode(true);
        memberIdEdit.clearFocus();
        memberIdEdit.requestFocus();
    }

    /**
     * NFC卡输入直接查询
     **/
    @Override
    public void onCardRead(String serialNo) {
        // The card serial becomes the member code and is queried directly; focus moves to the
        // actual-sum field so the next keypad input lands there.
        memberIdEdit.setText(serialNo);
        actualSumEdit.requestFocus();
        queryMember(serialNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful child finishes the recharge; a cancelled child leaves this dialog open
        // with its inputs intact.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RECHARGE_WITH_VOUCHER:
                case REQUEST_CODE_PAY_SCAN_CODE:
                    finishRecharge();
                    break;
            }
        }
    }

    private void initViews() {
        DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(RechargeResetMemberIdFocusClickListener.create(this));

        memberIdEdit = (EditText) findViewById(R.id.et_member_id);
        actualSumEdit = (EditText) findViewById(R.id.et_actual_sum);
        rechargeAmountEdit = (EditText) findViewById(R.id.et_recharge_amount);
        numberLayout = (NumberLayout) findViewById(R.id.number_layout);
        // Sets the hint at 14 dp whatever the field's text size is, because the span's second
        // argument marks the size as dip.
        SpannableString spannableString = new SpannableString(getText(R.string.query_member_hint).toString());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberIdEdit.setHint(new SpannedString(spannableString));

        memberNameView = (TextView) findViewById(R.id.tv_member_name);
        memberBalanceView = (TextView) findViewById(R.id.tv_member_balance);
        realBalanceView = (TextView) findViewById(R.id.member_real_balance_tv);

        printAfterRechargeCheckBox = (CheckBox) findViewById(R.id.cb_print_after_recharge);

        queryMemberView = (TextView) findViewById(R.id.tv_query_member);
        cashPaymentView = (TextView) findViewById(R.id.tv_cash_payment);

        morePaymentView = (SpinnerTextView<PayWayBean>) findViewById(R.id.tv_more_payment);
    }

    void onCloseClick(View v) {
        finish();
    }

    private void bindListeners() {
        memberIdEdit.setOnFocusChangeListener(RechargeMemberIdFocusListener.create(this));
        actualSumEdit.setOnFocusChangeListener(RechargeActualSumFocusListener.create(this));
        rechargeAmountEdit.setOnFocusChangeListener(RechargeAmountFocusListener.create(this));

        // Every change to the recharge amount reaches onRechargeAmountChanged through
        // RechargeTextCallback, which keeps the real-balance view current.
        RxTextView.textChanges(rechargeAmountEdit).subscribe(RechargeTextCallback.create(this));

        // Only the query and cash buttons are wired here; the other pay ways go through
        // morePaymentView.
        queryMemberView.setOnClickListener(this);
        cashPaymentView.setOnClickListener(this);
    }

    /**
     * Each of these focus handlers keeps the system keyboard hidden so that the on-screen
     * NumberLayout keypad is the only input.
     */
    final void onMemberIdFocusChange(View v, boolean focus) {// 禁止键盘输入
        if (focus)
            numberLayout.disableSoftInput(memberIdEdit);
    }

    final void onActualSumFocusChange(View v, boolean focus) {// 禁止键盘输入
        if (focus)
            numberLayout.disableSoftInput(actualSumEdit);
    }

    void onRechargeAmountFocusChange(View v, boolean focus) {// 禁止键盘输入
        if (focus)
            numberLayout.disableSoftInput(rechargeAmountEdit);
    }

    /**
     * 充值值变化 修改实充
     */
    void onRechargeAmountChanged(CharSequence input) {
        // Nothing is shown before a member is found, because updateRealBalance adds
        // member.balance.
        if (member != null)
            updateRealBalance();
    }

    private void initData() {
        memberService = ApiServiceBuilder.builder().appComponent(getAppComponent())
                .activityModule(getActivityModule()).build().memberApi();
        String phoneNo = getIntent().getStringExtra(EXTRA_MEMBER_PHONE_NO);
        memberIdEdit.setText(phoneNo);

        // Keeps only enabled pay ways: bank, WeChat and Alipay are matched by id, and any other
        // pay way is kept when its type is TYPE_OTHERS.
        List<PayWayBean> temp = PayWayDBUtils.queryAllPayWayBean(dbHelper);
        List<PayWayBean> payWays = new ArrayList<>();

        for (PayWayBean payWayBean : temp) {
            if (payWayBean.enable == PayWayBean.ENABLE) {
                if (payWayBean.id == PayWayBean.ID_BANK || payWayBean.id == PayWayBean.ID_WECHAT || payWayBean.id == PayWayBean.ID_ALIPAY) {
                    payWays.add(payWayBean);
                } else if (payWayBean.type == PayWayBean.TYPE_OTHERS) {
                    payWays.add(payWayBean);
                }
            }
        }
        // Sorted by PayWayBean's natural ordering.
        Collections.sort(payWays);

        morePaymentView.setPopup(true);
        morePaymentView.setUpdateText(false);
        // The select listener gets the same filtered and sorted list, so the selected position
        // indexes payWays directly in onPayWaySelected.
        morePaymentView.setItems(payWays, RechargeSpinnerSelectListener.create(this, payWays));
    }

    void onPayWaySelected(List<PayWayBean> payWays, SpinnerAdapter adapter, int position) {
        pay(payWays.get(position));
    }

    private void updateRealBalance() {
        // Empty or unparseable recharge text counts as 0. For example, a balance of 50 with "20"
        // typed shows 70 at two decimals, and "abc" shows 50.
        float inputRecharge = 0;
        String rechargeInputText = rechargeAmountEdit.getText().toString();
        try {
            if (!TextUtils.isEmpty(rechargeInputText))
                inputRecharge = Float.valueOf(rechargeInputText);
        } catch (NumberFormatException e) {
        }
        realBalanceView.setText(ReportUtil.formatTwoDecimals(inputRecharge + member.balance));
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are ignored, and every button after that needs a non-empty member
        // field, including print.
        if (ViewClicks.isFastClick()) return;

        String inputMemberId = memberIdEdit.getText().toString();
        if (TextUtils.isEmpty(inputMemberId)) {
            showToast(getResources().getString(R.string.search_member_hint));
            return;
        }

        switch (v.getId()) {
            case R.id.tv_query_member:// 查询
                queryMember(inputMemberId);
                break;
            case R.id.tv_cash_payment:// 现金
                // The cash button builds a bare PayWayBean with only an id set, since pay routes
                // on the id alone; the cash box print request is sent after pay returns.
                PayWayBean cashPayWay = new PayWayBean();
                cashPayWay.id = 1;
                pay(cashPayWay);
                PrintDispatcher.printCashBox((PrintSchemeCallback) null);
                break;
            case R.id.tv_print:// 打印
                if (member == null) {
                    showToast(getResources().getString(R.string.query_member_hint2));
                    return;
                }
                // Printing the balance needs member categories in the cache; if there are none,
                // the operator is asked to try later while loadMemberCategories fetches them in
                // the background.
                if (MemberCategoryCache.getCategories() == null || MemberCategoryCache.getCategories()
                        .size() == 0) {
                    showToast(getResources().getString(R.string.print_fail_try_later));
                    loadMemberCategories();
                    return;
                }
                showMessageResource(R.string.sending_request);
                // Each printer that succeeds shows a sticky message; having no printer is reported
                // the same way as a completed print, and a failure replaces the progress message
                // with the error text.
                PrintFlows.printBalance(member, UserInfo.getUserName(), DateUtils.formatDateTime(System
                        .currentTimeMillis()), null, new PrintDispatchCallback() {

                    @Override
                    public void onSpareSuccess(String printer, ArrayList<PrintTask> successTasks) {
                        showMessageSticky(printer);
                    }

                    @Override
                    public void onComplete() {
                        dismissMessage();
                        showMessageStickyResource(R.string.print_success);
                    }

                    @Override
                    public void onNoPrinter() {
                        onComplete();
                    }

                    @Override
                    public void onFailed(String errorMessage, ArrayList<PrintTask> errorTasks) {
                        hideMessageWithText(errorMessage);
                    }
                });
                break;
        }
    }

    /**
     * 根据会员id查询会员信息
     *
     * @param memberIdString 会员ID/会员卡号/手机号码
     */
    private void queryMember(String memberIdString) {
        // The progress message stays until onCompleted dismisses it or onError replaces it;
        // onMemberLoaded passes the result to the base onNext before onMemberQueried checks it.
        showMessageResource(R.string.toast_querying_member);
        memberService.getMemberByCode(memberIdString).subscribe(new ResponseSubscriber() {

            @Override
            public void onNext(Object o) {
                onMemberLoaded((MemberBean) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissMessage();
            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                hideMessageWithText(exception.getMessage());
            }

            public void onMemberLoaded(MemberBean member) {
                super.onNext(member);
                onMemberQueried(member);
            }
        });
    }

    /**
     * 查询会员返回
     */
    private void onMemberQueried(MemberBean memberBean) {
        // A null result, a preferential card or a disabled member is refused with a toast and
        // leaves any previously loaded member in place.
        if (memberBean == null) {
            showToast(getResources().getString(R.string.query_member_hint2));
        } else if (memberBean.type == MemberCategoryBean.CardType.PREFERENTIAL_CARD) {
            showToast(getResources().getString(R.string.query_member_hint3));
        } else if (memberBean.status == MemberBean.Status.DISABLED) {
            showToast(getResources().getString(R.string.query_member_hint4));
        } else {
            member = memberBean;
            memberNameView.setText(member.name);
            memberBalanceView.setText(MoneyFormatter.format(member.balance));
            updateRealBalance();
        }
    }

    private void pay(PayWayBean payMethod) {
        // Three checks run in order: the actual sum is empty, the recharge is empty, or the real
        // balance is missing or not above zero. The real balance stays empty until a member loads,
        // so this also blocks paying with no member; a balance of -30 with a recharge of 20 shows
        // -10 and is refused.
        String inputActualSumText = actualSumEdit.getText().toString();
        String inputRechargeText = rechargeAmountEdit.getText().toString();
        String realBalanceText = realBalanceView.getText().toString();

        if (TextUtils.isEmpty(inputActualSumText)) {
            showToast(getResources().getString(R.string.member_gift_actual_sum_not_empty));
            return;
        } else if (TextUtils.isEmpty(inputRechargeText)) {
            showToast(getResources().getString(R.string.member_gift_recharge_amount_not_empty));
            return;
        } else if (TextUtils.isEmpty(realBalanceText) || Float.parseFloat(realBalanceText) <= 0) {
            showToast(getResources().getString(R.string.search_member_hint));
            return;
        }

        // Kept in fields because finishRecharge may run later, from onActivityResult.
        rechargeAmount = NumberParser.toFloat(inputRechargeText);
        actualSum = NumberParser.toFloat(inputActualSumText);
        // Cash recharges through the API here, WeChat and Alipay open the scan-code dialog, and
        // every other id opens the voucher dialog.
        switch (payMethod.id) {
            case PayWayBean.ID_CASH:// 现金支付
                payWithCash(rechargeAmount, actualSum);
                break;
            case PayWayBean.ID_WECHAT:
            case PayWayBean.ID_ALIPAY:
                payWithScanCode(payMethod.id, rechargeAmount, actualSum);
                break;
            default:
                payWithVoucher(rechargeAmount, actualSum, payMethod);
                break;
        }
    }

    /**
     * 扫码支付充值
     */
    private void payWithScanCode(int payTypeId, float rechargeAmount, float actualSum) {
        // Note the argument order here, actual sum before recharge amount, which is the reverse of
        // payWithVoucher.
        startActivityForResult(MemberPayScanCodeDialog.createIntent(getContext(), payTypeId, member
                .id, actualSum, rechargeAmount), REQUEST_CODE_PAY_SCAN_CODE);
    }

    /**
     * 使用凭证充值
     */
    private void payWithVoucher(float rechargeAmount, float actualSum, PayWayBean payWay) {
        startActivityForResult(RechargeWithVoucherDialog.newIntent(getContext(), rechargeAmount, actualSum,
                member, payWay), REQUEST_CODE_RECHARGE_WITH_VOUCHER);
    }

    /**
     * 现金充值
     */
    private void payWithCash(final float rechargeAmount, final float actualSum) {
        showMessageResource(R.string.toast_recharging_member_with_cash);
        // Sends the same fixed pay way id the cash button sets, with no voucher.
        memberService.createMemberRecharge(member.id, 1, actualSum, rechargeAmount, null,
                null).subscribe(new ResponseSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResponse((CreateMemberRechargeResponse) o);
            }

            // The recharge is finished only on onCompleted; on an error the dialog stays open and
            // shows the message.
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissMessage();
                finishRecharge();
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
     * 结束充值
     */
    private void finishRecharge() {
        // The result extra is computed before the in-memory balance is raised by rechargeAmount,
        // and the receipt printed afterwards sees the raised member balance.
        MemberCache.adjustBalance(rechargeAmount, member);

        // 返回
        Intent data = new Intent();
        data.putExtra(EXTRA_MEMBER_ID, member.id);
        data.putExtra(EXTRA_MEMBER_BALANCE, member.balance + rechargeAmount);
        setResult(RESULT_OK, data);

        if (member != null) {
            member.balance += rechargeAmount;
        }
        // 打印
        if (printAfterRechargeCheckBox.isChecked()) {
            PrintActions.printRechargeDoc(member, UserInfo.getUserName(), DateUtils.formatDateTime(System
                    .currentTimeMillis()), new RechargeRecord(actualSum, rechargeAmount));
        }
        finish();
    }

    /**
     * 加载会员类别
     */
    private void loadMemberCategories() {
        // Fetches only when the cache is empty; a successful response replaces the cache contents,
        // an unsuccessful one is ignored, and a failure is only logged.
        if (MemberCategoryCache.getCategories() == null || MemberCategoryCache.getCategories().size() <= 0) {
            GetMemberCategoryListRequest.execute(new PostTask.OnPostListener() {

                @Override
                public void onSuccess(Response response) {
                    if (!response.isSuccess()) return;
                    ArrayList<MemberCategoryBean> categories = ((GetMemberCategoryListResponse) response).list;
                    MemberCategoryCache.clear();
                    MemberCategoryCache.addCategories(categories);
                }

                @Override
                public void onFail(ResponseError error) {
                    LogUtils.logError(JsonUtils.toJson(error));
                }
            });
        }
    }

    /**
     * These static forwarders let the listener helper classes in this package reach the
     * package-private handlers.
     */
    static void forwardResetMemberIdFocus(MemberRechargeActivity activity, View view) {
        activity.resetMemberIdFocus(view);
    }

    static void forwardRechargeAmountChanged(MemberRechargeActivity activity, CharSequence input) {
        activity.onRechargeAmountChanged(input);
    }

    static void forwardPayWaySelected(MemberRechargeActivity activity, List<PayWayBean> payWays, SpinnerAdapter adapter,
                            int position) {
        activity.onPayWaySelected(payWays, adapter, position);
    }

    static void forwardCloseClick(MemberRechargeActivity activity, View view) {
        activity.onCloseClick(view);
    }

    static void forwardRechargeAmountFocusChange(MemberRechargeActivity activity, View view, boolean focus) {
        activity.onRechargeAmountFocusChange(view, focus);
    }
}
