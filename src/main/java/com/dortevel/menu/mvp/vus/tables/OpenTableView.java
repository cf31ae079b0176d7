/*
 * Holds the form for opening a table, built on DialogView with the open_table_activity content.
 * bindTable fills the form from a TableBean and the logged-in user's name. fillTableFields copies
 * the entered remark, manual bill number and guest count back into a TableBean. The open,
 * order-dish and cancel buttons report clicks through their setters, and inflate must run before
 * any of these methods.
 */
package com.dortevel.menu.mvp.vus.tables;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.ChooseNumberView;

/**
 * 开台表单View
 *
 */

public class OpenTableView extends DialogView {

    private TextView tableNameText;
    private TextView waiterText;
    private EditText handleBillInput;
    private EditText remarkInput;
    private ChooseNumberView numberChooser;
    private Button openButton;
    private Button orderDishButton;
    private Button cancelButton;

    @Override
    public void inflate(
            LayoutInflater inflater,
            ViewGroup container
    ) {
        // Order matters: the base inflate runs first, then the content layout is set, and only
        // then are ids looked up in getView.
        super.inflate(inflater, container);
        setContentLayout(R.layout.open_table_activity);
        bindViews(getView());
    }

    private void bindViews(View view) {
        tableNameText = ((TextView) view.findViewById(R.id.tv_table_name));
        waiterText = ((TextView) view.findViewById(R.id.tv_waiter));
        handleBillInput = ((EditText) view.findViewById(R.id.et_handleBill));
        remarkInput = ((EditText) view.findViewById(R.id.et_remark));
        numberChooser = ((ChooseNumberView) view.findViewById(R.id.choose_number));
        openButton = ((Button) view.findViewById(R.id.btn_open));
        orderDishButton = ((Button) view.findViewById(R.id.btn_order_dish));
        cancelButton = ((Button) view.findViewById(R.id.btn_cancel));
    }

    /**
     * Only the form is written here; the bean stays unchanged until fillTableFields copies the
     * user's input back into it.
     */
    public void bindTable(TableBean table) {
        tableNameText.setText(table.name);
        waiterText.setText(UserInfo.getUserName());
        // The chooser's range comes from the table's maximum guest count, and it starts at the
        // table's default count.
        numberChooser.setCapacity(table.getMaxDinnerCount());
        numberChooser.setCurValue(table.getDefaultDinnerCount());
    }

    /**
     * 填充桌台字段
     */
    public void fillTableFields(TableBean table) {
        table.remark = remarkInput.getText().toString();
        table.manual_id = handleBillInput.getText().toString();
        // The guest count is read from the number chooser, not from a text field, so it holds
        // whatever value the chooser last had.
        table.customer_count = numberChooser.getCurValue();
    }

    public void setOnOpenListener(ValueCallback<View> callback) {
        openButton.setOnClickListener(callback::accept);
    }

    public void setOnOrderDishListener(ValueCallback<View> callback) {
        orderDishButton.setOnClickListener(callback::accept);
    }

    public void setOnCancelListener(ValueCallback<View> callback) {
        cancelButton.setOnClickListener(callback::accept);
    }

}
