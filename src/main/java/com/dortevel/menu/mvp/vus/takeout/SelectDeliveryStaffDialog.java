/*
 * Shows an overlay for picking one delivery staff member from a grid and entering an advance cash
 * amount. inflate binds the grid, the amount field and the confirm button. setStaffList then
 * installs a selectable adapter, and when confirmClicks emits, the caller reads getSelectedStaff
 * and getAdvance. The title bar's close button only dismisses the overlay.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.SelectableListAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.List;

import rx.Observable;

public class SelectDeliveryStaffDialog extends BaseOverlayView {
    // 显示送餐员
    private GridView staffGrid;
    private SelectableListAdapter<TakeoutDeliveryStaffBean, DeliverStaffSelectItemView> staffAdapter;

    // 显示备用金和确认按钮
    private EditText advanceEdit;
    private Button confirmButton;

    public SelectDeliveryStaffDialog(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // The layout is attached to the container, and the container is returned and searched by
        // bindViews.
        final View view = inflater.inflate(R.layout.takeout_delivery_staff_select, container);
        bindViews(view);
    }

    private void bindViews(final View view) {
        final DialogTitleBar titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(v -> onCancel(v));

        advanceEdit = (EditText) view.findViewById(R.id.et_borrow_advantage_of_cash);
        staffGrid = (GridView) view.findViewById(R.id.gv_delivery_staff);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

    void onCancel(View v) {
        dismiss();
    }

    public void setStaffList(List<TakeoutDeliveryStaffBean> list) {
        // A new adapter is built on each call, so any earlier selection is dropped;
        // getSelectedStaff needs this to have run at least once, since staffAdapter starts as
        // null.
        staffAdapter = new SelectableListAdapter<TakeoutDeliveryStaffBean, DeliverStaffSelectItemView>(list) {
            @Override
            protected Class<DeliverStaffSelectItemView> getPresenterClass() {
                return DeliverStaffSelectItemView.class;
            }
        };
        staffGrid.setAdapter(staffAdapter);
    }

    // 指定备用金
    public Float getAdvance() {
        Float advance = null;
        // Float.parseFloat throws NumberFormatException for empty or non-numeric text, and the
        // catch turns that into a null result; e.g. "12.5" yields 12.5 and "" yields null.
        try {
            advance = Float.parseFloat(advanceEdit.getText().toString());
        } catch (NumberFormatException ex) {
        }
        return advance;
    }

    @Nullable
    public TakeoutDeliveryStaffBean getSelectedStaff() {
        return staffAdapter.getSelectedItem();
    }

    /**
     * Callers read getAdvance and getSelectedStaff when this emits.
     */
    public Observable<Void> confirmClicks() {
        return ViewClicks.clicks(confirmButton);
    }

}
