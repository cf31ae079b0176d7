/*
 * Loads the current shift's reconciliation figures and shows them. Once the host activity exists,
 * loadCheckInfo asks CloudApi for a ShiftCheckInfoBean. A non-null result fills the time, money
 * and count fields, refills and totals the shared paymentSums list behind the payment adapter, and
 * tells ShiftCheckingActivity to show its data layout. A null result makes the activity show its
 * no-data layout instead. ShiftCheckingActivity reads the public loaded, checkInfo and paymentSums
 * fields and the static hasData flag to decide whether to shift or print.
 */
package com.dortevel.menu.ui.business.function.shift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentSumBean;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.lists.PaymentSumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 交班对账
 */
public class ShiftCashierFragment extends BaseFragment {

    /**
     * Times are shown to the minute, year first, with slash-separated date parts.
     */
    private static final String dateFormat = "yyyy/MM/dd HH:mm";
    private TextView revertibleCashText;
    private TextView rmbSumText;
    private TextView dinnerCountText;
    /**
     * 零钱准备金合计
     */
    private TextView pettyCashText;
    /**
     * 营业开始时间
     */
    private TextView beginTimeText;
    /**
     * 营业结束时间
     */
    private TextView endTimeText;

    private PaymentSumAdapter paymentAdapter;
    /**
     * 实收
     */
    private TextView proceedsText;
    /**
     * 会员充值
     */
    private TextView rechargeText;
    /**
     * 充值实收
     */
    private TextView incomeText;
    /**
     * 消费桌数
     */
    private TextView tableCountText;
    /**
     * 消费人数
     */
    private TextView customerCountText;
    /**
     * 消费单数
     */
    private TextView billCountText;
    /**
     * 消费小计
     */
    private TextView subtotalText;
    /**
     * 消费合计
     */
    private TextView totalText;
    /**
     * 应收
     */
    private TextView payText;
    /**
     * 优惠合计
     */
    private TextView offerText;
    /**
     * 服务费合计
     */
    private TextView feeText;
    /**
     * 外带快餐单数
     */
    private TextView takeoutCountText;
    /**
     * 外带快餐金额
     */
    private TextView takeoutAmountText;
    /**
     * 对账金额
     */
    private TextView billAmountText;
    /**
     * 开票金额
     */
    private TextView invoiceAmountText;

    /**
     * 用来判断是否加载完毕
     */
    public boolean loaded = false;
    /**
     * 接口数据
     */
    public ArrayList<PaymentSumBean> paymentSums = new ArrayList<>();
    /**
     * Static, so ShiftCheckingActivity can read it without a fragment reference; its shift button
     * sends the request only while this is true. Each response in onNext sets it: true for a
     * non-null bean, false for null.
     */
    public static boolean hasData = false;

    /**
     * 接口数据
     */
    public ShiftCheckInfoBean checkInfo;
    /**
     * Assigned in onCreateView, which runs before onActivityCreated starts the first request that
     * uses it.
     */
    private CloudApi request;
    /**
     * Running totals that showPaymentSums adds each payment method's count and amount into; they
     * feed the dinner count and RMB sum fields.
     */
    private int totalCount = 0;
    private double totalAmount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shift_cashier_fragment, container, false);

        initViews(root);
        // The API client comes from a freshly built component over this fragment's repository.
        request = ActivityComponentBuilder.builder().repository(getRepository()).presenterModule(new PresenterModule()).build().cloudApi();
        return root;
    }

    private void initViews(View root) {
        TextView userNameText = (TextView) root.findViewById(R.id.tv_shifting_user);
        beginTimeText = (TextView) root.findViewById(R.id.tv_begin_time);
        endTimeText = (TextView) root.findViewById(R.id.tv_end_time);
        pettyCashText = (TextView) root.findViewById(R.id.tv_imprest_sum);
        revertibleCashText = (TextView) root.findViewById(R.id.tv_sum);
        ListView paymentList = (ListView) root.findViewById(R.id.lv_payment_sum);
        dinnerCountText = (TextView) root.findViewById(R.id.tv_dinner_count);
        rmbSumText = (TextView) root.findViewById(R.id.rmb_sum);

        proceedsText = (TextView) root.findViewById(R.id.tv_proceeds);
        rechargeText = (TextView) root.findViewById(R.id.tv_member_recharge);
        incomeText = (TextView) root.findViewById(R.id.tv_recharge_proceeds);
        tableCountText = (TextView) root.findViewById(R.id.table_number);
        customerCountText = (TextView) root.findViewById(R.id.people_number);
        billCountText = (TextView) root.findViewById(R.id.order_number);
        subtotalText = (TextView) root.findViewById(R.id.consumption_sum);
        totalText = (TextView) root.findViewById(R.id.total_items);
        payText = (TextView) root.findViewById(R.id.tv_amount_receivable);
        offerText = (TextView) root.findViewById(R.id.tv_presented_sum);
        feeText = (TextView) root.findViewById(R.id.tv_service_charge);

        takeoutCountText = (TextView) root.findViewById(R.id.tv_count_of_takeout_bills);
        takeoutAmountText = (TextView) root.findViewById(R.id.tv_amount_of_takeout_bills);
        billAmountText = (TextView) root.findViewById(R.id.tv_amount_of_bills);
        invoiceAmountText = (TextView) root.findViewById(R.id.tv_amount_of_invoice);

        // The shifting user's name comes from the stored login info, not from the server response.
        userNameText.setText(UserInfo.getUserName());
        // The adapter holds paymentSums itself, so showPaymentSums can refill that list in place
        // and then just call notifyDataSetChanged.
        paymentAdapter = new PaymentSumAdapter(getActivity(), paymentSums);
        paymentList.setAdapter(paymentAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here because the response handlers cast getActivity() to
        // ShiftCheckingActivity, so the fragment must already be attached to that activity.
        loadCheckInfo();
    }

    private void loadCheckInfo() {
        // Shows the querying message; onCompleted dismisses the loading indicator.
        showMessageRes(R.string.business_checking_query_info);

        // bindToLifecycle ties the subscription to this fragment's lifecycle, so it is dropped
        // when the fragment's lifecycle ends.
        request.getShiftCheckInfo().compose(this.<ShiftCheckInfoBean>bindToLifecycle()).subscribe(new ResponseSubscriber<ShiftCheckInfoBean>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed query leaves loaded false, so the activity's print button does nothing,
                // and the error text is shown as the title.
                ShiftCashierFragment.this.loaded = false;
                ShiftCashierFragment.this.showTitle(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                ShiftCashierFragment.this.dismissLoading();
            }

            @Override
            public void onNext(ShiftCheckInfoBean bean) {
                super.onNext(bean);
                // loaded turns true on any delivered response, including a null bean.
                ShiftCashierFragment.this.loaded = true;
                ShiftCashierFragment.this.checkInfo = bean;

                if (ShiftCashierFragment.this.checkInfo != null) {
                    hasData = true;
                    beginTimeText.setText(DateUtils.formatTime(dateFormat, ShiftCashierFragment.this.checkInfo.begin_time));
                    endTimeText.setText(DateUtils.formatTime(dateFormat, ShiftCashierFragment.this.checkInfo.end_time));
                    showCheckInfo(ShiftCashierFragment.this.checkInfo);
                    showPaymentSums(bean.payment_methods);
                } else {
                    // With no shift data the shift button stays inert and the activity swaps to
                    // its no-data layout.
                    hasData = false;
                    ((ShiftCheckingActivity) (ShiftCashierFragment.this.getActivity())).setNotDateVisible(true);
                }
            }
        });
    }

    /**
     * Formats each money field through MoneyFormatter and each count as plain decimal text, then
     * switches the activity to its data layout, which again requires a ShiftCheckingActivity host.
     */
    private void showCheckInfo(ShiftCheckInfoBean checkInfo) {
        pettyCashText.setText(MoneyFormatter.format(checkInfo.petty_cash));
        revertibleCashText.setText(MoneyFormatter.format(checkInfo.revertible_cash));
        proceedsText.setText(MoneyFormatter.format(checkInfo.proceeds));
        tableCountText.setText(String.valueOf(checkInfo.table_count));
        customerCountText.setText(String.valueOf(checkInfo.customer_count));
        billCountText.setText(String.valueOf(checkInfo.bill_count));

        rechargeText.setText(MoneyFormatter.format(checkInfo.recharge));
        incomeText.setText(MoneyFormatter.format(checkInfo.income));
        subtotalText.setText(MoneyFormatter.format(checkInfo.subtotal));
        totalText.setText(MoneyFormatter.format(checkInfo.total));
        payText.setText(MoneyFormatter.format(checkInfo.pay));
        offerText.setText(MoneyFormatter.format(checkInfo.offer));
        feeText.setText(MoneyFormatter.format(checkInfo.fee));

        takeoutCountText.setText(String.valueOf(checkInfo.delivery_count));
        takeoutAmountText.setText(MoneyFormatter.format(checkInfo.delivery_amount));
        billAmountText.setText(MoneyFormatter.format(checkInfo.bill_amount));
        invoiceAmountText.setText(MoneyFormatter.format(checkInfo.invoice_amount));
        ((ShiftCheckingActivity) getActivity()).setNotDateVisible(false);
    }

    /**
     * Replaces the shared list's contents rather than the list itself, because the adapter and
     * printing both hold this same list. Each item's amount and count are added into totalAmount
     * and totalCount: amounts 100 and 50.5 with counts 3 and 1 add 150.5 and 4. An empty list
     * leaves the adapter unrefreshed and the total fields untouched.
     */
    private void showPaymentSums(List<PaymentSumBean> list) {
        paymentSums.clear();
        paymentSums.addAll(list);
        if (paymentSums.size() > 0) {
            for (int i = 0; i < paymentSums.size(); i++) {
                totalAmount += paymentSums.get(i).amount;
                totalCount += paymentSums.get(i).count;
            }
            paymentAdapter.notifyDataSetChanged();

            dinnerCountText.setText(MoneyFormatter.format(totalCount));
            rmbSumText.setText(MoneyFormatter.format(totalAmount));
        }
    }
}
