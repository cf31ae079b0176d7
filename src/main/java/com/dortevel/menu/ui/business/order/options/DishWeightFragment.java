/*
 * Records the actual weight of an ordered item that is still waiting to be weighed. bindViews
 * shows the item's name, current quantity and unit, and keeps the input to at most one digit after
 * the decimal point. A debounced confirm tap parses the weight, writes it into orderItem.qty, and
 * sends confirmWeight for the table's order. On success, it clears the item's weighing flag,
 * replaces table.order_info with the returned order, and passes the item to OrderItemCallback; on
 * failure it shows the error message.
 */
package com.dortevel.menu.ui.business.order.options;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cloud.dinner.order.ConfirmWeightResponse;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;

import junit.framework.Assert;

import javax.inject.Inject;

/**
 * 称重缺失的菜品，用于输入重量.
 */
public class DishWeightFragment extends BaseFragment {

    /**
     * It must be set before a successful response arrives, because handleResponse calls it without
     * a null check.
     */
    private OrderItemCallback listener;

    private EditText weightInput;

    private TableBean table;
    private OrderItemBean orderItem;

    @Inject
    OrderApi orderService;

    /**
     * 获取 {@link DishWeightFragment} 实例.
     *
     * @param table     当前桌台
     * @param orderItem 待称重菜品
     * @return 称重{@link DishWeightFragment}
     */
    public static DishWeightFragment newInstance(TableBean table, OrderItemBean orderItem) {
        DishWeightFragment fragment = new DishWeightFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("table_bean", table);
        bundle.putSerializable("order_item", orderItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OrderItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_weight, container, false);
        bindViews(view);

        // Injection runs after bindViews, but orderService is used only after a confirm tap, so it
        // is set by then.
        getService(FragmentComponent.class).inject(this);

        return view;
    }

    private void bindViews(View view) {
        TextView nameView = (TextView) view.findViewById(R.id.tv_weight_dish_name);
        TextView qtyView = (TextView) view.findViewById(R.id.tv_weight_dish_qty);
        TextView unitView = (TextView) view.findViewById(R.id.tv_weight_dish_unit);
        weightInput = (EditText) view.findViewById(R.id.et_weight_dish_heavy);

        table = (TableBean) getArguments().getSerializable("table_bean");
        orderItem = (OrderItemBean) getArguments().getSerializable("order_item");
        // junit's assertNotNull throws an AssertionFailedError when the arguments lack an order
        // item, stopping view creation.
        Assert.assertNotNull(orderItem);
        nameView.setText(orderItem.name);
        qtyView.setText(String.valueOf(orderItem.qty));
        unitView.setText(orderItem.unit);

        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后只保留一位
                String input = s.toString();
                int dot = input.indexOf(".");
                // With "12.34" the dot is at index 2 and the length is 5, so 5 - 2 = 3 exceeds 2
                // and the text is cut to "12.3". Only one character is dropped, which fits digits
                // typed one at a time.
                if (dot >= 0 && input.length() - dot > 2) {
                    showToastRes(R.string.toast_after_decimal_point_only_one);
                    // setText triggers this watcher again, but the trimmed text passes the check,
                    // so it does not loop. The cursor is then moved to the end.
                    weightInput.setText(input.substring(0, input.length() - 1));
                    weightInput.setSelection(weightInput.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.btn_weight_dish_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ViewClicks reports as fast are dropped, so one confirm cannot send two
                // weight requests.
                if (!ViewClicks.isFastClick()) {
                    ViewClicks.markClick(getActivity());
                    confirmInput();
                }
            }
        });
    }

    protected void confirmInput() {
        String weightStr = weightInput.getText().toString();
        if (TextUtils.isEmpty(weightStr)) {
            showToastRes(R.string.toast_input_weight);
            return;
        }
        // Text that cannot be parsed gets the same prompt as empty text.
        Float weight = NumberUtils.parseFloat(weightStr);
        if (weight == null) {
            showToastRes(R.string.toast_input_weight);
            return;
        }
        // The item's qty is replaced before the request is sent and is not put back if the request
        // fails.
        orderItem.qty = weight;
        submitWeight();
    }

    private void submitWeight() {
        showMessageRes(R.string.net_in_commit);
        orderService.confirmWeight(table.order_info.id, orderItem)
                .compose(this.<ConfirmWeightResponse>bindToLifecycle())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showTitle(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ConfirmWeightResponse) o);
                    }

                    public void handleResponse(ConfirmWeightResponse response) {
                        if (response.isSuccess()) {
                            // dismissLoading is called only in the success branch of this
                            // subscriber.
                            dismissLoading();
                            orderItem.need_to_be_weighed = 0;
                            // Later requests for this table use the order info returned by the
                            // server in place of the one passed in.
                            table.order_info = response.order_info;
                            listener.onOrderItemSelected(orderItem);
                        } else {
                            showTitle(response.getMessage());
                        }
                    }
                });
    }
}
