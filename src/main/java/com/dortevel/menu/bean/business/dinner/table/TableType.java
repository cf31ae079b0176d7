/*
 * Lists the four ordering scenes and maps each to its label string resource. The throw after the
 * switch gives the method the return path the compiler requires; a null scene throws
 * NullPointerException at the switch instead.
 */
package com.dortevel.menu.bean.business.dinner.table;

import com.dortevel.mango.R;

public enum  TableType {
    SINGLE,//零点
    MULTI,//堂食
    MOBILE,//桌边
    OUTSIDE,//外卖
    ;

    public static int getStringResId(TableType scene) {
        switch (scene) {
            case SINGLE:
                return R.string.order_operate_single_table;
            case MULTI:
                return R.string.order_operate_multi_table;
            case MOBILE:
                return R.string.order_operate_mobile_table;
            case OUTSIDE:
                return R.string.order_operate_mobile_outside;
        }
        throw new RuntimeException("this is impossible!");
    }

}
