/*
 * Builds a spinner entry for one self-help order status, with a count shown in its label; count is
 * set after construction and starts at 0.
 */
package com.dortevel.menu.bean.business.mobile.selfhelp;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * Function: 正在编辑的订单状态
 * <p/>
 */

public class MpSelfOrderStatusBean implements SpinnerItem{
    public static final int STATUS_NEW = 0;
    public static final int STATUS_CREATED = 1;
    public static final int STATUS_RETURNED = 2;
    public MpSelfOrderStatusBean(int id) {
        this.id = id;
    }
    public int id;
    public int count;

    private String getName() {
        // Fills the status's string resource with count; an id other than the three STATUS_
        // constants throws RuntimeException.
        String status = "";
        switch (id) {
            case STATUS_NEW: {
                status = String.format(ResourceUtils.getString(R.string.self_help_order_status_new), count);
            } break;
            case STATUS_CREATED: {
                status = String.format(ResourceUtils.getString(R.string.self_help_order_status_created), count);
            } break;
            case STATUS_RETURNED: {
                status = String.format(ResourceUtils.getString(R.string.self_help_order_status_returned), count);
            } break;
            default:
                throw new RuntimeException("this is impossible");
        }
        return status;
    }

    @Override
    public String toSpinnerName() {
        // Formats the already formatted label a second time with count; when no format specifiers
        // are left, String.format returns it unchanged.
        return String.format(getName(), count);
    }
}
