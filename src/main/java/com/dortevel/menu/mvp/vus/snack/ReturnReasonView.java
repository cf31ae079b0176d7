/*
 * Shows an overlay for returning a dish: a dish-name label, a grid of preset reasons loaded from a
 * string array, a free-text reason field and a confirm button. Tapping a preset copies its text
 * into the field and highlights it, and the field can still be edited by hand.
 * setOnConfirmListener subscribes to button clicks, and confirmReason passes the text on only when
 * it is not empty. The setters use views bound by inflate, so they must run after it.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.snack.ReasonAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

public class ReturnReasonView extends BaseOverlayView {

    private DialogTitleBar titleBar;
    private EditText etReturnReason;
    private TextView tvDishName;
    private Button btnConfirm;
    private GridView gvReturnReason;

    public ReturnReasonView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.snack_return_back_reason, parent);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.return_dish);
        titleBar.setOnCloseListener(ReturnReasonCloseListener.create(this));

        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        tvDishName = (TextView) view.findViewById(R.id.tv_dish_name);
        etReturnReason = (EditText) view.findViewById(R.id.et_return_reason);
        gvReturnReason = (GridView) view.findViewById(R.id.gv_return_reason);

        ReasonAdapter adapter = new ReasonAdapter(
                ResourceUtils.getStringArray(R.array.array_snack_return_dish_reason)
        );
        gvReturnReason.setAdapter(adapter);
        gvReturnReason.setOnItemClickListener(ReturnReasonItemClickListener.create(this, adapter));
    }

    void onCloseClicked(View view) {
        dismiss();
    }

    final void onReasonSelected(ReasonAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        String str = adapter.getReasonAt(position);
        etReturnReason.setText(str);
        adapter.setSelected(position);
        // notifyDataSetChanged makes the grid redraw its cells so the new selection becomes
        // visible.
        adapter.notifyDataSetChanged();
    }

    /**
     * This sets only the dish-name label; the title bar's title is fixed in bindViews.
     */
    public void setTitleText(String dishName) {
        tvDishName.setText(dishName);
    }

    public void setOnConfirmListener(ValueCallback<String> callback) {
        ViewClicks.clicks(btnConfirm).subscribe(ReturnReasonCallback.create(this, callback));
    }

    void confirmReason(ValueCallback<String> callback, Void v) {
        String reason = etReturnReason.getText().toString();
        // TextUtils.isEmpty is true for empty text, so if no preset was tapped and nothing was
        // typed, a toast shows and the callback is not called. Text of only spaces counts as
        // non-empty.
        if (TextUtils.isEmpty(reason))
            ToastUtils.showShortToast(R.string.toast_return_dish_reason_not_null);
        else
            callback.accept(reason);
    }
}
