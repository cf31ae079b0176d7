/*
 * Shows the payments already made on the current bill and lets the user roll one back. The paid
 * list given to newInstance feeds a PaymentAdapter. New payments arrive through the app event bus
 * while the view exists, and a delete in the adapter starts rollBackPayment. On a successful
 * rollback, the row is removed, the listener is told, and the bill returned by the server replaces
 * the one in BillInfoHolder. getPayments exposes the adapter's current list to the host.
 */
package com.dortevel.menu.ui.business.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.component.BillComponent;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.dinner.bill.RollBackPaymentResponse;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.PaymentAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 已付明细
 */
public class PaidDetailsFragment extends BaseFragment {
    private PaymentAdapter paymentAdapter;
    /**
     * Injected in onCreateView after initViews; it is first used only when a delete fires, which
     * is after injection.
     */
    @Inject BillPaymentApi billService;

    /**
     * Optional; when it is null, a rollback still updates the list and the held bill.
     */
    private OnPaymentRolledBackListener listener;

    public static PaidDetailsFragment newInstance(ArrayList<PaymentBean> paidList) {
        PaidDetailsFragment fragment = new PaidDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("paid_list", paidList);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPaymentRolledBackListener(OnPaymentRolledBackListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other bill fragments, this builds a new view and adapter on every call, each
        // time from the paid list in the arguments.
        View contentView = inflater.inflate(R.layout.bill_paid_details, container, false);
        initViews(contentView);

        // 注册事件接收者
        AppEventBus.getInstance().register(this);

        getService(BillComponent.class).inject(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销事件接收者
        AppEventBus.getInstance().unregister(this);
    }

    private void initViews(View contentView) {
        ListView lvPaidDetails = (ListView) contentView.findViewById(R.id.lv_paid_details);
        ArrayList<PaymentBean> paidList = (ArrayList<PaymentBean>) getArguments().getSerializable("paid_list");

        paymentAdapter = new PaymentAdapter(getActivity(), paidList);
        lvPaidDetails.setAdapter(paymentAdapter);
        paymentAdapter.setOnDeleteListener(new PaymentAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int which, final PaymentBean payment) {
                rollBackPayment(payment);
            }
        });
    }

    public void onEventMainThread(EventMessage event) {
        switch (event.what) {
            case EventMessage.MSG_REFRESH_PAID_DETAILS: // 添加新的支付记录
                // Appends a payment posted by a pay dialog, such as PayCreditDialog after a
                // successful credit payment.
                paymentAdapter.addPayment((PaymentBean) event.obj);
                break;
        }
    }

    /**
     * 回滚已确认过的支付
     */
    private void rollBackPayment(final PaymentBean payment) {
        // The progress message is dismissed only on success; on failure it is left to the title
        // text shown instead.
        showMessageRes(R.string.pay_rolling_back);
        // The bill id comes from BillInfoHolder, so a bill must be held before a rollback can run.
        long billId = BillInfoHolder.getBillInfo().id;
        billService.rollBackPayment(billId, payment.id).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showTitle(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleRollBackResponse((RollBackPaymentResponse) o);
            }

            public void handleRollBackResponse(RollBackPaymentResponse response) {
                if (response.isSuccess()) {
                    dismissLoading();
                    paymentAdapter.removePayment(payment.id);
                    if (listener != null) {
                        listener.onPaymentRolledBack(payment);
                    }
                    // 返回的最新账单
                    BillInfoHolder.setBillInfo(response.billing_info);
                } else {
                    showTitle(response.getMessage());
                }
            }
        });
    }

    /**
     * Reflects both added and removed rows, since both changes go through the adapter.
     */
    public List<PaymentBean> getPayments() {
        return paymentAdapter.getPayments();
    }

    public interface OnPaymentRolledBackListener {
        void onPaymentRolledBack(PaymentBean payment);
    }
}
