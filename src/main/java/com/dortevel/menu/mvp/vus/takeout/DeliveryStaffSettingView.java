/*
 * Hosts a dialog whose content is a grid of delivery staff backed by a DeliveryStaffAdapter.
 * inflate builds the dialog frame, hides its title bar, sets the content layout and creates the
 * adapter, so setStaffList, exitEditMode and setListener work only after it. A touch anywhere on
 * the grid takes the adapter out of edit mode.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.mvp.takeout.adapter.DeliveryStaffAdapter;
import com.dortevel.menu.mvp.view.DialogView;

import java.util.List;

public class DeliveryStaffSettingView extends DialogView {
    private DeliveryStaffAdapter adapter;

    /**
     * super.inflate builds the dialog frame first; the content layout and bindViews need it in
     * place.
     */
    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        disableTitleBar();
        setContentLayout(R.layout.takeout_setting_delivery_staff_layout);
        bindViews(getView());
    }

    private void bindViews(final View view) {
        final GridView gridContainer = (GridView) view.findViewById(R.id.gv_delivery_staff_container);
        adapter = new DeliveryStaffAdapter();
        gridContainer.setAdapter(adapter);
        gridContainer.setOnTouchListener((v, event) -> onTouch(v, event));
    }

    /**
     * Returns false so the touch is not consumed and the grid still scrolls and handles item
     * clicks after edit mode is left.
     */
    private boolean onTouch(View v, MotionEvent event) {
        adapter.exitEditMode();
        return false;
    }

    public void exitEditMode() {
        adapter.exitEditMode();
    }

    /**
     * The adapter is created in inflate, so calling this earlier throws NullPointerException.
     */
    public void setStaffList(List<TakeoutDeliveryStaffBean> list, boolean showAdd) {
        adapter.setStaffs(list, showAdd);
    }

    public void addStaff(TakeoutDeliveryStaffBean bean) {
        adapter.removeStaff(bean);
    }


    /**
     * The adapter receives the listener, so set it after inflate.
     */
    public void setListener(final StaffSettingListener listener) {
        adapter.setCallback(listener);
    }

    public interface StaffSettingListener {
        void onEdit(TakeoutDeliveryStaffBean bean);

        void onDelete(TakeoutDeliveryStaffBean bean);

        void onClose();
    }
}
