/*
 * Shows one takeout bill's detail and lets the user reverse (refund) it. newInstance stores only
 * the bill id, and setup reads it back, builds the CloudApi and routes the presenter's return
 * click to onReturnClick. loadDetail fills the payment and dish adapters, the totals, and a header
 * with delivery and packing fees. A reversal goes straight to returnBill when the user holds the
 * permission; otherwise it runs through an auth screen whose result arrives in onActivityResult.
 * On success the TakeoutReturnListener, which must be set first, is notified and the fragment
 * leaves the back stack.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderDocItemBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocDetailResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillResponse;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.document.TakeoutDetailView;
import com.dortevel.menu.mvp.vus.item.PaymentItemView;
import com.dortevel.menu.mvp.vus.item.TakeoutOrderItemView;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.account.UserAuthDialog;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;

public class TakeoutDocDetailFragment extends BasePresenterFragment<TakeoutDetailView> {

    /**
     * This fragment has only one auth flow, so this is the only code onActivityResult acts on.
     */
    private static final int REQUEST_AUTH_RETURN_BILL = 101;

    private long billId;
    private CloudApi docService;
    private TakeoutReturnListener listener;
    private ModelListAdapter<PaymentDetailBean, PaymentItemView> paymentAdapter;
    private ArrayList<PaymentDetailBean> payments = new ArrayList<>();

    public interface TakeoutReturnListener {
        void onRefunded();
    }

    public static TakeoutDocDetailFragment newInstance(long billId) {
        // 记录Id.
        TakeoutDocDetailFragment fragment = new TakeoutDocDetailFragment();

        Bundle args = new Bundle();
        args.putLong("bill_id", billId);
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(TakeoutReturnListener listener) {
        this.listener = listener;
    }

    @Override
    protected Class<TakeoutDetailView> getPresenterClass() {
        return TakeoutDetailView.class;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // 读取参数、初始化服务并绑定点击事件.
        setup();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loading...
        presenter.showProgress("");

        // 从服务器请求消费单据信息。
        loadDetail(billId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed auth falls through, and nothing is refunded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AUTH_RETURN_BILL: {
                    AuthUserBean authUser = data.getParcelableExtra("auth_user");
                    returnBill(authUser);
                    break;
                }
            }
        }
    }

    private void setup() {

        // 记录Id.
        billId = getArguments().getLong("bill_id");

        // init service

        docService = ActivityComponentBuilder.builder().repository(getRepository()).presenterModule(new PresenterModule()).build().cloudApi();

        // bind return order clicks.

        presenter.setReturnOrderClickHandler(new ValueCallback() {
            @Override
            public void accept(Object view) {
                // The presenter hands back an Object; the cast throws ClassCastException if it is
                // not a View.
                onReturnClick((View) view);
            }
        });
    }

    /**
     * A null auth means the request relies on the current user's own permission.
     */
    private void onReturnClick(View view) {
        if (UserInfo.hasPermission(PermissionBean.RETURN_ORDER_PERMISSION_ID)) {
            returnBill(null);
        } else {
            // 当无反结权限时需要验证用户权限。
            startActivityForResult(
                UserAuthDialog.createIntent(getString(R.string.title_verify_return_bill)),
                REQUEST_AUTH_RETURN_BILL);
        }
    }

    private void setActivityTitle(String title) {
        BusinessDocumentActivity activity = (BusinessDocumentActivity) getActivity();
        activity.setTitle(title);
    }

    /**
     * Bound to the fragment lifecycle. onNext builds the whole screen and onCompleted then swaps
     * the progress view for content; onError shows the message instead.
     */
    private void loadDetail(long billId) {
        docService.getTakeoutDocDetail(billId)
            .compose(bindToLifecycle())
            .subscribe(new ResponseSubscriber() {
                @Override
                public void onNext(Object _result) {
                    super.onNext(_result);
                    handleDetail((GetTakeoutDocDetailResponse) _result);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    presenter.showContent();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    presenter.showError(e.getMessage());
                }

                // Totals are summed over the server's payments before an erase row carrying the
                // erased amount is appended, so the erased amount is not counted in them.
                public void handleDetail(GetTakeoutDocDetailResponse response) {
                    // 构建支付方式适配器。
                    payments.clear();
                    // payments is a reused field and is cleared first, so a second load does not
                    // duplicate rows.
                    payments.addAll(response.payments);


                    float totalDeposit = 0;
                    float totalPay = 0;
                    float totalChange = 0;

                    for (PaymentDetailBean payment : payments) {
                        totalDeposit += payment.proceeds;
                        totalPay += payment.pay;
                        totalChange += payment.change;
                    }


                    PaymentDetailBean erased = new PaymentDetailBean();
                    erased.payment_method_name = getString(R.string.erase_zero);
                    erased.proceeds = response.billing_info.erased;
                    payments.add(erased);

                    // The payment adapter is kept in a field, while the dish adapter stays local
                    // because this screen tracks no row selection.
                    paymentAdapter = new ModelListAdapter<PaymentDetailBean, PaymentItemView>(payments) {
                        @Override
                        protected Class<PaymentItemView> getPresenterClass() {
                            return PaymentItemView.class;
                        }
                    };

                    // 构建已点菜品适配器。

                    ModelListAdapter itemAdapter = new ModelListAdapter<TakeoutOrderDocItemBean, TakeoutOrderItemView>(response.items) {
                        @Override
                        protected Class<TakeoutOrderItemView> getPresenterClass() {
                            return TakeoutOrderItemView.class;
                        }
                    };

                    // 显示订单编号
                    setActivityTitle(getResources().getString(R.string.label_order_number)
                        + "(" + response.billing_info.sn + ")");

                    // 简要信息区域显示标签、配送费、包装费和来源。
                    // 免配送费、免包装费
                    float fee = response.freeDeliveryFee() ? 0 :
                        response.billing_info.fee;
                    // When the free flag is set the header shows 0 instead of the billing amount;
                    // for example, a delivery fee of 5 with free delivery appears as 0. Packing
                    // charges follow the same rule.
                    float baling = response.freeBalingCharges() ? 0 :
                        response.billing_info.baling_charges;
                    presenter.setTakeoutHeader(
                        String.valueOf(response.label),
                        fee,
                        baling,
                        response.source);
                    // 设置金额显示
                    presenter.setAmounts(totalPay, totalDeposit, totalChange);
                    presenter.setPaymentSumAdapter(paymentAdapter);
                    presenter.setOrderAdapter(itemAdapter);
                }
            });
    }

    /**
     * bindUntilEvent(DESTROY_VIEW) drops the response once the view is destroyed, so no callback
     * reaches a view that no longer exists.
     */
    private void returnBill(AuthUserBean auth) {
        showMessageRes(R.string.toast_snack_returning_bill);
        docService.refundTakeoutBill(billId, auth)
            .compose(this.<ReturnTakeoutBillResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(new NetworkSubscriber() {
                @Override
                public void onResponse(Object _result) {
                    handleReturn((ReturnTakeoutBillResponse) _result);
                }

                // Dismisses the loading message, notifies the listener without a null check, then
                // pops this fragment off the back stack at once.
                public void handleReturn(ReturnTakeoutBillResponse response) {
                    TakeoutDocDetailFragment.this.dismissLoading();
                    // 反结成功后通知监听者.
                    listener.onRefunded();
                    getFragmentManager().popBackStackImmediate();
                }

                // On failure the fragment stays open and the error message goes to the title.
                @Override
                public void onFailure(ResponseError error) {
                    showTitle(error.getMessage());
                }
            });
    }
}
