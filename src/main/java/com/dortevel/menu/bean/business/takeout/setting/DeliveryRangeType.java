package com.dortevel.menu.bean.business.takeout.setting;

/**
 * 外卖配送范围类型
 *
 */
public enum DeliveryRangeType {
    /**
     * 任意距离
     */
    ANY_RANGE,
    /**
     * 指定配送范围
     */
    SPECIFY_RANGE,
    /**
     * 根据距离设置
     */
    SET_BY_RANGE,
}
