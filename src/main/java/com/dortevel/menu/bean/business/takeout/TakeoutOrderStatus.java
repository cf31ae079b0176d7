/*
 * Tabs of the takeout order list, shown in a spinner with a count on each tab. count is state on
 * each enum constant, so it is shared by every user of that constant. setCount must run before
 * toSpinnerName for the label to show the current number.
 */
package com.dortevel.menu.bean.business.takeout;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * 外卖订单状态
 *
 */
public enum TakeoutOrderStatus implements SpinnerItem {
    TO_ACCEPT, TO_DELIVER, DELIVERING, TO_BILL, RETURNED, SEARCH,
    ;

    private int count;


    public void setCount(int count) {
        this.count = count;
    }


    @Override
    public String toSpinnerName() {
        switch (this) {
            case TO_ACCEPT:
                return ResourceUtils.getFormattedString(R.string.label_takeout_to_accept_order, count);
            case TO_DELIVER:
                return ResourceUtils.getFormattedString(R.string.label_takeout_to_deliver_order, count);
            case DELIVERING:
                return ResourceUtils.getFormattedString(R.string.label_takeout_delivering_order, count);
            case TO_BILL:
                return ResourceUtils.getFormattedString(R.string.label_takeout_to_bill_order, count);
            case RETURNED:
                return ResourceUtils.getFormattedString(R.string.label_takeout_returned_order, count);
        }
        // SEARCH has no case in the switch and reaches this throw.
        throw new RuntimeException("this is impossible!");
    }
}
