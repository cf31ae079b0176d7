/*
 * Shows the name of one ordered dish with two buttons: one urges that dish (or one dish inside a
 * package), the other urges the table's whole order. Each press shows a progress message, calls
 * OrderApi, and subscribes a new UrgeDishSubscriber or UrgeTableSubscriber. Those subscribers read
 * this fragment's fields and report success back through the UrgeListener.
 */
package com.dortevel.menu.ui.business.order.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;

import javax.inject.Inject;

/**
 * 催菜界面
 */
public class UrgeFragment extends BaseFragment {
    /**
     * Set by the injection call in onCreateView and used only from button clicks, which come after
     * it.
     */
    @Inject
    OrderApi orderService;
    /** 催菜界面的两个按钮监听 */
    public interface UrgeListener {
        void onUrgeTable();
        void onUrgeDish();
    }

    /**
     * May stay null; both subscribers check it before calling.
     */
    UrgeListener listener;
    TableBean table;
    OrderItemBean orderItem; // 菜品信息
    /**
     * Null when the whole dish is urged rather than one dish of a package; UrgeDishSubscriber
     * picks its branch on this.
     */
    OrderPkgDish orderPkg; // 套餐中的某一个菜品

    /**
     * Only orderItem is required here; table and orderPkg are stored even when null, but either
     * urge button later needs a table with its order_info.
     */
    public static UrgeFragment newInstance(TableBean table, OrderItemBean orderItem, OrderPkgDish orderPkg) {
        if (orderItem == null) {
            throw new RuntimeException("this is null");
        }
        UrgeFragment fragment = new UrgeFragment();
        Bundle args = new Bundle();
        args.putSerializable("table_bean", table);
        args.putSerializable("orderItem", orderItem);
        args.putSerializable("orderPkg", orderPkg);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(UrgeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_urge, container, false);
        initViews(view);
        // Injection can follow initViews because that step only reads arguments and views;
        // orderService is needed only once a button is pressed.
        getService(FragmentComponent.class).inject(this);
        return view;
    }

    /**
     * 初始化界面
     *
     * @param view 催菜界面根视图
     */
    private void initViews(View view) {
        TextView tvDishName = (TextView) view.findViewById(R.id.tv_urge_dish_name);
        table =  (TableBean) getArguments().getSerializable("table_bean");
        orderItem = (OrderItemBean) getArguments().getSerializable("orderItem");
        orderPkg = (OrderPkgDish) getArguments().getSerializable("orderPkg");
        tvDishName.setText(orderItem.name);
        view.findViewById(R.id.btn_urge_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urgeTable();
            }
        });
        view.findViewById(R.id.btn_urge_dish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urgeDish();
            }
        });

    }

    /**
     * 催菜，请求网络
     */
    private void urgeDish() {
        showMessageRes(R.string.toast_urging);
        // The request is passed through bindToLifecycle, which ties it to the fragment's
        // lifecycle, before subscribing.
        orderService.urgeDish(table.order_info.id, orderItem,orderPkg)
                .compose(bindToLifecycle())
                .subscribe(new UrgeDishSubscriber(this));
    }

    /**
     * 催台，请求网络
     */
    private void urgeTable() {
        showMessageRes(R.string.toast_urging_table);
        orderService.urgeOrder(table.order_info.id)
                .compose(bindToLifecycle())
                .subscribe(new UrgeTableSubscriber(this));
    }
}
