/*
 * Lets staff mark one ordered dish, or one sub-dish of a package, as served, or mark the whole
 * table's order as served. newInstance packs the table, item and optional sub-dish into the
 * arguments, and bindViews reads them back and wires the two buttons. Each button sends its
 * request through the injected OrderApi. On success it prints a call slip with PrintActions, sets
 * the service mode of the affected items to 0, and shows a success tip. The ServingCallback is
 * told only when that tip's back action fires, and failures show the server or exception message
 * as a title.
 */
package com.dortevel.menu.ui.business.order.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.model.cache.OrderCart;
import com.dortevel.menu.model.cloud.dinner.order.ServingDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.ServingOrderResponse;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A fragment for dish serving option.
 */
public class DishServingFragment extends BaseFragment {

    /**
     * Both requests read table.order_info.id, so the table passed to newInstance must carry its
     * order info.
     */
    private TableBean table;
    private OrderItemBean orderItem;
    private OrderPkgDish pkgDish;

    private ServingCallback listener;

    @Inject
    OrderApi orderService;

    /**
     * Create fragment instance
     *
     * @param table     current table
     * @param orderItem order info for serving
     * @param pkgDish   the optional pkg dish for serving
     * @return serving fragment instance
     */
    public static DishServingFragment newInstance(TableBean table, OrderItemBean orderItem, OrderPkgDish pkgDish) {
        // Only orderItem is checked here. pkgDish may be null, and null means the whole item is
        // served rather than one sub-dish.
        if (orderItem == null) {
            throw new RuntimeException();
        }
        DishServingFragment fragment = new DishServingFragment();
        // The keys used here must match the ones read in bindViews, because the fragment gets its
        // state only from these arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("table_bean", table);
        bundle.putSerializable("order_item", orderItem);
        bundle.putSerializable("pkg_dish", pkgDish);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is not stored in the arguments, so a recreated fragment has none until this is
     * called again.
     */
    public void setServingListener(ServingCallback servingListener) {
        listener = servingListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_serving, container, false);
        bindViews(view);

        // Injection runs after bindViews, but orderService is used only from click handlers, so it
        // is set before any request can be sent.
        getService(FragmentComponent.class).inject(this);

        return view;
    }

    private void bindViews(View view) {
        table = (TableBean) getArguments().getSerializable("table_bean");
        orderItem = (OrderItemBean) getArguments().getSerializable("order_item");
        pkgDish = (OrderPkgDish) getArguments().getSerializable("pkg_dish");

        ((TextView) view.findViewById(R.id.tv_serving_dish_name)).setText(orderItem.name);

        view.findViewById(R.id.btn_serving_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serveTable();
            }
        });

        view.findViewById(R.id.btn_serving_dish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serveDish();
            }
        });

    }

    /**
     * Serves a single item, or only pkgDish when one was given, and touches no other cart items.
     */
    private void serveDish() {
        showMessageRes(R.string.sending_request);
        orderService.servingDish(table.order_info.id, orderItem, pkgDish)
                .compose(this.<ServingDishResponse>bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes servingDish emits ServingDishResponse. handleResponse
                        // still passes the response to the base subscriber's onNext before
                        // checking it.
                        handleResponse((ServingDishResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    public void handleResponse(ServingDishResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // The item's own sub-dish list is kept so the swap below can be
                            // undone. With a pkgDish, the printed item lists only that sub-dish,
                            // so the slip shows just the one being served.
                            ArrayList<OrderPkgDish> savedDishes = orderItem.selectedDishes;
                            if (pkgDish != null) {
                                orderItem.selectedDishes = new ArrayList<>();
                                orderItem.selectedDishes.add(pkgDish);
                            }
                            List<OrderItemBean> items = new ArrayList<>();
                            items.add(orderItem);
                            PrintActions.printCallDish(table, table.order_info, items);
                            // Restored right after printing so the list built above does not stay
                            // on the item. When pkgDish is null, the item keeps the list it had.
                            orderItem.selectedDishes = savedDishes;
                            // With no sub-dish the whole item is reset through setServiceMode(0);
                            // otherwise only the served sub-dish's service_mode field is cleared.
                            if (null == pkgDish) {
                                orderItem.setServiceMode(0);
                            } else {
                                pkgDish.service_mode = 0;
                            }
                            finishServing();
                        } else {
                            showTitle(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Serves every dish of the table's order in a single request that carries only the order id.
     */
    private void serveTable() {
        showMessageRes(R.string.toast_serving);
        orderService.servingOrder(table.order_info.id)
                .compose(this.<ServingOrderResponse>bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ServingOrderResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    public void handleResponse(ServingOrderResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // The slip is built from OrderCart's items, not from the table, so the
                            // cart must hold this table's items when the request succeeds.
                            PrintActions.printCallOrder(table, table.order_info, OrderCart.getItems());
                            resetServiceMode();
                            finishServing();
                        } else {
                            showTitle(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Clears service_mode on each cart item and calls setServiceMode(0) on each of its groups.
     * Items whose groups are null get only the item field reset.
     */
    private void resetServiceMode() {
        for (OrderItemBean itemBean : OrderCart.getItems()) {
            itemBean.service_mode = 0;
            if (itemBean.groups != null) {
                for (OrderGroup group : itemBean.groups) {
                    group.setServiceMode(0);
                }
            }
        }
    }

    /**
     * Registers notifyListener as the tip's back action, so the caller hears of success when that
     * action runs, not at once.
     */
    private void finishServing() {
        showTipRes(R.string.toast_serving_dish_successfully);
        setBackListener(this::notifyListener);
    }

    /**
     * The View argument is ignored. It exists only so the method fits the back listener as
     * this::notifyListener.
     */
    void notifyListener(View empty) {
        if (listener != null) {
            listener.onServed();
        }
    }

    /**
     * Callback for serving complete
     */
    public interface ServingCallback {
        public void onServed();
    }
}
