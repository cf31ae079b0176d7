/*
 * Lets a waiter change which dishes are chosen in each group of a set-meal order item and, if the
 * item was already sent, pushes the change to the server. The selection is snapshotted into
 * originalDishes when the view is built. The same groups list is handed to DishsetAdapter and is
 * read again at submit time. On confirm, checkDishset validates the required groups, and then one
 * of three paths runs: an unsent item goes straight back to the listener; a sent item on a
 * non-MULTI table is submitted at once; a sent item on a MULTI table is submitted from
 * onActivityResult after an InquiryDialog is confirmed. After a successful submit,
 * updateSelectedDishes diffs the snapshot against the new selection, the diff is printed, and the
 * item goes back to the listener.
 */
package com.dortevel.menu.ui.business.order.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.model.cloud.dinner.ChangeDishsetResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.DishsetAdapter;
import com.dortevel.menu.ui.dialog.InquiryDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class DishsetChangeFragment extends BaseFragment {

    @Inject
    OrderApi orderApi;

    private TableBean table;
    private OrderItemBean orderItem;
    private TableType tableType;

    /**
     * Baseline selection recorded in initViews, keyed by group index joined to dish id;
     * updateSelectedDishes compares against it.
     */
    private HashMap<String, OrderPkgDish> originalDishes = new HashMap<>();
    /**
     * Selection rebuilt from the groups at submit time; only updateSelectedDishes fills it.
     */
    private HashMap<String, OrderPkgDish> currentDishes = new HashMap<>();
    private OrderItemCallback listener;

    /**
     * Request code that ties the multi-table confirmation dialog to onActivityResult.
     */
    private static final int REQUEST_MULTI_TABLE_CONFIRM = 101;

    /**
     * Only items whose type is DishBean.DISHSET are accepted; anything else throws before a
     * fragment is made. The table type travels as its ordinal and is turned back into the enum in
     * initViews.
     */
    public static DishsetChangeFragment newInstance(TableBean table, OrderItemBean orderItem, TableType tableType) {
        if (orderItem.type != DishBean.DISHSET) {
            throw new RuntimeException("this is not a dishset");
        }
        DishsetChangeFragment fragment = new DishsetChangeFragment();
        Bundle args = new Bundle();
        args.putSerializable("table_bean", table);
        args.putSerializable("orderItem", orderItem);
        args.putInt("tableType", tableType.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_options_change, container, false);
        initViews(rootView);
        // Injection after initViews is enough, because orderApi is first used only when confirming
        // submits.
        getService(FragmentComponent.class).inject(this);
        return rootView;
    }

    private void initViews(View rootView) {
        table = (TableBean) getArguments().getSerializable("table_bean");
        orderItem = (OrderItemBean) getArguments().getSerializable("orderItem");
        int type = getArguments().getInt("tableType");
        tableType = TableType.values()[type];
        // Must run before any editing, since it records the starting selection that later diffs
        // are measured against.
        originalDishes = buildDishMap();
        TextView tvChangeDishsetName = (TextView) rootView.findViewById(R.id.tv_change_dishset_name);
        ListView lvChangeDishset = (ListView) rootView.findViewById(R.id.lv_change_dishset);
        tvChangeDishsetName.setText(orderItem.name);
        lvChangeDishset.setAdapter(new DishsetAdapter(getActivity(), orderItem.groups, orderItem.isSent()));
        rootView.findViewById(R.id.btn_change_dishset_ok).setOnClickListener(v -> onConfirmClick(v));
    }

    /**
     * setListener must have been called before this runs, since both the unsent path and a
     * successful submit call the listener.
     */
    void onConfirmClick(View v) {
        if (!checkDishset()) {
            return;
        }
        // An unsent item changes only locally: no request is made and the edited item is handed
        // straight back.
        if (orderItem.isSent()) {
            // On a MULTI table the user must confirm first; submitChange then runs from
            // onActivityResult only when the dialog returns RESULT_OK.
            if (tableType == TableType.MULTI) {
                String title = getString(R.string.warm_prompt);
                String message = getString(R.string.warning_multi_table_changing);
                Intent intent = InquiryDialog.createIntent(title, message);
                startActivityForResult(intent, REQUEST_MULTI_TABLE_CONFIRM);
            } else {
                submitChange();
            }
        } else {
            listener.onOrderItemSelected(orderItem);
        }
    }

    /**
     * Every group with optional == 0 must have exactly limit dishes selected, neither fewer nor
     * more; the first failing group shows a toast and ends the check. Optional groups are never
     * checked. Example: a required group with limit 2 fails with one selected dish and passes with
     * two.
     */
    private boolean checkDishset() {
        boolean passed = true;

        for (OrderGroup group : orderItem.groups) {
            if (group.optional == 0 && group.getSelectedSize() != group.limit) {
                String msg = String.format(Locale.getDefault(), getString(R.string.toast_dish_set_lack_dish),
                        group.name, group.getDishCount(), group.limit);
                showToast(msg);
                passed = false;
                break;
            }
        }

        return passed;
    }

    /**
     * Sends the whole item under the table's current order id; the diff and printing happen only
     * after the server answers, so a failed request leaves selectedDishes as it was and only shows
     * the error.
     */
    private void submitChange() {
        showMessageRes(R.string.toast_changing);
        long orderId = table.order_info.id;
        Observable<ChangeDishsetResponse> observable = orderApi.changeDishset(orderId, orderItem);
        observable.compose(bindToLifecycle()).subscribe(new NetworkSubscriber<ChangeDishsetResponse>() {
            @Override
            public void onResponse(ChangeDishsetResponse response) {
                updateSelectedDishes();

                // An unchanged selection gives an empty diff, so nothing is printed.
                if (orderItem.selectedDishes.size() > 0) {
                    ArrayList<OrderItemBean> items = new ArrayList<>();
                    items.add(orderItem);
                    PrintActions.printReturnMixDish(table, table.order_info, items);
                }
                showTipRes(R.string.toast_change_dish_successfully);
                listener.onOrderItemSelected(orderItem);
            }

            @Override
            public void onFailure(ResponseError error) {
                showTitle(error.getMessage());
            }
        });
    }

    public void setListener(OrderItemCallback listener) {
        this.listener = listener;
    }

    /**
     * Flattens every group's selected dishes into one map. Because the group index is part of the
     * key, the same dish chosen in two groups gives two keys; the same key met twice in one group
     * keeps the value read last.
     */
    private HashMap<String, OrderPkgDish> buildDishMap() {
        HashMap<String, OrderPkgDish> map = new HashMap<>();

        int size = orderItem.groups.size();
        for (int i = 0; i < size; i++) {
            OrderGroup group = orderItem.groups.get(i);
            int dishCount = group.getSelectedSize();
            for (int j = 0; j < dishCount; j++) {
                // Example of a key: group index 1 and dish id "25" give "125".
                OrderPkgDish dish = group.getSelectedAt(j);
                //加上i 使Key不一样
                map.put(i + dish.dish_id, dish);
            }
        }

        return map;
    }

    /**
     * Compares by key only: a key present at the start but missing now becomes a removed entry, a
     * key present now but not at the start becomes an added entry, and keys in both are left out.
     * Example: start "07","18" and now "07","19" give "18" removed and "19" added.
     */
    private void updateSelectedDishes() {
        currentDishes = buildDishMap();
        // Cleared first so the list holds only this diff and nothing from an earlier submit.
        orderItem.selectedDishes.clear();

        //create deleted dish items
        for (String key : originalDishes.keySet()) {
            OrderPkgDish dish = currentDishes.get(key);
            if (dish == null) {
                dish = originalDishes.get(key);
                // Removed dishes are marked disabled, which is how the diff marks them apart from
                // added ones; the flag is set on the snapshot's own object.
                dish.isEnabled = false;
                orderItem.selectedDishes.add(dish);
            }
        }

        //create added dish items
        for (String key : currentDishes.keySet()) {
            OrderPkgDish dish = originalDishes.get(key);
            if (dish == null) {
                dish = currentDishes.get(key);
                // Added dishes are marked enabled, setting the flag on the object taken from the
                // current groups.
                dish.isEnabled = true;
                orderItem.selectedDishes.add(dish);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled dialog, submits nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_MULTI_TABLE_CONFIRM:
                    submitChange();
                    break;
            }
        }
    }
}
