/*
 * Lets the user mark dishes as waiting by setting service mode 1, either on one dish (or one dish
 * of a package) or on every item in CurrentOrderItems, and then calls WaitListener.onWait. No
 * request is sent; the change is made on the objects in memory. setListener must be called before
 * a button is pressed, because both handlers call the listener without checking it.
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
import com.dortevel.menu.model.cache.CurrentOrderItems;
import com.dortevel.menu.ui.BaseFragment;

/**
 * 等菜界面
 */
public class WaitFragment extends BaseFragment {

    /** 等菜操作完成的监听 */
    public interface WaitListener {
        /** 设置等菜后回调 */
        void onWait();
    }

    private WaitListener listener;
    /** 菜品信息 */
    private OrderItemBean orderItem;
    /** 套餐中的某一个菜 */
    private OrderPkgDish pkgDish;

    /**
     * Both arguments go into the Bundle as Serializable; pkgDish may be null, which means the
     * whole item is the target.
     */
    public static WaitFragment newInstance(OrderItemBean orderItem,  OrderPkgDish pkgDish) {
        WaitFragment fragment = new WaitFragment();
        Bundle b = new Bundle();
        b.putSerializable("orderItem", orderItem);
        b.putSerializable("pkgDish", pkgDish);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_wait, container, false);
        // initDishName also loads orderItem and pkgDish from the arguments, and the button
        // handlers then act on those fields.
        initDishName(view);
        initButtons(view);
        return view;
    }

    /**
     * 初始化菜品名称
     *
     * @param contentView 等菜界面的根视图
     */
    private void initDishName(View contentView) {
        orderItem = (OrderItemBean) getArguments().getSerializable("orderItem");
        pkgDish = (OrderPkgDish) getArguments().getSerializable("pkgDish");
        TextView tvDishName = (TextView) contentView.findViewById(R.id.tv_wait_dish_name);
        tvDishName.setText(orderItem.name);
    }

    /**
     * 初始化两个按钮
     *
     * @param contentView 等菜界面的根视图
     */
    private void initButtons(View contentView) {
        contentView.findViewById(R.id.btn_wait_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTableWait();
            }
        });
        contentView.findViewById(R.id.btn_wait_dish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDishWait();
            }
        });
    }

    /**
     * 等菜界面点击仅单品等菜按钮监听
     */
    private void onDishWait() {
        // Example: waiting on one dish of a package sets service_mode only on that package dish
        // and leaves the outer item unchanged.
        if (pkgDish == null) {
            orderItem.setServiceMode(1);
        } else {
            pkgDish.service_mode = 1;
        }
        // 通知监听者
        listener.onWait();

    }

    /**
     * 等菜界面点击整桌等菜按钮监听
     */
    private void onTableWait() {
        // 更改购物车中所有菜品的上菜方式
        int orderCount = CurrentOrderItems.itemCount();
        // With an empty list the loop does nothing, and onWait is still called.
        for (int i = 0; i < orderCount; i++) {
            OrderItemBean tmpItem = CurrentOrderItems.getItemAt(i);
                tmpItem.setServiceMode(1);
        }
        // 通知监听者
        listener.onWait();
    }

    /**
     * Replaces any earlier listener; both button handlers read it at click time.
     */
    public void setListener(WaitListener listener) {
        this.listener = listener;
    }

}
