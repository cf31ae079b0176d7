/*
 * Plain result holding the orders whose printing succeeded, those whose printing failed, and the
 * full order list.
 */
package com.dortevel.menu.bean.business.mobile.selfhelp;

import java.util.List;

public class PutPrintResultSuccess {


    /**
     * - 打印成功的订单.
     *
     */
    public List<MpSelfOrderBean> print_succeed;

    /**
     * - 打印失败的订单.
     */
    public List<MpSelfOrderBean> print_failed;

    /**
     * - 全部的订单列表.
     */
    public List<MpSelfOrderBean> orders;
}
