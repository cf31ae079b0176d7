/*
 * Runs the takeout order screen. Order lists come from the service's cache, from poller messages
 * on the event bus, or from a manual refresh, and updateOrders files each order into one status
 * group that drives the tab counts and the list. selectOrderList and the delivery-time filter
 * point displayedOrders at a group list or the shared search buffer itself, not a copy, so
 * sortAndDisplay reorders that list in place before handing it to the adapter. Actions on the
 * shown order call the service and then rebuild the groups from the returned order list, except
 * accept, which moves the order by hand. Without permission, the operation's inputs wait in
 * pending fields until the auth activity answers in onActivityResult.
 */
package com.dortevel.menu.ui.business.takeout;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.takeout.TakeoutAcceptOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutArrivedOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutDeliverOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderStatus;
import com.dortevel.menu.bean.business.takeout.TakeoutReturnDishesSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutReturnOrderSuccess;
import com.dortevel.menu.dao.config.TakeoutSetting;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.takeout.adapter.TakeoutOrderListAdapter;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;
import com.dortevel.menu.mvp.vus.dialog.ReturnReasonDialog;
import com.dortevel.menu.mvp.vus.takeout.SelectDeliveryStaffDialog;
import com.dortevel.menu.mvp.vus.takeout.TakeoutOrderView;
import com.dortevel.menu.service.TakeoutOrderPoller;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TakeoutService;
import com.dortevel.menu.ui.account.UserAuthDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 外卖订单管理
 */
public class TakeoutOrderFragment extends BasePresenterFragment<TakeoutOrderView> {

    /**
     * Request codes for the three authorization prompts; onActivityResult matches them to decide
     * which pending operation to resume with the authorized user.
     */
    private static final int REQUEST_CANCEL_AUTH = 101;
    private static final int REQUEST_RETURN_AUTH = 102;
    private static final int REQUEST_RETURN_DISH_AUTH = 103;

    /**
     * Assigned in onPresenterCreated; every fetch and order action below goes through it, so
     * nothing may call them before that point.
     */
    private TakeoutService orderService;

    private TakeoutOrderListAdapter orderAdapter;

    /**
     * Copy of the most recent full order list; the accept message and searchOrders rebuild their
     * results from it rather than from the service.
     */
    private List<TakeoutOrderBean> allOrders; // 所有订单
    /**
     * Alias, not a copy: it is reassigned to one of the group lists or to the search buffer, so
     * sorting or removing through it changes that underlying list as well.
     */
    private List<TakeoutOrderBean> displayedOrders; // 显示的订单

    /**
     * Status groups filled by updateOrders; a classified order lands in exactly one of them, and
     * their sizes are what updateCounts pushes to the tabs.
     */
    private List<TakeoutOrderBean> toAcceptOrders; // 待接入
    private List<TakeoutOrderBean> toDeliverOrders; // 待派送
    private List<TakeoutOrderBean> deliveringOrders; // 派送中
    private List<TakeoutOrderBean> toBillOrders; // 待回单
    private List<TakeoutOrderBean> returnedOrders; // 已退货
    /**
     * Shared buffer: the search pipeline, updateOrders, the accept message and the one-hour filter
     * all clear and refill it, so whichever runs last decides its contents.
     */
    private List<TakeoutOrderBean> searchResults; // 搜索结果

    /**
     * Held so onPresenterPause can unregister exactly the observables that onPresenterResume
     * obtained; each resume replaces them with new ones.
     */
    private Observable<List<TakeoutOrderBean>> orderListSubscription;
    private Observable<TakeoutAcceptOrderSuccess> acceptSubscription;

    /** 待拒绝的订单退货原因 */
    private String pendingCancelReason;
    /** 待退单的退单原因 */
    private String pendingReturnReason;
    /** 待退菜的退菜原因 */
    private String pendingDishReturnReason;
    /** 待退菜的退菜数量 */
    private float pendingDishReturnQty = -1;
    /** 待退菜的菜品索引 */
    private int pendingDishIndex = -1;

    @Override
    protected Class<TakeoutOrderView> getPresenterClass() {
        return TakeoutOrderView.class;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();

        // 加载订单列表
        orderService = getRepository().getOrderService();

        // initBindings must run before updateOrders because it creates the lists that updateOrders
        // clears; the cached orders fill the screen before the first poll message arrives.
        initBindings();
        updateOrders(orderService.getCachedOrders());
    }

    @Override
    protected void onPresenterResume() {
        super.onPresenterResume();

        // 随外卖营业状态更新
        presenter.setCloseTagVisible(TakeoutSetting.getTakeoutBusinessStatus());

        // 订阅订单消息
        orderListSubscription = EventBus.getInstance().observe(TakeoutOrderPoller.KEY_ORDER_LIST);
        acceptSubscription = EventBus.getInstance().observe(TakeoutOrderPoller.KEY_ORDER_ACCEPTED);
        // Results are moved to the main thread because updateOrders rewrites the adapter and calls
        // the presenter; bindToLifecycle ends the subscription with the fragment's lifecycle.
        orderListSubscription.compose(this.<List<TakeoutOrderBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<TakeoutOrderBean>>() {
                    @Override
                    public void onNext(List<TakeoutOrderBean> orders) {
                        super.onNext(orders);
                        updateOrders(orders);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
        // Unlike the order-list message, this one carries only an accepted order's id and new
        // status, so the groups are rebuilt from allOrders with that single order moved from
        // to-accept into to-deliver.
        acceptSubscription.compose(this.<TakeoutAcceptOrderSuccess>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<TakeoutAcceptOrderSuccess>() {
                    @Override
                    public void onNext(TakeoutAcceptOrderSuccess acceptOrderSuccess) {
                        super.onNext(acceptOrderSuccess);

                        // 更新列表
                        toAcceptOrders.clear();
                        toDeliverOrders.clear();
                        deliveringOrders.clear();
                        toBillOrders.clear();
                        returnedOrders.clear();
                        searchResults.clear();
                        for (TakeoutOrderBean order : allOrders) {
                            if (order.isToAccept()) {
                                if (acceptOrderSuccess.id == order.id) {
                                    // 接单成功的订单：修改状态并加入待派送列表
                                    order.status = acceptOrderSuccess.status;
                                    toDeliverOrders.add(order);
                                    // This redisplays whatever list is shown at that moment,
                                    // mid-loop; selectOrderList after the loop shows the finished
                                    // groups again.
                                    sortAndDisplay(displayedOrders);
                                } else {
                                    // 未接单的订单，添加到待接入列表
                                    toAcceptOrders.add(order);
                                }
                            } else if (order.isToDelivery()) {
                                toDeliverOrders.add(order);
                            } else if (order.isDelivering()) {
                                deliveringOrders.add(order);
                            } else if (order.isToBill()) {
                                toBillOrders.add(order);
                            } else if (order.isReturned()) {
                                returnedOrders.add(order);
                            } else {
                                // An order matching none of the status checks is only logged as
                                // JSON; it stays in allOrders and can still enter the search
                                // results below.
                                LogUtils.logError(JsonUtils.toJson(order));
                            }
                            // 判断搜索列表
                            if (matchesSearch(order, presenter.getSearchText())) {
                                searchResults.add(order);
                            }
                        }
                        selectOrderList(presenter.getCurrentStatus());
                        presenter.updateCounts(toAcceptOrders.size(), toDeliverOrders.size(), deliveringOrders.size(), toBillOrders.size(), returnedOrders.size());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
    }

    @Override
    protected void onPresenterPause() {
        super.onPresenterPause();

        // 退订订单消息
        EventBus.getInstance().unregister(TakeoutOrderPoller.KEY_ORDER_LIST, orderListSubscription);
        // Must pair with the registration in onPresenterResume; the stored observables identify
        // which subscriptions to drop.
        EventBus.getInstance().unregister(TakeoutOrderPoller.KEY_ORDER_ACCEPTED, acceptSubscription);
    }

    private void initBindings() {
        // The lists are created once here; later code only clears and refills them, so an alias
        // held in displayedOrders keeps tracking its group.
        allOrders = new ArrayList<>();
        displayedOrders = new ArrayList<>();

        toAcceptOrders = new ArrayList<>();
        toDeliverOrders = new ArrayList<>();
        deliveringOrders = new ArrayList<>();
        toBillOrders = new ArrayList<>();
        returnedOrders = new ArrayList<>();
        searchResults = new ArrayList<>();

        presenter.setStatusListener(TakeoutOrderStatusAction.create(this)); // 状态确认按钮
        presenter.bindTabClicks(TakeoutOrderCountAction.create(this)); // 切换Tab选中时更新订单列表
        presenter.refreshClicks().subscribe(TakeoutOrderRefreshClickAction.create(this)); // 刷新按钮

        orderAdapter = new TakeoutOrderListAdapter();
        presenter.setOrderListAdapter(orderAdapter);
        presenter.setOrderItemClickListener(TakeoutOrderSelectCallback.create(this)); // 选中某个订单

        // The search, filter and sort streams each skip their first emitted value. Search text is
        // debounced on the main thread, so typing 123 quickly triggers one search 150 ms after the
        // last key, and switchMap drops the pending result of older text when new text arrives.
        presenter.searchTextChanges()
                .skip(1)
                .debounce(150L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap(TakeoutOrderSearchTextFunction.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<TakeoutOrderBean>>bindToLifecycle())
                .subscribe(TakeoutOrderListAction.create(this)); // 搜索

        // 筛选（所有订单、按时送达）
        presenter.filterCheckedChanges()
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(TakeoutOrderDeliveryTimeFilterAction.create(this));

        // 排序
        presenter.sortCheckedChanges()
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(TakeoutOrderRefreshAction.create(this));

        presenter.setTabSelectListener(TakeoutOrderReturnDishCallback.create(this)); // 退菜
        presenter.setRejectListener(TakeoutOrderCancelClickAction.create(this)); // 待接入 - 拒绝
        presenter.setAcceptListener(TakeoutOrderAcceptClickAction.create(this)); // 待接入 - 接受
        presenter.setDeliverListener(TakeoutOrderDeliverAction.create(this)); // 待派送 - 派送
        presenter.setDeliveryCancelListener(TakeoutOrderReturnClickAction.create(this)); // 派送中 - 退单
        presenter.setBillListener(TakeoutOrderArriveAction.create(this)); // 待回单 - 回单
    }

    /** 切换Tab */
    private void onStatusChanged(TakeoutOrderStatus status) {
        // Only redisplays the group for the given status; the counts are left as they are.
        selectOrderList(status);
    }

    /** 更新各种状态订单数量统计 (指定选中的订单列表) */
    void updateCounts(Integer tab) {
        // The tab argument is not used; the group to show is read from
        // presenter.getCurrentStatus().
        selectOrderList(presenter.getCurrentStatus());
        presenter.updateCounts(toAcceptOrders.size(), toDeliverOrders.size(), deliveringOrders.size(), toBillOrders.size(), returnedOrders.size());
    }

    /** 点击刷新按钮 */
    void onRefresh(Void v) {
        refreshOrders();
    }

    /** 选中某个订单 */
    void onOrderSelected(Integer position) {
        // Tapping the row that is already selected does nothing, so the detail pane is not redrawn
        // for the same order.
        if (orderAdapter.getSelectedPosition() != position) {
            orderAdapter.setSelectedPosition(position);
            TakeoutOrderBean order = orderAdapter.getOrder(position);
            presenter.showOrder(order);
        }
    }

    Observable searchOrders(CharSequence text) {
        // Refills the shared buffer in place from allOrders and emits that same list object, so
        // whoever receives it holds the buffer, not a snapshot.
        searchResults.clear();
        for (TakeoutOrderBean order : allOrders) {
            if (matchesSearch(order, text)) {
                searchResults.add(order);
            }
        }
        return Observable.just(searchResults);
    }

    /** 显示搜索结果 */
    void updateDisplayedOrders(List orders) {
        // The received list becomes displayedOrders directly and is sorted in place.
        displayedOrders = orders;
        sortAndDisplay(displayedOrders);
    }

    /** 筛选（所有订单、按时送达） */
    void filterByDeliveryTime(Integer resId) {
        // Both options work on the to-accept group whatever tab is shown; the all option displays
        // that group itself, and the one-hour option collects matches into the shared search
        // buffer.
        switch (resId) {
            case R.id.rbtn_delivery_at_all: // 所有订单
                displayedOrders = toAcceptOrders;
                sortAndDisplay(displayedOrders);
                break;
            case R.id.rbtn_delivery_in_hour: // 1小时内送达
                searchResults.clear();
                long now = System.currentTimeMillis();
                for (TakeoutOrderBean order : toAcceptOrders) {
                    // Example: an order due 30 minutes from now has remaining 1,800,000 ms, within
                    // 3,600,000, so it is kept; an order already past its time has remaining at or
                    // below zero and is left out.
                    long remaining = order.delivery_time - now;
                    if (remaining > 0 && remaining <= 60 * 60 * 1000) {
                        searchResults.add(order);
                    }
                }
                displayedOrders = searchResults;
                sortAndDisplay(displayedOrders);
                break;
            default:
                break;
        }
    }

    /** 更新显示 */
    void refreshDisplayed(Integer sort) {
        // The sort argument is unused; compareOrders reads the sort type from the presenter on
        // each comparison.
        sortAndDisplay(displayedOrders);
    }

    /** 点击退菜按钮 */
    void onReturnDishClick(Integer dishIndex) {
        // A negative index means no dish is selected in the order detail, so only a toast is
        // shown.
        if (dishIndex < 0) {
            ToastUtils.showShortToast(R.string.toast_select_dish_to_return);
        } else {
            TakeoutOrderBean order = presenter.getCurrentOrder();
            if (order != null) {
                showReturnDishDialog(order, dishIndex);
            }
        }
    }

    /** 点击接单按钮 */
    void onAcceptClick(Void v) {
        // This and the click handlers below act on the order the presenter currently shows and do
        // nothing when no order is shown.
        TakeoutOrderBean order = presenter.getCurrentOrder();
        if (order != null) {
            acceptOrder(order);
        }
    }

    /** 点击拒单按钮 */
    void onCancelClick(Void v) {
        TakeoutOrderBean order = presenter.getCurrentOrder();
        if (order != null) {
            showCancelDialog(order);
        }
    }

    /** 点击退单按钮 */
    void onReturnClick(Void v) {
        TakeoutOrderBean order = presenter.getCurrentOrder();
        if (order != null) {
            showReturnDialog(order);
        }
    }

    /** 点击派单按钮 */
    void onDeliverClick(Void v) {
        TakeoutOrderBean order = presenter.getCurrentOrder();
        if (order != null) {
            showDeliverDialog(order);
        }
    }

    /** 点击已送达按钮 */
    void onArriveClick(Void v) {
        TakeoutOrderBean order = presenter.getCurrentOrder();
        if (order != null) {
            arriveOrder(order);
        }
    }

    /** 查询订单 */
    private void refreshOrders() {
        // The loading message is dismissed on completion or on error; on error the failure text is
        // also shown as the title.
        showMessageRes(R.string.toast_refreshing_takeout_order);
        orderService.fetchOrders()
                .compose(this.<List<TakeoutOrderBean>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<TakeoutOrderBean>>() {
                    @Override
                    public void onNext(List<TakeoutOrderBean> orders) {
                        super.onNext(orders);
                        updateOrders(orders);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissLoading();
                        showTitle(error.getMessage());
                    }
                });
    }

    /** 按状态分组更新订单列表 */
    void updateOrders(List<TakeoutOrderBean> orders) {
        // Every list is cleared before refilling, so an order missing from the new list disappears
        // from every group and from the search results.
        allOrders.clear();

        toAcceptOrders.clear();
        toDeliverOrders.clear();
        deliveringOrders.clear();
        toBillOrders.clear();
        returnedOrders.clear();
        searchResults.clear();

        allOrders.addAll(orders);
        // The status checks run in a fixed order and the first true one wins, so each order is
        // filed in at most one group.
        for (TakeoutOrderBean order : orders) {
            if (order.isToAccept()) {
                toAcceptOrders.add(order);
            } else if (order.isToDelivery()) {
                toDeliverOrders.add(order);
            } else if (order.isDelivering()) {
                deliveringOrders.add(order);
            } else if (order.isToBill()) {
                toBillOrders.add(order);
            } else if (order.isReturned()) {
                returnedOrders.add(order);
            } else {
                LogUtils.logError(JsonUtils.toJson(order));
            }

            // 判断搜索列表
            if (matchesSearch(order, presenter.getSearchText())) {
                searchResults.add(order);
            }
        }
        // After regrouping, the current tab's group is shown again and the counts are sent; for
        // two to-accept orders and one delivering order the counts are 2, 0, 1, 0, 0.
        selectOrderList(presenter.getCurrentStatus());
        presenter.updateCounts(toAcceptOrders.size(), toDeliverOrders.size(), deliveringOrders.size(), toBillOrders.size(), returnedOrders.size());
    }

    void selectOrderList(TakeoutOrderStatus status) {
        // An unlisted status is only logged; displayedOrders then keeps its previous list, which
        // is still re-sorted and shown.
        switch (status) {
            case TO_ACCEPT:
                displayedOrders = toAcceptOrders;
                break;
            case TO_DELIVER:
                displayedOrders = toDeliverOrders;
                break;
            case DELIVERING:
                displayedOrders = deliveringOrders;
                break;
            case TO_BILL:
                displayedOrders = toBillOrders;
                break;
            case RETURNED:
                displayedOrders = returnedOrders;
                break;
            case SEARCH:
                displayedOrders = searchResults;
                break;
            default:
                LogUtils.logError("status:" + status);
                break;
        }
        sortAndDisplay(displayedOrders);
    }

    private void sortAndDisplay(List<TakeoutOrderBean> orders) {
        // Sorting happens in place on the passed list, which is usually a group list or the search
        // buffer, using compareOrders through the comparator wrapper.
        Collections.sort(orders, TakeoutOrderComparator.create(this));
        orderAdapter.setOrders(orders, presenter.getCurrentTab());

        // 默认选中第一个订单
        if (orderAdapter.getCount() > 0) {
            // A selected row still within range is kept: with three orders and row 1 selected, row
            // 1 is shown again; if row 5 was selected, selection resets to row 0.
            int selectedPosition = orderAdapter.getSelectedPosition();
            if (selectedPosition >= 0 && selectedPosition < orderAdapter.getCount()) {
                presenter.showOrder(orderAdapter.getOrder(selectedPosition));
            } else {
                orderAdapter.setSelectedPosition(0);
                presenter.showOrder(orderAdapter.getOrder(0));
            }
        } else {
            // With an empty list the detail pane is given null, so no order stays shown from a
            // previous list.
            presenter.showOrder((TakeoutOrderBean) null);
        }
    }

    int compareOrders(TakeoutOrderBean order1, TakeoutOrderBean order2) {
        int compare;
        // The sort type is read for every comparison; unknown types fall back to order-label
        // order.
        switch (presenter.getSortType()) {
            case TakeoutOrderView.SORT_NONE: // 订单号
                // Label difference: labels 12 and 7 give 5, so the order labelled 7 sorts first.
                compare = order1.label - order2.label;
                break;
            case TakeoutOrderView.SORT_BY_TIME: // 送达时间
                // The millisecond difference is narrowed to int, and the earlier delivery time
                // sorts first.
                compare = (int) (order1.delivery_time - order2.delivery_time);
                break;
            case TakeoutOrderView.SORT_BY_ADDRESS: // 收货人地址
                // Addresses compare ignoring case, so 'b street' and 'B Street' compare equal.
                compare = order1.recipient.getAddress().compareToIgnoreCase(order2.recipient.getAddress());
                break;
            default:
                compare = order1.label - order2.label;
                break;
        }
        return compare;
    }

    /** 订单号、电话、地址任一包含 */
    private boolean matchesSearch(TakeoutOrderBean order, CharSequence text) {
        // Only the query and the order number are uppercased; the phone is matched as it is, and
        // address_name and address2 are joined before matching, so a query can span both parts.
        String upperText = text.toString().toUpperCase();
        return order.sn.toUpperCase().contains(upperText) ||
                order.recipient.phone.contains(upperText) ||
                (order.recipient.address_name + order.recipient.address2).toUpperCase().contains(upperText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves the pending values in place until the next attempt
        // overwrites them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CANCEL_AUTH:
                    TakeoutOrderBean order = presenter.getCurrentOrder();
                    if (order != null) {
                        // The authorized user comes from the auth_user extra and is sent with the
                        // request; no dismiss callback is passed because the dialog reference ends
                        // at checkCancelPermission.
                        AuthUserBean user = data.getParcelableExtra("auth_user");
                        // 启动授权服务请求
                        cancelOrder(order, pendingCancelReason, user, null);
                        // The reason has already been passed to the request, so clearing it here
                        // does not affect the call in flight.
                        pendingCancelReason = null;
                    }
                    break;
                case REQUEST_RETURN_AUTH:
                    order = presenter.getCurrentOrder();
                    if (order != null) {
                        AuthUserBean user = data.getParcelableExtra("auth_user");
                        // 启动授权服务请求
                        returnOrder(order, pendingReturnReason, user, null);
                        pendingReturnReason = null;
                    }
                    break;
                case REQUEST_RETURN_DISH_AUTH:
                    order = presenter.getCurrentOrder();
                    // The stored dish index is applied to whichever order the presenter shows when
                    // the auth result arrives.
                    if (order != null) {
                        AuthUserBean user = data.getParcelableExtra("auth_user");
                        // 启动授权服务请求
                        returnDishes(order, pendingDishIndex, pendingDishReturnQty, pendingDishReturnReason, user, null);
                        // The index and quantity return to -1, the same values the fields start
                        // with.
                        pendingDishReturnReason = null;
                        pendingDishReturnQty = -1;
                        pendingDishIndex = -1;
                    }
                    break;
            }
        }
    }

    // 取消订单
    private void showCancelDialog(TakeoutOrderBean order) {
        ReturnReasonDialog dialog = new ReturnReasonDialog(this);
        dialog.create();
        // Reject and return offer the same reason list; only titles and labels differ.
        dialog.setContent(getString(R.string.cancel_order), getString(R.string.label_reason_of_cancel_order),
                getResources().getStringArray(R.array.array_takeout_return_order_reason));
        // Confirmed reasons go through validateCancelReason first, so an empty reason never
        // reaches the permission check.
        dialog.confirmedReasons().filter(TakeoutOrderCancelReasonFilter.create(this))
                .subscribe(TakeoutOrderCancelPermissionAction.create(this, order, dialog));
        dialog.show();
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so both give false and the cannot-be-empty
     * toast.
     */
    Boolean validateCancelReason(String result) {
        boolean valid = true;
        if (TextUtils.isEmpty(result)) {
            valid = false;
            showToastRes(R.string.toast_cancel_order_reason_cant_be_empty);
        }
        return valid;
    }

    final void checkCancelPermission(TakeoutOrderBean order, ReturnReasonDialog dialog, String result) {
        // Reject uses the return-order permission; with it the request goes out at once and the
        // callback closes the dialog after success.
        if (UserInfo.hasPermission(PermissionBean.RETURN_ORDER_PERMISSION_ID)) {
            cancelOrder(order, result, null, TakeoutOrderCancelCallback.create(dialog));
        } else {
            // Without permission the reason waits here and the request is sent from
            // onActivityResult once the auth activity returns OK.
            pendingCancelReason = result;
            startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_cancel_order)), REQUEST_CANCEL_AUTH);
        }
    }

    /**
     * Static so the callback wrapper can close a specific dialog without holding other state.
     */
    static void dismissCancelDialog(ReturnReasonDialog dialog, Void v) {
        dialog.dismiss();
    }

    // 取消订单
    private void cancelOrder(TakeoutOrderBean order, String reason, AuthUserBean user, final ValueCallback<Void> callback) {
        showMessageRes(R.string.toast_canceling_order);
        // Rejecting calls the same service method as returning an order; the two paths differ in
        // messages and the stored reason field.
        orderService.returnOrder(order, reason, user)
                .subscribe(new ResponseSubscriber<TakeoutReturnOrderSuccess>() {
                    @Override
                    public void onNext(TakeoutReturnOrderSuccess returnSuccess) {
                        super.onNext(returnSuccess);
                        // The response carries the full order list, so the groups are rebuilt from
                        // it rather than patched.
                        updateOrders(returnSuccess.orders);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();

                        // The callback runs only on completion, so after an error the dialog is
                        // not closed here and the error text is shown instead.
                        if (callback != null) {
                            callback.accept(null);
                        }
                        ToastUtils.showLargeToast(R.string.toast_cancel_order_successfully);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissLoading();
                        ToastUtils.showLargeToast(error.getMessage());
                    }
                });
    }

    // 退单
    private void showReturnDialog(TakeoutOrderBean order) {
        ReturnReasonDialog dialog = new ReturnReasonDialog(this);
        dialog.create();
        // Mirrors the reject dialog, with the return-order title and label.
        dialog.setContent(getString(R.string.return_order), getString(R.string.label_reason_of_return_order),
                getResources().getStringArray(R.array.array_takeout_return_order_reason));
        // validateReturnReason blocks empty reasons before the permission check.
        dialog.confirmedReasons().filter(TakeoutOrderReturnReasonFilter.create(this))
                .subscribe(TakeoutOrderReturnPermissionAction.create(this, order, dialog));
        dialog.show();
    }

    Boolean validateReturnReason(String result) {
        boolean valid = true;
        if (TextUtils.isEmpty(result)) {
            valid = false;
            showToastRes(R.string.toast_return_order_reason_cant_be_empty);
        }
        return valid;
    }

    void checkReturnPermission(TakeoutOrderBean order, ReturnReasonDialog dialog, String result) {
        // With permission the return is sent at once and the dialog closes after success.
        if (UserInfo.hasPermission(PermissionBean.RETURN_ORDER_PERMISSION_ID)) {
            returnOrder(order, result, null, TakeoutOrderReturnCallback.create(dialog));
        } else {
            // Without permission the reason waits here until onActivityResult receives
            // REQUEST_RETURN_AUTH.
            pendingReturnReason = result;
            startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_return_bill)), REQUEST_RETURN_AUTH);
        }
    }

    static void dismissReturnDialog(ReturnReasonDialog dialog, Void v) {
        dialog.dismiss();
    }

    // 退单
    private void returnOrder(TakeoutOrderBean order, String reason, AuthUserBean user, final ValueCallback<Void> callback) {
        showMessageRes(R.string.toast_returning_order);
        orderService.returnOrder(order, reason, user)
                .subscribe(new ResponseSubscriber<TakeoutReturnOrderSuccess>() {
                    @Override
                    public void onNext(TakeoutReturnOrderSuccess returnSuccess) {
                        super.onNext(returnSuccess);
                        // Groups are rebuilt from the order list in the response.
                        updateOrders(returnSuccess.orders);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();

                        // The callback only runs on completion, so a failed return leaves the
                        // dialog to the user.
                        if (callback != null) {
                            callback.accept(null);
                        }
                        ToastUtils.showLargeToast(R.string.toast_return_order_successfully);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissLoading();
                        ToastUtils.showLargeToast(error.getMessage());
                    }
                });
    }

    // 接收订单
    private void acceptOrder(final TakeoutOrderBean order) {
        showMessageRes(R.string.toast_accepting_order);
        // Acceptance is sent by order id only; on success the order is moved locally instead of
        // reloading the list.
        orderService.acceptOrder(order.id)
                .subscribe(new ResponseSubscriber<TakeoutAcceptOrderSuccess>() {
                    @Override
                    public void onNext(TakeoutAcceptOrderSuccess acceptOrderSuccess) {
                        super.onNext(acceptOrderSuccess);

                        // 成功后，状态变成待派送，移动到待配送列表
                        int position = orderAdapter.getSelectedPosition();
                        // Removal goes by the adapter's selected row from the displayed list; when
                        // that list is the to-accept group, the later remove by object finds
                        // nothing more to remove.
                        displayedOrders.remove(position);
                        toAcceptOrders.remove(order);
                        // The new status comes from the server response, and the same object is
                        // appended to the to-deliver group.
                        order.status = acceptOrderSuccess.status;
                        toDeliverOrders.add(order);
                        sortAndDisplay(displayedOrders);
                        // The counts are sent directly because selectOrderList is not called on
                        // this path.
                        presenter.updateCounts(toAcceptOrders.size(), toDeliverOrders.size(), deliveringOrders.size(), toBillOrders.size(), returnedOrders.size());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                        ToastUtils.showLargeToast(R.string.toast_accept_order_successfully);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissLoading();
                        ToastUtils.showLargeToast(error.getMessage());
                    }
                });
    }

    // 退菜
    private void showReturnDishDialog(TakeoutOrderBean order, int dishIndex) {
        // Remaining quantity is ordered minus already returned: qty 3 with 1 returned offers 2 in
        // the dialog.
        TakeoutOrderItemBean item = order.items.get(dishIndex);
        float qty = item.qty - item.returned_qty;
        // Only a remaining quantity of exactly zero skips the dialog.
        if (qty != 0) {
            ReturnItemsDialog dialog = new ReturnItemsDialog(this);
            dialog.create();
            dialog.setReasons(getResources().getStringArray(R.array.array_takeout_return_dish_reason));
            dialog.showSingleReturn(item.name, qty, item.unit);
            // The confirm listener carries the order, dish index and dialog so
            // checkReturnDishPermission can send the request or store it for later.
            dialog.setOnConfirmListener(TakeoutOrderReturnDishConfirmListener.create(this, order, dishIndex, dialog));
            dialog.setOnCloseListener(TakeoutOrderDishDialogCloseCallback.create(dialog));
            dialog.show();
        }
    }

    final void checkReturnDishPermission(TakeoutOrderBean order, int dishIndex, ReturnItemsDialog dialog, float qty, String reason) {
        // Dish returns use their own permission; with it the request goes out now and the dialog
        // closes after success.
        if (UserInfo.hasPermission(PermissionBean.RETURN_DISH_PERMISSION_ID)) {
            returnDishes(order, dishIndex, qty, reason, null, TakeoutOrderDishDialogDismissCallback.create(dialog));
        } else {
            // 停留在退菜界面
            pendingDishIndex = dishIndex;
            pendingDishReturnQty = qty;
            pendingDishReturnReason = reason;
            startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_return_dish)), REQUEST_RETURN_DISH_AUTH);
        }
    }

    static void dismissDishDialog(ReturnItemsDialog dialog, Void v) {
        dialog.dismiss();
    }

    /**
     * Same as dismissDishDialog, with a View parameter for listeners that pass the clicked view.
     */
    static void dismissDishDialogOnView(ReturnItemsDialog dialog, View v) {
        dialog.dismiss();
    }

    // 退菜
    private void returnDishes(TakeoutOrderBean order, int dishIndex, float qty, String reason,
                              AuthUserBean user, final ValueCallback<Void> callback) {
        showMessageRes(R.string.toast_returning_items);
        // The dish is looked up by index in the order's items when the request is built, so the
        // index must still be valid at that time.
        TakeoutOrderItemBean dish = order.items.get(dishIndex);
        orderService.returnDishes(order, dish, qty, reason, user)
                .subscribe(new ResponseSubscriber<TakeoutReturnDishesSuccess>() {
                    @Override
                    public void onNext(TakeoutReturnDishesSuccess dishesSuccess) {
                        super.onNext(dishesSuccess);
                        // Groups are rebuilt from the order list in the response, which refreshes
                        // remaining quantities.
                        updateOrders(dishesSuccess.orders);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();

                        // The dialog callback runs only after success; on the auth path no
                        // callback is passed.
                        if (callback != null) {
                            callback.accept(null);
                        }
                        ToastUtils.showLargeToast(R.string.toast_returned_items_successfully);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissLoading();
                        ToastUtils.showLargeToast(error.getMessage());
                    }
                });
    }

    // 派单
    private void showDeliverDialog(TakeoutOrderBean order) {
        SelectDeliveryStaffDialog dialog = new SelectDeliveryStaffDialog(this);
        dialog.create();
        // The staff list comes from the order service at the moment the dialog opens.
        dialog.setStaffList(orderService.getDeliveryStaff());
        dialog.confirmClicks()
                .subscribe(TakeoutOrderDeliverConfirmAction.create(this, dialog, order));
        dialog.show();
    }

    void checkDeliverPermission(SelectDeliveryStaffDialog dialog, final TakeoutOrderBean order, Void v) {
        // Despite its name this method checks no permission; it only requires a staff member to be
        // chosen.
        TakeoutDeliveryStaffBean staff = dialog.getSelectedStaff();
        if (staff == null) {
            ToastUtils.showShortToast(R.string.toast_select_one_delivery_staff);
        } else {
            showMessageRes(R.string.toast_delivering_order);
            // Delivery is sent as the order id plus the chosen staff id.
            orderService.deliverOrder(order.id, staff.getId())
                    .subscribe(new ResponseSubscriber<TakeoutDeliverOrderSuccess>() {
                        @Override
                        public void onNext(TakeoutDeliverOrderSuccess deliverSuccess) {
                            super.onNext(deliverSuccess);
                            updateOrders(deliverSuccess.orders);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            dismissLoading();
                            // The dialog closes only on success, so after an error the user can
                            // pick again.
                            dialog.dismiss();
                            ToastUtils.showLargeToast(R.string.toast_deliver_order_successfully);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            dismissLoading();
                            ToastUtils.showLargeToast(error.getMessage());
                        }
                    });
        }
    }

    // 已送达
    private void arriveOrder(final TakeoutOrderBean order) {
        showMessageRes(R.string.toast_arriving_order);
        // Arrival needs no dialog or permission; the groups are rebuilt from the response's order
        // list.
        orderService.arriveOrder(order.id)
                .subscribe(new ResponseSubscriber<TakeoutArrivedOrderSuccess>() {
                    @Override
                    public void onNext(TakeoutArrivedOrderSuccess arrivedOrderSuccess) {
                        super.onNext(arrivedOrderSuccess);
                        updateOrders(arrivedOrderSuccess.orders);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                        ToastUtils.showLargeToast(R.string.toast_arrive_order_successfully);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissLoading();
                        ToastUtils.showLargeToast(error.getMessage());
                    }
                });
    }
}
