/*
 * Process-wide static slot for the current bill info. Setting it also posts the new value, even
 * null, on the app event bus, while clearing sets null and posts nothing.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.event.AppEventBus;

/**
 * 保存当前账单信息
 */
public class BillInfoHolder {
    private static BillInfoBean billInfo;

    public static BillInfoBean getBillInfo() {
        return billInfo;
    }

    public static void setBillInfo(BillInfoBean billInfo) {
        BillInfoHolder.billInfo = billInfo;
        // 发送账单信息事件
        AppEventBus.getInstance().post(billInfo);
    }

    public static void clearBillInfo() {
        BillInfoHolder.billInfo = null;
    }
}
