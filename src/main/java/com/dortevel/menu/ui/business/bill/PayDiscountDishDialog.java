/*
 * Shows the dishes passed in the launching Intent in a list whose adapter collects a discount rate
 * per dish, and sends those rates for the current bill to the billing service when confirm is
 * tapped. If the signed-in user lacks the discount permission, confirm first opens UserAuthDialog,
 * and onActivityResult resubmits with the authorised user it returns. The same dialog is reopened
 * when the server answers with the re-authorisation result code. On success the returned bill info
 * replaces the cached copy in BillInfoHolder and is posted on AppEventBus so listening screens can
 * redraw, and then the dialog closes.
 */
package com.dortevel.menu.ui.business.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.component.BillComponentBuilder;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesResponse;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.account.UserAuthDialog;
import com.dortevel.menu.ui.business.adapter.BillDiscountDishesAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 支付页面-指定菜品折扣-Discount for dish
 */
public class PayDiscountDishDialog extends PopupActivity implements OnScrollListener {

    private BillDiscountDishesAdapter adapter;
    @Inject
    BillPaymentApi billService;
    /**
     * Request code shared by both routes that open UserAuthDialog, so onActivityResult can tell an
     * authorisation result apart from any other result.
     */
    private static final int authRequestCode = 101;

    /**
     * Dishes travel as a Serializable extra under "order_list", the key initViews reads back. The
     * list must be an ArrayList so putExtra(String, Serializable) accepts it.
     */
    public static Intent createIntent(ArrayList<OrderItemBean> dishes) {
        Intent intent = new Intent(ZimeApp.getInstance(), PayDiscountDishDialog.class);
        intent.putExtra("order_list", dishes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.bill_discount_dishes);
        setTitle(R.string.bill_pay_discount_dish);
        // Views are built before injection, so billService is only set once onCreate has run;
        // every use of it comes from click or activity-result callbacks, which fire after onCreate
        // returns.
        initViews();

        BillComponentBuilder.builder()
                .appModule(getAppComponent())
                .activityModule(getActivityModule())
                .bindingModule(new BindingModule())
                .build()
                .inject(this);
    }

    @SuppressWarnings("unchecked")
    private void initViews() {
        // Reads back the list stored by createIntent and hands it to the adapter as it is; if the
        // extra is absent, the cast yields null and the adapter receives null.
        ArrayList<OrderItemBean> dishes = (ArrayList<OrderItemBean>) getIntent().getSerializableExtra("order_list");
        // 计算并显示控件列表
        adapter = new BillDiscountDishesAdapter(this, dishes);
        ListView lv_discount_dishes_list = (ListView) findViewById(R.id.lv_discount_dishes);
        // The activity itself listens for scrolling so that it can drop focus from the focused
        // view while the list is dragged.
        lv_discount_dishes_list.setOnScrollListener(this);
        lv_discount_dishes_list.setAdapter(adapter);

        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // With the permission, the request goes out with no authorised user; otherwise
                // another user must authenticate first, and the submission continues in
                // onActivityResult.
                if (UserInfo.hasPermission(PermissionBean.DISCOUNT_PERMISSION_ID)){
                    submitDiscount(null);
                }else{
                    startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_discount)), authRequestCode);
                }
            }
        });
    }

    private void submitDiscount(AuthUserBean authUser){
        // An empty rate collection means no dish was given a discount, so only a toast is shown
        // and no request is sent.
        if (adapter.getDiscountRates().size() == 0) {
            showToastResource(R.string.toast_no_discount_dish);
        } else {
            // The progress message stays up until the response arrives. It is dismissed on success
            // or re-authorisation, and replaced with the error text otherwise.
            showMessageResource(R.string.pay_discounting);
            long billId = BillInfoHolder.getBillInfo().id;
            // 指定菜品折扣
            billService.discountDishes(billId, adapter.getDiscountRates(), authUser)
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is cast to BillDiscountDishesResponse, so the
                            // Observable returned by discountDishes has to emit that type.
                            handleResponse((BillDiscountDishesResponse) o);
                        }
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideMessageWithText(e.getMessage());
                        }

                        public void handleResponse(BillDiscountDishesResponse response) {
                            if (response.isSuccess()) {
                                dismissMessage();
                                BillInfoHolder.setBillInfo(response.billing_info);
                                // Posting the new bill info lets registered screens redraw their
                                // totals before this dialog finishes, for example
                                // PayInputFragment.onEventMainThread.
                                AppEventBus.getInstance().post(response.billing_info);
                                finish();
                            } else if (response.resultCode == 405095){ //折扣超限，需要重新授权
                                dismissMessage();
                                ToastUtils.showShortToast(getString(R.string.toast_discount_limit_over, MoneyFormatter.format(response.discount_threshold)) + "%");
                                // Reopens authentication with the same request code. A successful
                                // login re-enters submitDiscount with the new user and the rates
                                // still held by the adapter.
                                startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_discount)), authRequestCode);
                            } else {
                                hideMessageWithText(response.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == authRequestCode) {// 检查用户信息
                // The authorised user is read from the "auth_user" extra; a RESULT_OK for this
                // request code is expected to come with a data Intent.
                AuthUserBean authUser = data.getParcelableExtra("auth_user");
                submitDiscount(authUser);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            // 正在滚动时
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // When a touch-driven scroll starts, whichever view holds focus loses it. The idle
                // and fling states do nothing.
                View currentView = getCurrentFocus();
                if (currentView != null) {
                    currentView.clearFocus();
                }
                break;
            // 手指抬起，但是还在滚动时
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
