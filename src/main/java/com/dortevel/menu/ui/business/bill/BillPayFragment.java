/*
 * Drives the checkout screen for one table's bill. It loads the bill with its orders, then the
 * payments already made, and shows the content only once both have arrived. The current bill lives
 * in BillInfoHolder: each server reply for a payment, rounding change, member price or scan result
 * overwrites it, and the pay, discount and print actions all read it from there. Actions that
 * settle the bill first pass through checkWarnings. A confirmed warning returns through
 * onActivityResult with a request code that reruns the same action with forced set. Fully paid
 * bills are printed and the activity is finished.
 */
package com.dortevel.menu.ui.business.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.component.BillComponent;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetPaymentListResponse;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.MemberBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillSuccess;
import com.dortevel.menu.model.cloud.function.RoundOffBillResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.view.tableorder.BillView;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.account.UserAuthDialog;
import com.dortevel.menu.ui.business.member.MemberCardPayDialog;
import com.dortevel.menu.ui.business.member.MemberLoginDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 此片段显示了结单的主要页面
 */
public class BillPayFragment extends BasePresenterFragment<BillView> {

    /**
     * 账单信息的Intent键
     */
    public static final String BILL_INFO_EXTRA = "BILL_INFO";

    // 请求码: 用于会员登录
    private static final int REQUEST_MEMBER_LOGIN = 101;
    // 请求码: 用于扫码支付
    private static final int REQUEST_SCAN_PAY = 102;
    private static final int REQUEST_ROUND_OFF = 103;
    /**
     * Request code that openDiscountPopup passes to the warning dialog; a confirmed result reopens
     * the discount popup with the warnings skipped.
     */
    private static final int REQUEST_ROUND_OFF_CANCEL = 104;
    /**
     * Request code that openPayWayPopup passes to the warning dialog; a confirmed result shows the
     * pay way popup with forced set.
     */
    private static final int REQUEST_OPEN_PAY_PAGE = 105;
    /**
     * Request code that payVoucher passes to the warning dialog; a confirmed result opens the bank
     * card voucher dialog without checking again.
     */
    private static final int REQUEST_VOUCHER_PAY = 106;
    // 请求码: 用于现金支付
    private static final int REQUEST_CASH_PAY = 107;
    // 请求码: 会员登录前的确认
    private static final int REQUEST_MEMBER_LOGIN_GATE = 108;
    // 请求码: 发起支付的结果
    private static final int REQUEST_PAYMENT_RESULT = 109;
    // 请求码: 会员价折扣的确认
    private static final int REQUEST_DISCOUNT_AUTH = 110;
    // 请求码: 用户授权后应用会员价(授权用户)
    private static final int REQUEST_DISCOUNT_AUTH_RESULT = 111;

    /**
     * 此对象用于请求账单相关服务
     */
    @Inject
    BillPaymentApi billApi;

    /**
     * Used only when printing, to look up the tables merged with this one when the bill is treated
     * as a multi-order bill.
     */
    @Inject
    TableRepository tableCache;

    /**
     * 以ID为 Key 的所有支付方式
     */
    private SparseArray<PayWayBean> payWays = new SparseArray<>();

    /**
     * 账单中的所有订单
     */
    private ArrayList<GetBillInfoResponse.Orders> orders;

    /**
     * 台桌的信息
     */
    private TableBean table;

    /**
     * 该台桌当前的使用类型
     */
    private TableType tableType;
    /**
     * Key为会员ID, Value为此会员在本账单中用会员卡已支付的金额
     */
    private HashMap<String, Float> memberBalances = new HashMap<>();
    /**
     * 已登录的会员, 可能为null
     */
    private MemberBean member;

    /**
     * 该单据的账单信息已加载?
     */
    private boolean billLoaded = false;
    /**
     * 该单据的支付信息已加载?
     */
    private boolean paymentsLoaded = false;

    /**
     * Created in showPaidDetails once the payment list loads; printBill and buildPrintObservable
     * read the payment list from it, so they need the payments to have loaded.
     */
    private PaidDetailsFragment paidDetailsFragment;
    /**
     * Created in showPayInput after the bill loads; payCash reads the entered cash amount from it.
     */
    private PayInputFragment payInputFragment;

    @Override
    protected Class<BillView> getPresenterClass() {
        return BillView.class;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // initData reads only the arguments, the local database and the presenter, so it does not
        // need billApi or tableCache, which are injected on the next line.
        initData();
        getService(BillComponent.class).inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress view stays up until onBillReady sees that both the bill and the payment
        // list have loaded, or until a load error replaces it.
        presenter.showProgress("");
        loadBillInfo();
    }

    @Override
    protected void onPresenterViewDestroyed() {
        super.onPresenterViewDestroyed();
        // The card pay listener is registered on MemberCardPayDialog as a class, not on an
        // instance, so it is cleared here to stop later card payments from reaching this fragment.
        MemberCardPayDialog.clearPayListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled warning or dialog ends here, so the gated action is simply not performed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_MEMBER_LOGIN_GATE:
                // Each gate case reruns its action with forced set to true, which skips
                // checkWarnings; without it the same warning dialog would open again on every
                // confirmation.
                loginMember(true);
                break;
            case REQUEST_OPEN_PAY_PAGE:
                openPayWayPopup(true);
                break;
            case REQUEST_MEMBER_LOGIN:
                member = (MemberBean) data.getSerializableExtra("memberBean");
                presenter.showMemberInfo(member);
                // Members with a preferential card are not offered card payment. payCash instead
                // attaches their ID to cash payments.
                if (member.type != MemberCategoryBean.CardType.PREFERENTIAL_CARD) {
                    showMemberCardPay(member);
                }
                break;
            case REQUEST_VOUCHER_PAY:
                payVoucher(true);
                break;
            case REQUEST_CASH_PAY:
                payCash(true);
                break;
            case REQUEST_ROUND_OFF:
                openDiscountPopup(true);
                break;
            case REQUEST_ROUND_OFF_CANCEL:
                openDiscountPopup(true);
                break;
            case REQUEST_PAYMENT_RESULT:
                // Dialogs started for REQUEST_PAYMENT_RESULT return the updated bill, and it is
                // printed at once without the paid-status check that onPaymentSaved makes. The
                // cash box stays closed.
                printBill((BillInfoBean) data.getSerializableExtra(BILL_INFO_EXTRA), false);
                break;
            case REQUEST_SCAN_PAY:
                // The scan dialog returns both the updated bill and the saved payment, so it
                // follows the same path as a payment submitted from here.
                onPaymentSaved((BillInfoBean) data.getSerializableExtra(BILL_INFO_EXTRA), (PaymentBean) data.getSerializableExtra("PAYMENT"));
                break;
            case REQUEST_DISCOUNT_AUTH:
                // Staff who hold the discount permission apply member prices with no authorising
                // user. Everyone else must have another user authorise first, and that result
                // arrives as REQUEST_DISCOUNT_AUTH_RESULT.
                if (UserInfo.hasPermission(PermissionBean.DISCOUNT_PERMISSION_ID)) {
                    applyMemberDiscount(null);
                } else {
                    startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_discount)), REQUEST_DISCOUNT_AUTH_RESULT);
                }
                break;
            case REQUEST_DISCOUNT_AUTH_RESULT:
                applyMemberDiscount((AuthUserBean) data.getParcelableExtra("auth_user"));
                break;
        }
    }

    /**
     * 显示会员卡界面
     */
    private void showMemberCardPay(MemberBean member) {
        // The balance is the total this member has paid by card in this bill, as summed in
        // submitPayment and reduced on rollback. It is null until the member's first card payment
        // here.
        Float balance = memberBalances.get(member.id);
        Intent intent = MemberCardPayDialog.createIntent(getContext(), member, balance);
        startActivity(intent);
    }

    /**
     * 初始化所有数据
     */
    private void initData() {
        // 获取参数数据
        int type = getArguments().getInt("table_type");
        // The type arrives as the enum ordinal written by newInstance, so reordering TableType
        // changes which type a saved argument maps to, and an index outside the enum throws.
        tableType = TableType.values()[type];
        // The table is stored as a Serializable by newInstance. loadBillInfo and the print methods
        // use its id, merged_table and order_info.
        table = (TableBean) getArguments().getSerializable("table_bean");

        // Both lists are built from local settings and the database, so they are ready before the
        // bill loads. Their click handlers still depend on the bill and orders loaded later.
        loadDiscountMethods();
        loadPayWays();

        // The print button locks the bill and prints a pre-checkout slip, but only when a bill
        // print scheme exists.
        presenter.bindPrintAdvance(this::onPrintSchemeChecked);       // 打印结账单
        presenter.bindEraseSwitch(this::onRoundOffClicked);      // 点击抹零
        presenter.bindBankcardPay(this::onVoucherClicked);
        presenter.bindPayCash(this::onCashClicked);     // 点击现金支付
        presenter.bindMemberCard(this::onMemberLoginClicked);     // 会员卡支付

        // Card payments confirmed in MemberCardPayDialog come back here and are submitted as
        // member payments for that member.
        MemberCardPayDialog.setPayListener(new MemberCardPayDialog.PayListener() {
            @Override
            public void onPaid(MemberBean member, float amount) {
                payMember(member.id, amount);
            }
        });
    }

    void onPrintSchemeChecked(Void aVoid) {
        // An empty list of bill print schemes means no printer is set for bills, so the
        // lock-and-print step is not started.
        if (PrintSchemeDBUtils.queryBill(dbHelper).size() == 0) {
            showToast(getResources().getString(R.string.no_set_bill_printer));
        } else {
            // Locks the bill, prints it and closes the activity on success.
            setOrderOutstanding();
        }
    }

    void onRoundOffClicked(Void aVoid) {
        // Rounding is toggled straight away, without the dish warnings that guard the payment
        // actions.
        toggleRoundOff();
    }

    void onVoucherClicked(Void aVoid) {
        // Opens the bank card voucher dialog, after the dish warnings unless they are skipped.
        payVoucher(false);
    }

    void onCashClicked(Void aVoid) {
        payCash(false);
    }

    void onMemberLoginClicked(Void aVoid) {
        loginMember(false);
    }

    /**
     * 在界面上显示账单的台桌信息
     */
    private void showBillTable() {
        // Placed into the presenter's table info container, replacing any fragment already there.
        BaseFragment fragment = BillTableFragment.newInstance(table, tableType);
        replaceChildFragment(fragment, presenter.getTableInfoContainerId());
    }

    private void showOrders(ArrayList<GetBillInfoResponse.Orders> orders) {
        BaseFragment fragment;
        // A table loaded as SINGLE is switched to MULTI when its bill holds more than one order.
        // For example, two orders give a MultiOrderFragment, and later prints then look up merged
        // tables while setOrderOutstanding sends merged_table. An empty bill shows an empty
        // single-order list.
        if (tableType == TableType.SINGLE) {
            if (orders.size() > 0) {
                if (orders.size() > 1) {
                    tableType = TableType.MULTI;
                    fragment = MultiOrderFragment.newInstance(orders);
                } else {
                    fragment = SingleOrderFragment.newInstance(orders.get(0).items);
                }
            } else {
                fragment = SingleOrderFragment.newInstance(new ArrayList<OrderItemBean>());
            }
        } else {
            fragment = MultiOrderFragment.newInstance(orders);
        }
        replaceChildFragment(fragment, presenter.getSentDishesContainerId());
    }

    private void showPaidDetails(ArrayList<PaymentBean> payments) {
        // Replaces any earlier paid-details fragment, and the print methods then read payments
        // from this one.
        paidDetailsFragment = PaidDetailsFragment.newInstance(payments);
        replaceChildFragment(paidDetailsFragment, presenter.getPaidDetailsContainerId());
        paidDetailsFragment.setOnPaymentRolledBackListener(new PaidDetailsFragment.OnPaymentRolledBackListener() {
            @Override
            public void onPaymentRolledBack(PaymentBean payment) {
                // Only member card payments change memberBalances. A rollback subtracts the
                // amount, so 50 paid and 20 rolled back leaves 30. The entry changes only while a
                // member is logged in and already has an entry.
                if (payment.payment_method_id == PayWayBean.ID_MEMBER) {
                    if (member != null && memberBalances.containsKey(payment.member_id)) {
                        memberBalances.put(payment.member_id, memberBalances.get(payment.member_id) - payment.amount);
                    }
                }
            }
        });
    }

    private void showPayInput() {
        payInputFragment = new PayInputFragment();
        replaceChildFragment(payInputFragment, presenter.getPayInputContainerId());
    }

    private void loadDiscountMethods() {
        // The positions in this list are the positions the popup reports, so the lambda indexes
        // this same list. Member price is added last and only when the setting enables it.
        List<DiscountMethodBean> discountMethods = new ArrayList<>();
        discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_DISHES));
        discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_ALL));
        discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_PLAN));
        if (SettingInfo.isMemberPriceEnabled()) {
            discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_MEMBER_PRICE));
        }
        presenter.setDiscounts(discountMethods, position -> onDiscountSelected(discountMethods, position), this::onDiscountClicked);
    }

    /**
     * 点击折扣方式列表项后弹出指定的折扣窗口
     */
    final void onDiscountSelected(List<DiscountMethodBean> discountItems, Integer position) {
        // position comes from the popup and indexes the list built in loadDiscountMethods.
        DiscountMethodBean discount = discountItems.get(position);
        switch (discount.id) {
            case DiscountMethodBean.DISCOUNT_DISHES:
                ArrayList<OrderItemBean> discountDishes = new ArrayList<>();
                // Gathers the items flagged is_discountable == 1 across all orders, using the
                // orders set when the bill loaded.
                for (GetBillInfoResponse.Orders orders : orders) {
                    for (OrderItemBean dish : orders.items) {
                        if (dish.is_discountable == 1) {
                            discountDishes.add(dish);
                        }
                    }
                }
                startActivity(PayDiscountDishDialog.createIntent(discountDishes));
                break;
            case DiscountMethodBean.DISCOUNT_ALL:
                startActivity(PayDiscountAllDialog.createIntent());
                break;
            case DiscountMethodBean.DISCOUNT_PLAN:
                startActivity(PayDiscountPlanDialog.createIntent());
                break;
            case DiscountMethodBean.DISCOUNT_MEMBER_PRICE:
                // Member prices are applied only after the user confirms this warning. The result
                // continues in onActivityResult under REQUEST_DISCOUNT_AUTH.
                startActivityForResult(WarningDialog.createIntent(getContext(), getString(R.string.prompt_discount_with_member_price)),
                        REQUEST_DISCOUNT_AUTH);
                break;
        }
    }

    void onDiscountClicked(View view) {
        // The popup opens only after the dish warnings, unless they are skipped.
        openDiscountPopup(false);
    }

    private void loadPayWays() {
        List<PayWayBean> allPayWays = PayWayDBUtils.queryAllPayWayBean(dbHelper);
        for (PayWayBean bean : allPayWays) {
            // This map is keyed by pay way id, so payCash, payVoucher and payMember can look up
            // the names and beans of the fixed cash, bank and member ways.
            payWays.put(bean.id, bean);
        }
        // The presenter receives the full map, including disabled ways and the ways that have
        // their own buttons.
        presenter.updatePayWayVisibility(payWays);
        // 一般支付方式，即除去ID为1、2、5的支付方式外已启用的支付方式
        List<PayWayBean> generalPayWays = new ArrayList<>();
        for (PayWayBean bean : allPayWays) {
            // Cash, bank card and member card have their own buttons, and disabled ways are left
            // out, so only the remaining enabled ways go into the popup list.
            if (bean.id == PayWayBean.ID_CASH
                    || bean.id == PayWayBean.ID_BANK
                    || bean.id == PayWayBean.ID_MEMBER
                    || bean.enable != PayWayBean.ENABLE) {
                continue;
            }
            generalPayWays.add(bean);
        }
        // Ordered by PayWayBean's own comparison, and the lambda indexes this sorted list.
        Collections.sort(generalPayWays);
        presenter.setPayWays(generalPayWays, position -> onPayWaySelected(generalPayWays, position), this::onPayWayClicked);
    }

    /**
     * 点击支付方式列表项后进行对应的操作
     */
    void onPayWaySelected(List<PayWayBean> payWays, Integer position) {
        // Every branch charges the bill's current unpaid amount, read from BillInfoHolder.
        PayWayBean payWay = payWays.get(position);
        BillInfoBean bill = BillInfoHolder.getBillInfo();
        switch (payWay.id) {
            case PayWayBean.ID_WECHAT:                                     // 扫码支付
            case PayWayBean.ID_ALIPAY:
                // Scan payments pass the bill id as well. Their result carries the saved payment
                // and is handled as REQUEST_SCAN_PAY.
                Intent scanPayIntent = PayScanCodeDialog.createIntentForBill(getActivity(), payWay.id, bill.id, bill.unpaid);
                startActivityForResult(scanPayIntent, REQUEST_SCAN_PAY);
                break;
            case PayWayBean.ID_FREE:                                     // 免单
                startActivityForResult(
                        PayFreeDialog.createIntent(getContext(), payWay, bill.unpaid),
                        REQUEST_PAYMENT_RESULT);
                break;
            case PayWayBean.ID_CREDIT:                                     // 挂账
                startActivityForResult(
                        PayCreditDialog.createIntent(getContext(), payWay, bill.unpaid),
                        REQUEST_PAYMENT_RESULT);
                break;
            default:
                // Any other enabled way uses the voucher dialog with that way's bean, as bank card
                // payments do.
                startActivityForResult(
                        PayVoucherDialog.createIntent(getContext(), payWay, bill.unpaid),
                        REQUEST_PAYMENT_RESULT);
        }
    }

    void onPayWayClicked(View view) {
        // The pay way popup opens only after the dish warnings, unless they are skipped.
        openPayWayPopup(false);
    }

    private boolean checkWarnings(int submitAction) {
        // The message starts with a fixed prefix, followed by one phrase for each kind of pending
        // dish. With both weighable and call dishes it reads prefix + not_weight_dish +
        // not_call_dish + is_continue.
        String warning = getString(R.string.bill_contains_dish);
        boolean changed = false;
        if (hasWeighDish()) {
            warning += getString(R.string.not_weight_dish);
            changed = true;
        }
        if (hasCallDish()) {
            warning += getString(R.string.not_call_dish);
            changed = true;
        }
        if (changed) {
            warning += getString(R.string.is_continue);
            Intent intent = WarningDialog.createIntent(getContext(), warning);
            // submitAction is the request code. Its OK result reruns the calling action with
            // forced set, and returning true tells that caller to stop for now.
            startActivityForResult(intent, submitAction);
        }
        return changed;
    }

    private boolean hasWeighDish() {
        for (GetBillInfoResponse.Orders order : orders) {
            for (OrderItemBean dish : order.items) {
                // A weighable item warns only while some quantity is left. For example, qty 3 with
                // 1 presented and 2 returned leaves 0, so it does not count.
                if (dish.need_to_be_weighed == 1 && dish.qty - dish.presented_qty - dish.returned_qty > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasCallDish() {
        for (GetBillInfoResponse.Orders order : orders) {
            for (OrderItemBean dish : order.items) {
                // Any item with service_mode 1 counts, whatever its quantity.
                if (dish.service_mode == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 在{@link #billLoaded}或{@link #paymentsLoaded}变化后调用
     */
    private void onBillReady() {
        // Only loadPayments calls this, and it starts after billLoaded is set, so the content
        // shows once the payment list arrives.
        if (billLoaded && paymentsLoaded) {
            presenter.showContent();
        }
    }

    private void onPaymentSaved(BillInfoBean billInfo, PaymentBean payment) {
        // The holder is updated first so that the refresh event and printBill see the new bill.
        BillInfoHolder.setBillInfo(billInfo);
        AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_PAID_DETAILS, payment));
        if (billInfo.status == BillInfoBean.STATUS_PAID) {
            // The cash box opens only when the payment that settled the bill was cash.
            printBill(billInfo, payment.payment_method_id == PayWayBean.ID_CASH);
        }
    }

    private void payCash(boolean forced) {
        // When the warning dialog is shown, the payment waits for REQUEST_CASH_PAY to come back
        // OK.
        if (!forced && checkWarnings(REQUEST_CASH_PAY)) {
            return;
        }
        float cash = payInputFragment.getCash();
        // Negative input is rejected, but zero passes and is submitted as a zero cash payment.
        if (cash < 0) {
            showToastRes(R.string.toast_please_input_cash);
            return;
        }
        PaymentBean payment = new PaymentBean();
        payment.amount = cash;
        payment.payment_method_id = PayWayBean.ID_CASH;
        // The cash pay way must be present in the database rows loaded by loadPayWays.
        payment.payment_method_name = payWays.get(PayWayBean.ID_CASH).name;

        // A logged-in member with a preferential card pays cash, so the member is linked to the
        // cash payment instead of a card payment.
        if (member != null && member.type == MemberCategoryBean.CardType.PREFERENTIAL_CARD) {
            payment.member_id = member.id;
        }
        submitPayment(payment);
    }

    private void payVoucher(boolean forced) {
        if (forced || !checkWarnings(REQUEST_VOUCHER_PAY)) {
            BillInfoBean bill = BillInfoHolder.getBillInfo();
            startActivityForResult(
                    PayVoucherDialog.createIntent(getContext(), payWays.get(PayWayBean.ID_BANK), bill.unpaid),
                    REQUEST_PAYMENT_RESULT);
        }
    }

    private void payMember(String memberId, float cash) {
        // The amount comes from MemberCardPayDialog and is checked the same way as cash: negative
        // is rejected and zero passes.
        if (cash < 0) {
            showToastRes(R.string.toast_please_input_cash);
            return;
        }
        PaymentBean payment = new PaymentBean();
        payment.amount = cash;
        payment.payment_method_id = PayWayBean.ID_MEMBER;
        payment.payment_method_name = payWays.get(PayWayBean.ID_MEMBER).name;
        payment.member_id = memberId;
        submitPayment(payment);
    }

    private void loginMember(boolean forced) {
        if (!forced && checkWarnings(REQUEST_MEMBER_LOGIN_GATE)) {
            return;
        }
        Intent intent = MemberLoginDialog.createIntent(getContext());
        // The logged-in member arrives in onActivityResult under REQUEST_MEMBER_LOGIN.
        startActivityForResult(intent, REQUEST_MEMBER_LOGIN);
    }

    private void openDiscountPopup(boolean forced) {
        // This warning uses REQUEST_ROUND_OFF_CANCEL as its request code, and onActivityResult
        // reopens the popup when that code comes back OK.
        if (!forced && checkWarnings(REQUEST_ROUND_OFF_CANCEL)) {
            return;
        }
        presenter.showDiscountPopup();
    }

    private void openPayWayPopup(boolean forced) {
        if (!forced && checkWarnings(REQUEST_OPEN_PAY_PAGE)) {
            return;
        }
        presenter.showPayWayPopup();
    }

    /**
     * 开始加载这个台桌的账单信息
     */
    private void loadBillInfo() {
        // Only SINGLE tables omit the merged table. Note that setOrderOutstanding tests for MULTI
        // instead, after showOrders may have changed the type.
        MergeTableInfo merged_table = tableType == TableType.SINGLE ? null : table.merged_table;
        billApi.getBillInfo(table.id, merged_table)
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        presenter.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onBillInfoLoaded((GetBillInfoResponse) o);
                    }

                    public void onBillInfoLoaded(GetBillInfoResponse response) {
                        if (response.isSuccess()) {
                            // The holder is filled before the child fragments are created, so the
                            // pay input and the later payment steps see this bill.
                            BillInfoHolder.setBillInfo(response.billing_info);
                            orders = response.orders;
                            showOrders(orders);
                            showPayInput();
                            showBillTable();
                            presenter.setRoundSwitchText(response.billing_info.rounding_off);
                            // The bill id from this response starts the payment load, which chains
                            // the two requests. The content appears only after that second request
                            // also succeeds.
                            billLoaded = true;
                            loadPayments(response.billing_info.id);
                        } else {
                            // A failed response shows the error, and no payments are loaded.
                            presenter.showError(response.getMessage());
                        }
                    }
                });
    }

    /**
     * 开始加载这个账单的支付信息
     */
    private void loadPayments(long billId) {
        billApi.getPaymentList(billId)
                .compose(this.<GetPaymentListResponse>bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        presenter.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onPaymentListLoaded((GetPaymentListResponse) o);
                    }

                    public void onPaymentListLoaded(GetPaymentListResponse response) {
                        if (response.isSuccess()) {
                            // The paid-details fragment is created before paymentsLoaded is set,
                            // so the print methods can read payments once the content is shown.
                            showPaidDetails(response.payment_details);
                            paymentsLoaded = true;
                            onBillReady();
                        } else {
                            presenter.showError(response.getMessage());
                        }
                    }
                });
    }

    private void setOrderOutstanding() {
        showMessageRes(R.string.toast_setting_order_to_outstanding);
        BillInfoBean billing_info = BillInfoHolder.getBillInfo();
        long billId = billing_info.id;
        // merged_table is sent only for MULTI, which includes a single table that showOrders
        // switched because it holds several orders.
        MergeTableInfo merged_table = (tableType == TableType.MULTI) ? table.merged_table : null;
        billApi.lockBill(billId, table.id, merged_table)
                .flatMap(this::buildLockedPrintObservable)
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onResponse(Object o) {
                        onOutstandingSet((ResponseSuccess) o);
                    }

                    public void onOutstandingSet(ResponseSuccess response) {
                        dismissLoading();
                        // The activity closes only on success. A failed lock or print leaves the
                        // screen open and shows the error.
                        finishActivity();
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        showTitle(error.getMessage());
                    }
                });
    }

    Observable<ResponseSuccess> buildLockedPrintObservable(LockBillResponse payCashResponse) {
        // The bill returned by the lock is printed, not the copy held in BillInfoHolder.
        return buildPrintObservable(payCashResponse.billing_info);
    }

    private void submitPayment(final PaymentBean payment) {
        showMessageRes(R.string.toast_paying);
        // The bill id is read from the holder, which every earlier response has kept current.
        long billId = BillInfoHolder.getBillInfo().id;
        billApi.payBill(billId, payment).subscribe(new ResponseSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showTitle(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                PayBillSuccess response = (PayBillSuccess) o;

                // The holder is replaced before the event is posted and before printing, so
                // listeners and printBill see the bill after this payment.
                BillInfoHolder.setBillInfo(response.billing_info);

                AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_PAID_DETAILS, response.payment));
                if (response.billing_info.status == BillInfoBean.STATUS_PAID) {
                    // Printing also finishes the activity, and the cash box opens only for a cash
                    // payment.
                    printBill(response.billing_info, payment.payment_method_id == PayWayBean.ID_CASH);
                }

                // Card payments add to the member's running total. For example, paying 30 and then
                // 20 for the same member stores 50, which showMemberCardPay later hands to the
                // card dialog.
                if (payment.payment_method_id == PayWayBean.ID_MEMBER && member != null) {
                    // 支付后更新缓存
                    if (!memberBalances.containsKey(response.payment.member_id)) {
                        memberBalances.put(response.payment.member_id, response.payment.amount);
                    } else {
                        memberBalances.put(response.payment.member_id,
                                memberBalances.get(response.payment.member_id) + response.payment.amount);
                    }
                }
            }
        });
    }

    /**
     * 抹零与取消抹零
     */
    private void toggleRoundOff() {
        BillInfoBean billing_info = BillInfoHolder.getBillInfo();
        // The request asks for the opposite of the current state, and the switch text is then set
        // from what the server returns.
        boolean isRoundOff = billing_info.rounding_off;
        showMessageRes(isRoundOff ? R.string.requesting_round_off : R.string.requesting_round_on);
        billApi.roundOffBill(billing_info.id, !isRoundOff).subscribe(new NetworkSubscriber() {
            @Override
            public void onResponse(Object o) {
                onRoundOffDone((RoundOffBillResponse) o);
            }

            public void onRoundOffDone(RoundOffBillResponse response) {
                // The rounded bill replaces the held one, so later payments use its new unpaid
                // amount.
                BillInfoHolder.setBillInfo(response.billing_info);
                presenter.setRoundSwitchText(response.billing_info.rounding_off);
                dismissLoading();
            }

            @Override
            public void onFailure(ResponseError error) {
                showTitle(error.getMessage());
            }
        });
    }

    /**
     * 需要授权时，授权用户不为空，不需要授权时，授权用户为空
     */
    private void applyMemberDiscount(AuthUserBean user) {
        showMessageRes(R.string.toast_discounting_member);
        long billId = BillInfoHolder.getBillInfo().id;
        // user is null when the current staff has the discount permission, and otherwise carries
        // the authorising user from UserAuthDialog.
        billApi.getMemberBill(billId, user)
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onMemberBilled((MemberBillResponse) o);
                    }

                    public void onMemberBilled(MemberBillResponse response) {
                        if (response.isSuccess()) {
                            dismissLoading();
                            // The held bill is replaced with the member-priced totals before the
                            // event tells other views to refresh.
                            BillInfoHolder.setBillInfo(response.billing_info);
                            AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_BILL_DISCOUNT_MEMBER));

                            // 设置会员价
                            for (GetBillInfoResponse.Orders orders : orders) {
                                for (OrderItemBean dish : orders.items) {
                                    // The local items take their member price as the real unit
                                    // price, so the lines printed later match the discounted bill.
                                    dish.real_unit_price = dish.member_price;
                                }
                            }
                        } else {
                            showTitle(response.getMessage());
                        }
                    }
                });
    }

    /**
     * @param billInfo     用于打印的账单信息
     * @param willOpenBill 是否需要在打印完成后打开钱箱
     */
    private void printBill(BillInfoBean billInfo, boolean willOpenBill) {
        // 从账单中获取菜品数据
        List<OrderItemBean> dishes = new ArrayList<>();
        // Items from every order are printed together, using the orders kept from the bill load
        // and any member prices applied since.
        for (GetBillInfoResponse.Orders orders : orders) {
            dishes.addAll(orders.items);
        }
        // 获取合并台桌的信息
        List merges = null;
        if (tableType == TableType.MULTI) {
            // Merged tables are looked up only when the bill counts as MULTI, and merges stays
            // null otherwise.
            merges = tableCache.getMerged(table.id);
        }
        PrintFlows.checkout(table, table.order_info, dishes, billInfo, paidDetailsFragment.getPayments(), merges)
                .subscribe(new ResponseSubscriber<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (willOpenBill) {
                            // The cash box opens only after the checkout print completes, and only
                            // when the bill was settled in cash.
                            PrintDispatcher.printCashBox(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A print failure shows the print progress view.
                        PrintDispatcher.showProgress();
                    }
                });
        // The activity closes right after printing starts, without waiting for it to finish.
        finishActivity();
    }

    /**
     * 生成用于打印账单的Observable
     */
    private Observable<ResponseSuccess> buildPrintObservable(BillInfoBean billInfo) {
        // 从账单中获取菜品数据
        List<OrderItemBean> dishes = new ArrayList<>();
        for (GetBillInfoResponse.Orders orders : orders) {
            dishes.addAll(orders.items);
        }
        // 获取合并台桌的信息
        List merges = null;
        if (tableType == TableType.MULTI) {
            merges = tableCache.getMerged(table.id);
        }
        // Same data as printBill, but a pre-checkout slip, returned unsubscribed so that
        // setOrderOutstanding can chain it after the lock.
        return PrintActions.printPreCheckoutBill(table, table.order_info, dishes, billInfo, paidDetailsFragment.getPayments(), merges);
    }

    public static BillPayFragment newInstance(TableBean table, TableType type) {
        BillPayFragment f = new BillPayFragment();
        Bundle bundle = new Bundle();
        // The type is stored as its ordinal, which initData maps back through TableType.values().
        bundle.putInt("table_type", type.ordinal());
        bundle.putSerializable("table_bean", table);
        f.setArguments(bundle);
        return f;
    }

}
