/*
 * Drives the production order board. Once the presenter exists it wires the view's events, queries
 * the business day, deletes orders through the dispatcher according to the reply and then loads
 * local orders, and while resumed it takes full order lists from the event bus. Each list passes
 * through setOrders, which splits it by produced state and updates the counts. filterByStatus then
 * picks, sorts and shows the list for the current status.
 */
package com.dortevel.menu.ui.production;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.bean.production.ProductionStatus;
import com.dortevel.menu.dao.config.ProductionSetting;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.SpeechUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.function.BusinessDayQueryResponse;
import com.dortevel.menu.model.cloud.production.NotifyOrderResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.production.ProductionOrdersView;
import com.dortevel.menu.service.SelfOrderPrintManager;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ProductionApi;
import com.dortevel.menu.service2.ProductionOrderDispatcher;
import com.dortevel.menu.service2.ResponseSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductionFragment extends BasePresenterFragment<ProductionOrdersView> {

    /**
     * allOrders holds the last full list, and toProduceOrders and producedOrders split it by
     * is_produced. displayedOrders only points at one of the other lists, so sorting it reorders
     * that list in place.
     */
    private List<ProductionOrderBean> toProduceOrders, producedOrders, displayedOrders,
            allOrders, filteredOrders;
    /**
     * Stored upper-cased so that matching ignores case, and null or empty means no brand filter.
     */
    private String brandFilter;

    private ProductionApi orderService;
    private Observable<Object> orderEvents;
    private Subscription orderSubscription;
    private ProductionOrderDispatcher productionStore;

    public static ProductionFragment newInstance() {
        return new ProductionFragment();
    }

    @Override
    protected Class<ProductionOrdersView> getPresenterClass() {
        return ProductionOrdersView.class;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();

        // The lists are created here and not at declaration, so they must exist before the
        // business-day reply can reach setOrders.
        this.displayedOrders = new ArrayList<>();
        this.allOrders = new ArrayList<>();
        this.toProduceOrders = new ArrayList<>();
        this.producedOrders = new ArrayList<>();
        this.filteredOrders = new ArrayList<>();

        this.orderService = getRepository().getProductionApi();
        this.productionStore = getRepository().getProductionOrderDispatcher();

        CloudApi api = ActivityComponentBuilder.builder().withRepository(getRepository()).build().getCloudApi();

        presenter.setStatusListener(ProductionFragmentStatusConsumer.create(this));
        presenter.searchTextChanges().compose(bindToLifecycle()).subscribe(ProductionFragmentBrandFilterConsumer.create(this));
        // A brand click is spoken only after checkBrandNotEmpty passes, and an empty brand shows a
        // toast and is dropped.
        presenter.callBrandClicks().filter(ProductionFragmentBrandNotEmptyFilter.getInstance()).subscribe(ProductionFragmentSpeakCallNumberConsumer.getInstance());
        presenter.setCompleteListener(ProductionFragmentUpdateOrderConsumer.create(this));
        presenter.setCallListener(ProductionFragmentCallOrderConsumer.create(this));

        showMessageRes(R.string.net_in_get);
        api.queryBusinessDay()
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override public void onNext(Object response) {
                        handleBusinessDay((BusinessDayQueryResponse) response);
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                        // Local orders are loaded only while the presenter still exists when the
                        // query finishes.
                        if (presenter != null) {
                            setOrders(orderService.getLocalOrders());
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    public void handleBusinessDay(BusinessDayQueryResponse response) {
                        super.onNext(response);
                        // Success and result code 1005 both delete orders through the dispatcher
                        // and dismiss the loading message, and they differ only in the bound
                        // passed: the reply's end value, or the start of the server timestamp's
                        // day. Any other reply deletes nothing and puts its message in the title.
                        if (response.isSuccess()) {
                            productionStore.deleteOrder(response.end);
                            dismissLoading();
                        } else if (response.resultCode == 1005) {
                            productionStore.deleteOrder(DateUtils.getStartOfDay(response.server_timestamp));
                            dismissLoading();
                        } else {
                            showTitle(response.getMessage());
                        }
                    }
                });
    }

    void setBrandFilter(CharSequence brand) {
        // Only the null-status view reads brandFilter, so while TO_PRODUCE or PRODUCED is current
        // a new filter is stored but the shown list stays the same.
        this.brandFilter = brand.toString().toUpperCase();
        this.filterByStatus(presenter.currentStatus());
    }

    static Boolean checkBrandNotEmpty(String brand) {
        if (TextUtils.isEmpty(brand)) {
            ToastUtils.showShortToast(R.string.toast_input_brand_to_call);
            return false;
        }
        return true;
    }

    /**
     * Makes the same spoken call as callOrder, but from a typed brand and without any server
     * notification.
     */
    static void speakCallNumber(String brand) {
        String callFormat = ResourceUtils.getFormattedString(R.string.speech_call_take_meals_format, brand, brand);
        SpeechUtils.getInstance().speakWithTimeout(callFormat + ProductionSetting.getTakeMealsVoiceContent(), true);
    }

    void callOrder(ProductionOrderBean order) {
        // 语音叫号
        String callFormat = ResourceUtils.getFormattedString(R.string.speech_call_take_meals_format, order.brand, order.brand);
        SpeechUtils.getInstance().speakWithTimeout(callFormat + ProductionSetting.getTakeMealsVoiceContent(), true);
        // 服务器自动通知微信用户
        if (order.source == OrderSource.WECHAT) {
            orderService.notifyOrder(order).subscribe(new NetworkSubscriber() {
                @Override public void onResponse(Object response) {
                    handleNotifyResponse((NotifyOrderResponse) response);
                }

                public void handleNotifyResponse(NotifyOrderResponse response) {
                    LogUtils.logInfo("notify successfully!");
                }

                @Override public void onFailure(ResponseError error) {
                    ToastUtils.showShortToast(error.getMessage());
                }
            });
        }
    }

    void updateOrder(ProductionOrderBean order) {
        // The order is handed to the dispatcher's produceOrder, and then the lists are rebuilt
        // from the cached allOrders so the counts and the view refresh.
        this.productionStore.produceOrder(order);
        // A copy is needed because setOrders clears allOrders before it walks its argument, so
        // passing the field itself would leave every list empty.
        this.setOrders(new ArrayList<>(this.allOrders));
    }

    @Override
    protected void onPresenterResume() {
        super.onPresenterResume();
        // Each event under this key carries a full order list, a Throwable shown as an exception,
        // or any other value, which is only logged.
        orderEvents = EventBus.getInstance().observe(ProductionOrderDispatcher.ORDER_LIST_KEY);
        orderSubscription = orderEvents.subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override public void onNext(Object response) {
                        super.onNext(response);
                        if (response instanceof List) {
                            // The cast is unchecked, so a wrong element type fails only when
                            // setOrders walks the list.
                            List<ProductionOrderBean> orders = (List<ProductionOrderBean>) response;
                            setOrders(orders);
                        } else if (response instanceof Throwable) {
                            Throwable throwable = (Throwable) response;
                            showException(throwable);
                        } else {
                            LogUtils.logError(response.toString());
                        }
                    }
                });
    }

    @Override
    protected void onPresenterPause() {
        super.onPresenterPause();
        EventBus.getInstance().unregister(SelfOrderPrintManager.ORDER_LIST_EVENT, orderEvents);
        if (orderSubscription != null) {
            orderSubscription.unsubscribe();
        }
    }

    /**
     * Rebuilds every list on each call, so the input fully replaces the old state, and an empty
     * input gives zero counts and an empty view. The counts come from the whole split and ignore
     * the brand filter.
     */
    private void setOrders(List<ProductionOrderBean> newOrders) {
        this.allOrders.clear();
        this.toProduceOrders.clear();
        this.producedOrders.clear();
        this.filteredOrders.clear();

        for (ProductionOrderBean order : newOrders) {
            this.allOrders.add(order);
            if (order.is_produced) {
                this.producedOrders.add(order);
            } else {
                this.toProduceOrders.add(order);
            }
        }
        this.presenter.setStatusCounts(this.toProduceOrders.size(), this.producedOrders.size());
        // Reuses the status the presenter currently shows, so a refresh keeps the current
        // selection.
        this.filterByStatus(presenter.currentStatus());
    }

    void filterByStatus(ProductionStatus status) {
        // A null status means all orders, kept when their brand contains the filter (ignoring
        // case) and sorted by created_at ascending. For example, filter "A1" keeps brand "xa12",
        // whose upper case "XA12" contains "A1", and drops "B7".
        if (status == null) {
            this.filteredOrders.clear();
            for (ProductionOrderBean order : this.allOrders) {
                if (TextUtils.isEmpty(this.brandFilter) || order.brand.toUpperCase().contains(this.brandFilter)) {
                    this.filteredOrders.add(order);
                }
            }
            this.displayedOrders = this.filteredOrders;
            Collections.sort(this.displayedOrders, ProductionOrderByCreatedAtComparator.getInstance());
        } else {
            // To-produce orders show the oldest update first and produced orders the newest update
            // first, and neither list uses brandFilter. Any other status throws.
            switch (status) {
                case TO_PRODUCE:
                    this.displayedOrders = this.toProduceOrders;
                    Collections.sort(this.displayedOrders, ProductionOrderByUpdatedAtAscComparator.getInstance());
                    break;
                case PRODUCED:
                    this.displayedOrders = this.producedOrders;
                    Collections.sort(this.displayedOrders, ProductionOrderByUpdatedAtDescComparator.getInstance());
                    break;
                default:
                    throw new RuntimeException("this is impossible!");
            }
        }
        this.presenter.showOrders(this.displayedOrders);
    }

    /**
     * Compares without subtraction, so no difference can overflow. Orders with equal created_at
     * keep their relative order because Collections.sort is stable.
     */
    static int compareByCreatedAt(ProductionOrderBean o1, ProductionOrderBean o2) {
        return o1.created_at == o2.created_at ? 0 : o1.created_at > o2.created_at ? 1 : -1;
    }

    static int compareByUpdatedAtAsc(ProductionOrderBean o1, ProductionOrderBean o2) {
        return o1.updated_at == o2.updated_at ? 0 : o1.updated_at > o2.updated_at ? 1 : -1;
    }

    /**
     * Reverses the ascending rule: updated_at 9 against 5 gives -1, so the later order sorts
     * first.
     */
    static int compareByUpdatedAtDesc(ProductionOrderBean o1, ProductionOrderBean o2) {
        return o1.updated_at == o2.updated_at ? 0 : o1.updated_at < o2.updated_at ? 1 : -1;
    }
}
