/*
 * Shows one snack bill's detail and drives three actions on it: returning the remaining quantity
 * of one selected dish, reversing (refunding) the whole bill, and printing. Arguments written by
 * newInstance are read back in setup, which also builds the CloudApi and chains the presenter's
 * click streams through state and permission filters. Loaded detail fills two adapters, and
 * selectedPosition, set by row clicks, tells the return flow which dish to use. When the user
 * lacks a permission, an auth screen is started and onActivityResult resumes the flow by request
 * code; for dish returns it uses the reason held in pendingReason. Successful results go to the
 * SnackReturnListener, which must be set beforehand.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.snack.ReturnItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDocItemBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.model.cloud.snack.GetSnackDocDetailResponse;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillResponse;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsResponse;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.vus.document.DocumentDetailSnackView;
import com.dortevel.menu.mvp.vus.dialog.ReturnReasonDialog;
import com.dortevel.menu.mvp.vus.item.PaymentItemView;
import com.dortevel.menu.mvp.vus.item.SnackOrderItemView;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.account.UserAuthDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 小吃单据退菜、反结单、打印按钮响应.
 */
public class SnackDocDetailFragment extends BasePresenterFragment<DocumentDetailSnackView> {

    /**
     * The request codes tell the two auth screens apart in onActivityResult: 101 resumes a dish
     * return and 102 resumes a bill reversal.
     */
    private static final int REQUEST_AUTH_RETURN_ITEM = 101;
    private static final int REQUEST_AUTH_RETURN_BILL = 102;

    /**
     * Rebuilt on every showDetail; checkItemReturnable and returnItems read the selected dish from
     * it by selectedPosition.
     */
    private ModelListAdapter<SnackOrderDocItemBean, SnackOrderItemView> itemAdapter;
    private ModelListAdapter<PaymentDetailBean, PaymentItemView> paymentAdapter;

    // 记录当前选中的菜品Item的position.(-1表示未选中菜品)
    private int selectedPosition = -1;
    /**
     * Built in setup; every detail, return, refund and print request here goes through it.
     */
    private CloudApi docService;
    /**
     * Called after a successful reversal or dish return without a null check, so setListener must
     * have been called before either can finish.
     */
    SnackReturnListener listener;
    private long billId;
    /**
     * True for a locally stored bill; it is passed to the detail and refund requests and blocks
     * dish returns in checkNotLocal.
     */
    private boolean isLocal;
    private ArrayList<PaymentDetailBean> payments = new ArrayList<>();
    private OrderSource orderSource;
    /**
     * Read from the arguments only for WECHAT orders; for any other source it stays null when
     * passed to refundSnackBill.
     */
    private Long orderId;
    /**
     * Holds the reason chosen before the auth screen was started, until an OK result for
     * REQUEST_AUTH_RETURN_ITEM uses and clears it.
     */
    private String pendingReason;

    public interface SnackReturnListener {

        /**
         * 反结成功后刷新UI.
         */
        void onRefunded();

        /**
         * 退菜成功后刷新UI.
         *
         * @param total    当前整单总额.
         * @param proceeds 当前实收.
         */
        void updateTotals(float total, float proceeds);
    }

    /**
     * Stores the source by ordinal, which setup turns back into an OrderSource. orderId is unboxed
     * for WECHAT, so it must be non-null for that source; for other sources it is not stored.
     */
    public static SnackDocDetailFragment newInstance(long billId, boolean knowIfLocal, OrderSource source,
                                                      Long orderId) {
        // 记录Id.
        SnackDocDetailFragment fragment = new SnackDocDetailFragment();
        Bundle args = new Bundle();
        args.putLong("bill_id", billId);
        args.putBoolean("is_local", knowIfLocal);
        args.putInt("source", source.ordinal());
        if (source == OrderSource.WECHAT) {
            args.putLong("order_id", orderId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SnackReturnListener listener) {
        this.listener = listener;
    }

    @Override
    protected Class<DocumentDetailSnackView> getPresenterClass() {
        return DocumentDetailSnackView.class;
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
        // 向服务器请求消费单据信息。
        loadDetail(billId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed auth does nothing, so the pending action is dropped; pendingReason
        // then stays set until the next dish return overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AUTH_RETURN_ITEM: {
                    AuthUserBean authUser = data.getParcelableExtra("auth_user");
                    returnItems(authUser, pendingReason);
                    // Cleared after use so that a later auth result cannot send a stale reason.
                    pendingReason = null;
                    break;
                }
                case REQUEST_AUTH_RETURN_BILL: {
                    AuthUserBean authUser = data.getParcelableExtra("auth_user");
                    returnBill(authUser);
                    break;
                }
            }
        }
    }

    /**
     * 绑定Presenter事件.
     */
    private void setup() {

        // 记录Id.
        billId = getArguments().getLong("bill_id");
        isLocal = getArguments().getBoolean("is_local");
        // Reverses the ordinal stored by newInstance. An ordinal outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        orderSource = OrderSource.values()[getArguments().getInt("source")];
        // Mirrors newInstance, which writes order_id only for WECHAT.
        if (orderSource == OrderSource.WECHAT) {
            orderId = getArguments().getLong("order_id");
        }

        // init service

        docService = ActivityComponentBuilder.builder().repository(getRepository()).presenterModule(new PresenterModule()).build().cloudApi();

        // bind return dish clicks.

        presenter.returnDishClicks() // 退菜点击
            .filter(this::checkNotLocal) // 本地单据不可退
            .filter(this::checkItemSelected) // 未选中退菜位置
            .filter(this::checkItemReturnable) // 剩余数量为零
            .subscribe(this::showReturnReasonDialog); // 选择原因

        // bind return order clicks.

        presenter.returnOrderClicks() // 反结点击
            .filter(this::checkBillPermission) // 无反结权限时先请求授权
            .subscribe(this::returnBillAfterCheck); // 反结

        // bind print order clicks.

        presenter.printClicks() // 打印
            .subscribe(this::onPrintRequested); // 发送请求

    }

    /**
     * Each check shows its own toast and returns false, which stops that click at the filter.
     */
    Boolean checkNotLocal(Void aVoid) {
        if (isLocal) {
            showToastRes(R.string.toast_snack_local_doc_unsupported_return_items);
            return false;
        } else {
            return true;
        }
    }

    Boolean checkItemSelected(Void aVoid) {
        // -1 is the initial value; selectItem can set a real position only after showDetail has
        // installed the row click listener.
        if (selectedPosition == -1) {
            showToastRes(R.string.please_select_dish_to_return);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Relies on checkItemSelected having passed first, since getItem is called with
     * selectedPosition.
     */
    Boolean checkItemReturnable(Void aVoid) {
        SnackOrderDocItemBean orderItem = itemAdapter.getItem(selectedPosition);
        // Remaining quantity, with a null returned_qty counted as 0: qty 3 and returned_qty 1 give
        // 2, so the click passes; qty 2 and returned_qty 2 give 0 and a toast.
        float sub = orderItem.qty - (orderItem.returned_qty == null ? 0 : orderItem.returned_qty);
        if (sub <= 0) {
            showToastRes(R.string.selected_dish_has_no_to_return);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A new dialog and subscription are made per click; an empty reason only shows a toast, so
     * this code neither dismisses the dialog nor reaches verifyAndReturnItems.
     */
    void showReturnReasonDialog(Void aVoid) {
        ReturnReasonDialog dialog = new ReturnReasonDialog(this);
        dialog.create();
        dialog.setContent(
            getString(R.string.return_dish),
            getString(R.string.label_return_dish_reason),
            getResources().getStringArray(R.array.array_snack_return_dish_reason));
        dialog.confirmedReasons()
            .filter(this::checkReturnReason)
            .subscribe(reason -> verifyAndReturnItems(dialog, reason));
        dialog.show();
    }

    private Boolean checkReturnReason(String reason) {
        if (TextUtils.isEmpty(reason)) {
            showToastRes(R.string.toast_return_dish_reason_not_null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Closes the dialog on both paths. With the dish-return permission the request is sent at once
     * with no auth user; otherwise the reason is parked in pendingReason and onActivityResult
     * finishes the return.
     */
    void verifyAndReturnItems(ReturnReasonDialog dialog, String reason) {
        // 提交退菜请求.
        dialog.dismiss();

        if (UserInfo.hasPermission(PermissionBean.RETURN_DISH_PERMISSION_ID)) {
            returnItems(null, reason);
        } else {
            pendingReason = reason;
            // 当无退菜权限时需要验证用户权限
            startActivityForResult(
                UserAuthDialog.createIntent(getString(R.string.title_verify_return_dish)),
                REQUEST_AUTH_RETURN_ITEM);
        }
    }

    /**
     * Returning false after launching the auth screen stops this click, so returnBillAfterCheck
     * runs only for users who already hold the permission; the authorised case resumes in
     * onActivityResult.
     */
    Boolean checkBillPermission(Void aVoid) {
        if (!UserInfo.hasPermission(PermissionBean.RETURN_ORDER_PERMISSION_ID)) {
            // 当无反结权限时需要验证用户权限。
            startActivityForResult(
                UserAuthDialog.createIntent(getString(R.string.title_verify_return_bill)),
                REQUEST_AUTH_RETURN_BILL);
            return false;
        } else {
            return true;
        }
    }

    void returnBillAfterCheck(Void aVoid) {
        // 有反结权限，直接反结.
        returnBill(null);
    }

    void onPrintRequested(Void aVoid) {
        printReceipt();
    }

    /**
     * The host activity must be a BusinessDocumentActivity, or the cast throws ClassCastException.
     */
    void setActivityTitle(String title) {
        BusinessDocumentActivity activity = (BusinessDocumentActivity) getActivity();
        activity.setTitle(title);
    }

    /**
     * bindToLifecycle ends the subscription with the fragment lifecycle. On success the screen is
     * filled and the progress view is then swapped for content; on failure the error message is
     * shown instead.
     */
    private void loadDetail(long billId) {
        docService.getSnackDocDetail(billId, isLocal)
            .compose(bindToLifecycle())
            .subscribe(new NetworkSubscriber() {
                @Override
                public void onResponse(Object result) {
                    onDetailLoaded((GetSnackDocDetailResponse) result);
                }

                public void onDetailLoaded(GetSnackDocDetailResponse response) {
                    showDetail(response);
                    presenter.showContent();
                }

                @Override
                public void onFailure(ResponseError error) {
                    presenter.showError(error.getMessage());
                }
            });
    }

    /**
     * auth is null when the current user already holds the permission; otherwise it is the user
     * returned by the auth screen.
     */
    private void returnBill(AuthUserBean auth) {
        showMessageRes(R.string.toast_snack_returning_bill);
        docService.refundSnackBill(billId, isLocal, orderSource, orderId, auth)
            .subscribe(new NetworkSubscriber() {
                @Override
                public void onResponse(Object result) {
                    handleRefund((RefundSnackBillResponse) result);
                }

                // The back listener is installed only on success, so a failed reversal leaves the
                // document open with the error in the title.
                public void handleRefund(RefundSnackBillResponse response) {
                    // 反结成功后通知监听者.
                    listener.onRefunded();
                    // 显示整单退所有退款方式提示.

                    showWarmPrompt(response.warm_prompt);
                    // 点击后关闭单据.
                    setBackListener(this::closeDocument);
                }

                private void closeDocument(View view) {
                    // 反结完成后关闭单据
                    getFragmentManager().popBackStackImmediate();
                }

                @Override
                public void onFailure(ResponseError error) {
                    showTitle(error.getMessage());
                }
            });
    }

    private void returnItems(AuthUserBean auth, String reason) {
        // 获取退菜Item.
        SnackOrderDocItemBean orderItem = itemAdapter.getItem(selectedPosition);
        // 构建请求对象
        List<ReturnItemBean> items = new ArrayList<>();
        // Builds a one-item request that returns the whole remaining quantity of the selected
        // dish: qty 3 with returned_qty 1 sends returned_qty 2. selectedPosition is read when this
        // runs, which after an auth screen is the selection at that moment.
        ReturnItemBean item = new ReturnItemBean();
        item.id = orderItem.id;
        item.returned_qty = orderItem.qty - (orderItem.returned_qty == null ? 0 : orderItem.returned_qty);
        item.reason_of_return = reason;
        items.add(item);
        // 发送退菜请求
        showMessageRes(R.string.toast_dish_returning);
        // A null auth means the current user's own permission applies.
        docService.returnSnackItems(
            billId,
            items,
            auth
        ).subscribe(new NetworkSubscriber() {
            @Override
            public void onResponse(Object result) {
                onItemsReturned((ReturnSnackItemsResponse) result);
            }

            public void onItemsReturned(ReturnSnackItemsResponse response) {
                // 退菜成功，刷新相关信息。
                listener.updateTotals(response.billing_info.total, response.billing_info.proceeds);
                showDetail(response);
                showWarmPrompt(response.warm_prompt);
            }

            @Override
            public void onFailure(ResponseError error) {
                showTitle(error.getMessage());
            }
        });
    }

    /**
     * 用服务器返回的简要订单信息填充控件。
     */
    private void showDetail(GetSnackDocDetailResponse response) {
        // 构建支付方式适配器。
        payments.clear();
        // payments is a reused field, so it is cleared first; without this a reload after a dish
        // return would duplicate rows.
        payments.addAll(response.payments);


        float totalDeposit = 0;
        float totalPay = 0;
        float totalChange = 0;

        // Totals are summed before the erase row is appended, so the erased amount is not counted:
        // payments with proceeds 50 and 30 give totalDeposit 80 whatever the erased value.
        for (PaymentDetailBean payment : payments) {
            totalDeposit += payment.proceeds;
            totalPay += payment.pay;
            totalChange += payment.change;
        }

        // 添加抹零显示条目

        PaymentDetailBean erased = new PaymentDetailBean();
        erased.payment_method_name = getString(R.string.erase_zero);
        erased.proceeds = response.billing_info.erased;
        // The erase row comes last in the payment list and carries only a name and proceeds.
        payments.add(erased);

        paymentAdapter = new ModelListAdapter<PaymentDetailBean, PaymentItemView>(payments) {
            @Override
            protected Class<PaymentItemView> getPresenterClass() {
                return PaymentItemView.class;
            }
        };

        // 构建已点菜品适配器。

        itemAdapter = new ModelListAdapter<SnackOrderDocItemBean, SnackOrderItemView>(response.items) {
            @Override
            protected Class<SnackOrderItemView> getPresenterClass() {
                return SnackOrderItemView.class;
            }

            @Override
            protected void bindItem(int position) {
                // selectedPosition is not reset when the adapters are rebuilt, so the same row
                // index stays highlighted after a reload.
                super.bindItem(position);
                presenter.setOrderUser(response.user.name);
                // Both branches set a colour, so after notifyDataSetInvalidated the previously
                // selected row turns white again.
                if (selectedPosition == position) {
                    presenter.getView().setBackgroundColor(ResourceUtils.getColor(R.color.light_green));
                } else {
                    presenter.getView().setBackgroundColor(Color.WHITE);
                }
            }
        };

        // 显示订单编号
        setActivityTitle(getResources().getString(R.string.bill_id) + "(" + response.billing_info.sn + ")");
        // 简要信息区域显示牌号和用户名。
        presenter.setHeader(
            response.billing_info.brand_num,
            response.user.name);
        // 设置金额显示
        presenter.setAmounts(totalPay, totalDeposit, totalChange);
        presenter.setPaymentSumAdapter(paymentAdapter);
        presenter.setOrderAdapter(itemAdapter);
        // 选中已点菜品项目.
        presenter.setOrderItemClickListener(this::selectItem);
    }

    /**
     * Clicks on the row that is already selected are ignored; a change invalidates the adapter so
     * bindItem repaints the highlight.
     */
    void selectItem(AdapterView parent, View view, int position, long id) {
        if (selectedPosition != position) {
            selectedPosition = position;
            itemAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Splits refunds by the manual flag, sums each group and lists each payment as [name:amount]
     * on its own line.
     */
    private void showWarmPrompt(ReturnSnackItemsResponse.WarmPromptInfo warmPromptInfo) {
        float autoRefundAmount = 0;
        float manualRefundAmount = 0;
        String autoRefundText = "";
        String manualRefundText = "";

        for (ReturnSnackItemsResponse.RefundPaymentInfo refund : warmPromptInfo.refund_payments) {
            if (refund.manual) {
                manualRefundAmount += refund.amount;
                manualRefundText += "[" + refund.name + ":" + MoneyFormatter.format(refund.amount) + "]\n";
            } else {
                autoRefundAmount += refund.amount;
                autoRefundText += "[" + refund.name + ":" + MoneyFormatter.format(refund.amount) + "]\n";
            }
        }

        String title = "";
        // Each section is added only when its sum is above 0, with automatic refunds first. For
        // example, automatic A 10 and manual B 5 give the automatic label with 10 and [A:10], then
        // the manual label with 5 and [B:5].
        if (autoRefundAmount > 0) {
            title += ResourceUtils.getString(R.string.label_auto_returned_amount)
                + MoneyFormatter.format(autoRefundAmount) + "\n"
                + autoRefundText;
        }
        if (manualRefundAmount > 0) {
            title += ResourceUtils.getString(R.string.label_manual_returned_amount)
                + MoneyFormatter.format(manualRefundAmount) + "\n"
                + manualRefundText;
        }

        // With no positive sum the title stays empty, so a plain success tip is shown instead.
        if (title.length() > 0) {
            setTitleAnimated(title, true);
        } else {
            showTipRes(R.string.toast_return_dish_successfully);
        }
    }

    private void printReceipt() {
        // 发送小票。
        showMessageRes(R.string.connecting_printer);
        // onCompleted shows the print success tip and onError puts the error message in the title;
        // onNext only defers to the base class.
        docService.discardDoc(billId).subscribe(new ResponseSubscriber() {
            @Override
            public void onNext(Object _response) {
                super.onNext(_response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                showTipRes(R.string.print_success);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showTitle(e.getMessage());
            }
        });
    }

}
