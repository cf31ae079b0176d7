/*
 * Undoes the gift ("present") status of one ordered dish. onCreateView inflates the layout, reads
 * the table and the order item from the arguments, wires the confirm button and fetches the order
 * API from the fragment component. On confirm, an item that has already been sent goes through
 * cancelPresent. That method calls the server, copies the returned presented quantity and order
 * info back into the local objects, and then notifies the listener. An unsent item goes straight
 * to the listener with no server call.
 */
package com.dortevel.menu.ui.business.order.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.CancelPresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.BaseFragment;

public class DishCancelPresentFragment extends BaseFragment {
    private TextView presentNameView;
    private TableBean table;
    private OrderItemBean orderItem;
    private OrderItemCallback listener;

    private OrderApi orderService;

    /**
     * The table is used only on the sent path, for its order_info id. A null orderItem makes
     * loadArguments throw.
     */
    public static DishCancelPresentFragment newInstance(TableBean table, OrderItemBean orderItem) {
        DishCancelPresentFragment fragment = new DishCancelPresentFragment();
        Bundle args = new Bundle();
        args.putSerializable("table_bean", table);
        args.putSerializable("orderItem", orderItem);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OrderItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_cancel_present, parent, false);
        initViews(view);
        // loadArguments writes to presentNameView, so initViews must run before it.
        loadArguments();
        bindConfirmButton(view);
        // orderService is assigned before onCreateView returns, so it is already set by the time a
        // click can reach cancelPresent.
        orderService = getService(FragmentComponent.class).orderApi();
        return view;
    }

    private void initViews(View view) {
        this.presentNameView = (TextView) view.findViewById(R.id.tv_present_dish_name);
    }

    private void loadArguments() {
        this.table = (TableBean) getArguments().getSerializable("table_bean");
        this.orderItem = (OrderItemBean) getArguments().getSerializable("orderItem");
        // Every later step reads this item, so creation stops here with an unchecked exception
        // when it is null.
        if (this.orderItem == null) {
            throw new RuntimeException();
        }
        this.presentNameView.setText(this.orderItem.name);
    }

    private void bindConfirmButton(View view) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DishCancelPresentFragment.this.orderItem.isSent()) {
                    // 将已上菜品赠送撤单
                    cancelPresent();
                } else {
                    // 将未上菜品赠送撤单
                    DishCancelPresentFragment.this.listener.onOrderItemSelected(DishCancelPresentFragment.this.orderItem);
                }
            }
        });
    }

    protected void cancelPresent() {
        showMessageRes(R.string.toast_cancel_presenting);
        // This path needs table and table.order_info to be non-null. The order id goes to the
        // server together with the item id and the dish id.
        long order_id = DishCancelPresentFragment.this.table.order_info.id;
        orderService.cancelPresentDish(order_id, this.orderItem.id, this.orderItem.dish_id)
                .subscribe(new ResponseSubscriber<CancelPresentDishSuccess>(){
                    @Override
                    public void onNext(CancelPresentDishSuccess success) {
                        applySuccess(success);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The loading indicator started by the toast above is cleared only on
                        // completion, after the base class handling has run.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The base error handling runs first, and then the throwable's message is
                        // shown as the title.
                        showTitle(throwable.getMessage());
                    }

                    // The local objects are updated from the server reply: the item's
                    // presented_qty and the table's order_info are replaced. The listener then
                    // receives the same, now updated, item object, just as the unsent path passes
                    // the item unchanged.
                    public void applySuccess(CancelPresentDishSuccess presentInfo) {
                        super.onNext(presentInfo);
                        DishCancelPresentFragment.this.orderItem.presented_qty = presentInfo.presented_qty;
                        DishCancelPresentFragment.this.table.order_info = presentInfo.order_info;
                        DishCancelPresentFragment.this.listener.onOrderItemSelected(DishCancelPresentFragment.this.orderItem);
                    }
                });
    }
}
