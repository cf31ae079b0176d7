/*
 * Shows one order's items in an expandable list, with every group expanded and collapsing
 * disabled. The root view is inflated once and reused. While the view exists the fragment listens
 * on AppEventBus, and on the member-discount message it reprices the shared item list in place and
 * refreshes the adapter.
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
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.SingleOrderAdapter;

import java.util.ArrayList;

public class SingleOrderFragment extends BaseFragment {
    private View rootView;
    private ArrayList<OrderItemBean> orderItems;
    private SingleOrderAdapter itemAdapter;

    public static SingleOrderFragment newInstance(ArrayList<OrderItemBean> orderItemBeans) {
        SingleOrderFragment fragment = new SingleOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", orderItemBeans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so the list and adapter are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bill_single_order_dishes, container, false);
            setupList(rootView);
        }
        // A View can have only one parent, so a reused root is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Registered on each view creation and unregistered in onDestroyView, so events are
        // received only while the view exists.
        AppEventBus.getInstance().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
    }

    public void onEventMainThread(EventMessage event) {
        if(event.what == EventMessage.MSG_BILL_DISCOUNT_MEMBER) {
            for (OrderItemBean item : orderItems) {
                // Items flagged temporary or current-price keep their price; others get member
                // price times quantity still charged, e.g. 20 × (3 - max(1, 0)) = 40.
                if (item.is_temporary != 1 && item.is_current_price != 1) {
                    item.price = item.member_price * (item.qty - Math.max(item.returned_qty, item.presented_qty));
                }
            }

            itemAdapter.notifyDataSetChanged();
        }
    }

    private void setupList(View rootView) {
        ExpandableListView ordersView = (ExpandableListView) rootView.findViewById(R.id.elv_sent_dishes);
        // The adapter gets this same list instance, so in-place price changes appear after
        // notifyDataSetChanged.
        orderItems = (ArrayList<OrderItemBean>) getArguments().getSerializable("items");
        itemAdapter = new SingleOrderAdapter(getActivity(), orderItems);
        ordersView.setAdapter(itemAdapter);
        for(int i = 0; i < itemAdapter.getGroupCount(); i++) {
            ordersView.expandGroup(i);
        }

        ordersView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so groups stay expanded.
                return true;
            }
        });
    }
}
