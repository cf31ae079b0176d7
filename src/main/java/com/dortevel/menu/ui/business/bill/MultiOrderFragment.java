/*
 * Lists the dishes ordered across several tables that share one bill, in an expandable list whose
 * groups start open and ignore taps. initViews flattens the orders given to newInstance into one
 * item list, plus a parallel list holding each item's table name, and hands both to
 * MultiOrderAdapter. While the view exists the fragment is registered on the app event bus. A
 * member-discount event reprices the shared item list in place, then refreshes the adapter.
 */
package com.dortevel.menu.ui.business.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.MultiOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 跨台结账中已点商品界面
 */
public class MultiOrderFragment extends BaseFragment {
    private View contentView;

    private MultiOrderAdapter adapter;
    /**
     * Flat list of every order's items, shared with the adapter; the discount handler edits these
     * objects directly, so the adapter shows the new prices after a refresh.
     */
    private ArrayList<OrderItemBean> items;

    public static MultiOrderFragment newInstance(ArrayList<GetBillInfoResponse.Orders> orders) {
        MultiOrderFragment fragment = new MultiOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("orders", orders);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and filled only once; a recreated view reuses the existing adapter and items,
        // including any prices already changed by a discount event.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.bill_multi_order_dishes, container, false);
            initViews(contentView);
        }

        // Do not add view twice when it is reused
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        // 注册事件接收者
        AppEventBus.getInstance().register(this);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销事件接收者
        AppEventBus.getInstance().unregister(this);
    }
    
    public void onEventMainThread(EventMessage event) {
        switch (event.what) {
            case EventMessage.MSG_BILL_DISCOUNT_MEMBER:// 折扣售卖
                for (OrderItemBean itemBean : items) {
                    if (itemBean.is_temporary != 1 && itemBean.is_current_price != 1) {// 不是临时点菜并且不是变价售卖
                        // Sets the line price to the member price times the quantity left after
                        // the larger of the returned and presented quantities. For example, member
                        // price 12, qty 5, returned 1 and presented 2 gives 12 * (5 - 2) = 36.
                        // Temporary and current-price items keep their prices.
                        itemBean.price = itemBean.member_price * (itemBean.qty - Math.max(itemBean.returned_qty, itemBean.presented_qty));// 重新计算商品金额
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initViews(View contentView) {
        ExpandableListView elvSentDishes = (ExpandableListView) contentView.findViewById(R.id.elv_sent_dishes);
        ArrayList<GetBillInfoResponse.Orders> orders = (ArrayList<GetBillInfoResponse.Orders>) getArguments()
                .getSerializable("orders");

        Assert.assertTrue(orders != null);

        List<String> tableNames = new ArrayList<>();
        items = new ArrayList<>();
        // For each item, the table name is added at the same index, so items.get(k) and
        // tableNames.get(k) always describe the same dish.
        for (int i = 0; i < orders.size(); i++) {
            String tableName = orders.get(i).table.name;
            for (int j = 0; j < orders.get(i).items.size(); j++) {
                items.add(orders.get(i).items.get(j));
                tableNames.add(tableName);
            }
        }

        adapter = new MultiOrderAdapter(getActivity(), items, tableNames);
        elvSentDishes.setAdapter(adapter);

        // 树形结构默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elvSentDishes.expandGroup(i);
        }
        // 设置树形结构分组不可点击
        elvSentDishes.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, which stops the default collapse and keeps
                // every group expanded.
                return true;
            }
        });
    }
}
