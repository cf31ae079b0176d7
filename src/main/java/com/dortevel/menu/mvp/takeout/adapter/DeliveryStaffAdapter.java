/*
 * Backs a delivery-staff list that has two extra rows after the staff, and tracks an edit mode
 * that the item views can switch. setStaffs replaces the list and the mode. bindItem gives each
 * row its staff (or null), the mode and an add-row flag. The shared viewListener turns item events
 * into mode changes or StaffSettingListener calls. Every change to the list or the mode is
 * followed by notifyDataSetChanged so the rows rebind.
 */
package com.dortevel.menu.mvp.takeout.adapter;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.takeout.DeliveryStaffEditItemView;
import com.dortevel.menu.mvp.vus.takeout.DeliveryStaffSettingView;

import java.util.LinkedList;
import java.util.List;

import junit.framework.Assert;

/**
 * 配送员列表
 */
public class DeliveryStaffAdapter extends PresenterAdapter<DeliveryStaffEditItemView>{

    private boolean editMode;
    private DeliveryStaffSettingView.StaffSettingListener callback;

    private List<TakeoutDeliveryStaffBean> staffs = new LinkedList<>();

    @Override
    public Object getItem(int position)
    {
        return getStaff(position);
    }

    public void setCallback(DeliveryStaffSettingView.StaffSettingListener callback)
    {
        this.callback = callback;
    }

    public void setStaffs(List<TakeoutDeliveryStaffBean> staffs, boolean isEditMode)
    {
        // Keeps the caller's list itself rather than a copy, so removeStaff later removes from
        // that same list.
        this.staffs = staffs;
        this.editMode = isEditMode;
        notifyDataSetChanged();
    }

    public void exitEditMode()
    {
        editMode = false;
        notifyDataSetChanged();
    }

    public void removeStaff(TakeoutDeliveryStaffBean staff)
    {
        staffs.remove(staff);
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(int position)
    {
        // With 3 staff, positions 0–2 get a staff, position 3 gets null with the add flag true,
        // and position 4 gets null with the flag false.
        TakeoutDeliveryStaffBean staff =
                (position < staffs.size()) ? staffs.get(position) : null;
        // 最后一个是添加外卖员按钮
        presenter.bind(position, staff, editMode, position == staffs.size());
        presenter.setListener(viewListener);
    }

    private DeliveryStaffEditItemView.StaffItemListener viewListener
            = new DeliveryStaffEditItemView.StaffItemListener() {
        @Override
        public void onSelect(int position)
        {
            // 编辑外卖员
            if (callback != null)
            {
                // Only real staff rows may report a select; a trailing button row fails this
                // assertion before get() is reached.
                Assert.assertEquals(position < staffs.size(), true);
                TakeoutDeliveryStaffBean staff = staffs.get(position);
                callback.onEdit(staff);
            }
        }

        @Override
        public void onAdd()
        {
            // 正常模式的添加外卖员
            editMode = false;
            notifyDataSetChanged();
            if (callback != null)
                callback.onClose();
        }

        @Override
        public void onRemove()
        {
            // 进入和结束编辑模式
            editMode = !editMode;
            notifyDataSetChanged();
        }

        @Override
        public void onDelete(int position)
        {
            // 删除外卖员
            callback.onDelete(staffs.get(position));
        }
    };

    @Override
    protected Class<DeliveryStaffEditItemView> getPresenterClass()
    {
        return DeliveryStaffEditItemView.class;
    }

    /**
     * Two more rows than there are staff, so an empty list still shows both button rows (count 2).
     */
    @Override
    public int getCount()
    {
        // 最后的两个是添加和移除，不需要关联外卖员
        return staffs.size() + 2;
    }

    /**
     * 获得 position对应的外卖员
     */
    public TakeoutDeliveryStaffBean getStaff(int position)
    {
        // Returns null for the two trailing rows, so getItem gives null there too.
        return (position < staffs.size()) ? staffs.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they shift when a staff member is removed.
        return position;
    }

}
