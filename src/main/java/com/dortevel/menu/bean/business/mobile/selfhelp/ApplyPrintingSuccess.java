/*
 * Plain result holding all orders plus the subsets that may print and those that are blocked.
 */
package com.dortevel.menu.bean.business.mobile.selfhelp;

import java.util.List;

public class ApplyPrintingSuccess {
    public List<MpSelfOrderBean> orders;
    /**
     * 可以执行打印任务的订单.
     */
    public List<MpSelfOrderBean> printable;
    /**
     * 不可以执行打印的订单，数据丢失，需要本地重置.
     */
    public List<MpSelfOrderBean> blocked;
}
