/*
 * Spinner choices for how dish counts are printed. toSpinnerName takes each label from the
 * dish_count_decimal string array by declaration order. That array needs at least two entries, in
 * the same order as the constants.
 */
package com.dortevel.menu.bean.print;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * 点单精度打印设置
 */

public enum PrintDecimalPrecision implements SpinnerItem {
    CUT_DECIMAL,ONE_DECIMAL;
    @Override
    public String toSpinnerName() {
        String[] dish_count_decimals = ResourceUtils.getStringArray(R.array.dish_count_decimal);
        
        String name;
        switch (this) {
            case CUT_DECIMAL:
                name = dish_count_decimals[0];
                break;
            case ONE_DECIMAL:
                name = dish_count_decimals[1];
                break;
            default:
                // Cannot be reached with the two constants above, but it lets name count as
                // assigned on every path.
                throw new IllegalStateException("illegal print note type");
        }
        
        return name;
    }
}
