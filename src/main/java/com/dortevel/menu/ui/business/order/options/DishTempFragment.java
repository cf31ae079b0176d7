/*
 * Builds a temporary dish as an order item from a form. Tapping the dish-name label or the unit
 * label opens a dialog activity for result, and onActivityResult stores the chosen DishBean or
 * UnitBean and shows its name. Confirm checks the selections and the typed name, price and
 * quantity in a fixed order and stops at the first problem with a toast. When all pass, it copies
 * everything into the one orderItem field and hands it to OrderItemCallback.
 */
package com.dortevel.menu.ui.business.order.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.order.SelectTempDishCategoryDialog;
import com.dortevel.menu.ui.business.order.SelectUnitDialog;

/**
 * 临时菜操作.
 */
public class DishTempFragment extends BaseFragment implements View.OnClickListener {
    private TextView dishNameView;
    private TextView unitView;
    private EditText dishNameInput;
    private EditText priceInput;
    private EditText countInput;
    private EditText remarkInput;
    private Button confirmButton;

    /**
     * The two request codes tell onActivityResult which dialog returned, and the result extras are
     * read by different keys for each.
     */
    private final static int REQUEST_CATEGORY = 100;
    private final static int REQUEST_UNIT = 101;

    /**
     * Set from the category dialog. Its id and is_price_variable flag are copied onto the order
     * item, and submit refuses to run while it is null.
     */
    private DishBean dish;
    private UnitBean unit;

    /**
     * Created once with the fragment and overwritten on every confirm, so the listener receives
     * the same object each time.
     */
    private OrderItemBean orderItem = new OrderItemBean();
    /**
     * It must be set before confirm is tapped, because submit calls it without a null check.
     */
    private OrderItemCallback listener;

    /**
     * 获取 {@link DishTempFragment} 实例
     *
     * @return fragment instance
     */
    public static DishTempFragment newInstance() {
        return new DishTempFragment();
    }

    public void setListener(OrderItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_temp_dish, container, false);
        bindViews(view);
        bindClickListeners();
        return view;
    }

    private void bindViews(View view) {
        dishNameView = (TextView) view.findViewById(R.id.tv_dish_name);
        unitView = (TextView) view.findViewById(R.id.tv_units);
        dishNameInput = (EditText) view.findViewById(R.id.et_dishName);
        priceInput = (EditText) view.findViewById(R.id.et_price);
        countInput = (EditText) view.findViewById(R.id.et_count);
        remarkInput = (EditText) view.findViewById(R.id.et_remark);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

    private void bindClickListeners() {
        dishNameView.setOnClickListener(this);
        unitView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The three views registered in bindClickListeners are the only
        // ones routed here.
        switch (v.getId()) {
            case R.id.tv_units:
                selectUnit();
                break;
            case R.id.tv_dish_name:
                selectCategory();
                break;
            case R.id.btn_confirm:
                submit();
                break;
        }
    }

    /**
     * The checks run in order: dish, unit, name, price text, quantity text, then number parsing.
     * With no dish and an empty name, only the select-dish toast appears.
     */
    private void submit() {
        if (dish == null) {
            showToastRes(R.string.select_temp_dish);
            return;
        }
        if (unit == null) {
            showToastRes(R.string.toast_please_select_dish_unit);
            return;
        }

        String name = dishNameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.toast_please_input_dish_name);
            return;
        }
        String priceStr = priceInput.getText().toString();
        if (TextUtils.isEmpty(priceStr)) {
            showToastRes(R.string.toast_please_input_price);
            return;
        }
        String countStr = countInput.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            showToastRes(R.string.toast_please_input_qty);
            return;
        }
        // Text that is present but cannot be parsed, such as "abc" when NumberUtils.parseFloat
        // returns null, gets the same toast as empty text.
        Float price = NumberUtils.parseFloat(priceStr);
        if (price == null) {
            showToastRes(R.string.toast_please_input_price);
            return;
        }
        Float count = NumberUtils.parseFloat(countStr);
        if (count == null) {
            showToastRes(R.string.toast_please_input_qty);
            return;
        }
        // The remark is optional and may be an empty string.
        String remark = remarkInput.getText().toString();

        orderItem.dish_id = dish.id;
        orderItem.name = name;
        orderItem.unit_price = price;
        orderItem.qty = count;
        orderItem.remark = remark;
        orderItem.unit_id = unit.id;
        orderItem.unit = unit.name;
        // Flags the item as temporary and copies whether its price can vary from the chosen
        // category dish.
        orderItem.is_temporary = 1;
        orderItem.is_current_price = dish.is_price_variable;

        listener.onOrderItemSelected(orderItem);
    }

    private void selectUnit() {
        Intent intent = new Intent(getActivity(), SelectUnitDialog.class);
        startActivityForResult(intent, REQUEST_UNIT);
    }

    private void selectCategory() {
        Intent intent = new Intent(getActivity(), SelectTempDishCategoryDialog.class);
        startActivityForResult(intent, REQUEST_CATEGORY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog returns here without changes, so any earlier dish or unit selection
        // stays in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CATEGORY:
                // The extra keys "temp_dish" and "unit" must match what the two dialog activities
                // put into their result intents.
                dish = (DishBean) data.getSerializableExtra("temp_dish");
                dishNameView.setText(dish.name);
                break;
            case REQUEST_UNIT:
                unit = (UnitBean) data.getSerializableExtra("unit");
                unitView.setText(unit.name);
                break;
        }
    }
}
