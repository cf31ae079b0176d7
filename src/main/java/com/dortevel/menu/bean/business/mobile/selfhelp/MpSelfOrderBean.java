/*
 * Models a self-help order as received from the server, together with its local print lifecycle. A
 * paid order with print_status PRINT_NONE is marked PRINTING by setToPrinting, may be moved to
 * PRINT_TIMEOUT by checkPrintTimeout, and is closed by setToPrinted, which on success sets
 * PRINT_SUCCESS and status ORDER_COMPLETE. The isOrder* checks read the same status pair to sort
 * orders into new, created, returned and failed. Items and concessions sit in maps keyed by item
 * key and concession type and go to and from JSON as lists.
 */
package com.dortevel.menu.bean.business.mobile.selfhelp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.basic.table.TableBasicBean;
import com.dortevel.menu.bean.business.common.order.ConcessionInfoBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.lib.utils.common.log.PollingLog;
import com.dortevel.menu.lib.utils.common.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

/**
 * Function: 自助点餐的来源单据（和订单有所区别）
 * <p/>
 */

public class MpSelfOrderBean extends BaseBean implements Serializable, Cloneable, Comparable<MpSelfOrderBean> {


    /** - 生成模式: 1实体会员卡模式 2流水牌模式 3餐台牌模式*/
    public static final int MODE_CARD_NO = 1;
    public static final int MODE_SERIAL_NO = 2;
    public static final int MODE_TABLE_CAPACITY = 3;
    public static final int MODE_TABLE_NAME = 4;

    public int mode;

    /** - 流水号 */
    public String sn;
    /** - 实体会员卡号 */
    public String card_no;
    /** - 餐台信息 */
    public TableBasicBean table;
    /** - 人数 */
    public Integer customer_count;

    /** - 会员信息 */
    public MpMemberBean mp_member;

    public static final int PRINT_NONE = 0;
    public static final int PRINTING = 1;
    public static final int PRINT_SUCCESS = 2;
    public static final int PRINT_FAILED = 3;
    public static final int PRINT_TIMEOUT = 4;

    /** - 打印状态: 0 未送达，1 待打印，2 打印成功，3 打印失败，4 打印超时 */
    public int print_status;

    public static final int ORDER_PAID = 1;
    public static final int ORDER_RETURNED_ALL = 3;
    public static final int ORDER_COMPLETE = 4;

    /** - 订单退菜时间 */
    public long returned_at;
    /** - 订单退菜人 */
    @Nullable
    public BasicUserBean returned_user;

    /** - 订单状态: 1已付款 3已退款 4已完成 */
    public int status;

    /** - 合计退菜总数量 */
    public float returned_qty;

    /** - 付款时间 */
    public long paid_at;

    /** - 订单总金额 */
    public float total;
    /** - 优惠前金额 */
    public float subtotal;
    /** - 退菜金额 */
    public float returned_amount;
    /** - 订单总优惠 */
    public float total_discount;
    /** - 订单总菜品数量 */
    public float dish_qty;

    /** - 订单备注 */
    public String remark;
    /** 是否关联（本地使用）*/
    @JSONField(deserialize = false, serialize = false)
    public boolean isRelated;

    @JSONField(serialize = false)
    public boolean isTableMode() {
        return MODE_TABLE_CAPACITY == mode || MODE_TABLE_NAME == mode;
    }


    /** - 基础菜品信息 */
    private HashMap<Long, MpSelfOrderItemBean> items = new HashMap<>();
    public List<MpSelfOrderItemBean> getItems() {
        // Builds a new list on each call in HashMap order, which is unspecified; the item beans in
        // it are shared.
        List<MpSelfOrderItemBean> beans = new ArrayList<>();
        beans.addAll(items.values());
        return beans;
    }
    public void setItems(List<MpSelfOrderItemBean> items){
        // Merges into the existing map without clearing it; an item whose key is already present
        // replaces the earlier one.
        for (MpSelfOrderItemBean bean : items) {
            this.items.put(bean.getKey(), bean);
        }
    }
    /** 获取基础订单信息 */
    @JSONField(serialize = false)
    public MpSelfOrderItemBean getItem(long key) {
        // Null when no item has that key.
        return this.items.get(key);
    }

    /** - 优惠信息 */
    private HashMap<Integer, ConcessionInfoBean> concessions = new HashMap<>();
    public List<ConcessionInfoBean> getConcessions() {
        List<ConcessionInfoBean> beans = new ArrayList<>();
        beans.addAll(concessions.values());
        return beans;
    }
    public void setConcessions(List<ConcessionInfoBean> concessionInfoBeens){
        // Keyed by type, so only the last concession of each type is kept.
        for (ConcessionInfoBean bean : concessionInfoBeens) {
            this.concessions.put(bean.type, bean);
        }
    }
    /** 获取Concesion信息 */
    @JSONField(serialize = false)
    @Nullable
    public ConcessionInfoBean getConcession(int concessionType) {
        return this.concessions.get(concessionType);
    }

    /** 本地补充字段. */
    @JSONField(serialize = false)
    public boolean isToPrinting(){
        return status== ORDER_PAID && print_status== PRINT_NONE;
    }

    @JSONField(serialize = false)
    public boolean isOrderNew() {
        // PRINTING, PRINT_FAILED and PRINT_TIMEOUT also count as new, so a failed print stays in
        // the new group until it succeeds.
        return status == ORDER_PAID && print_status != PRINT_SUCCESS;
    }
    @JSONField(serialize = false)
    public boolean isOrderCreated() {
        return status == ORDER_COMPLETE && print_status == PRINT_SUCCESS;
    }
    @JSONField(serialize = false)
    public boolean isOrderReturned() {
        return status == ORDER_RETURNED_ALL;
    }

    /**
     * 订单在本地进行某些操作而导致失败的异常单据
     */
    @JSONField(serialize = false)
    public boolean isOrderFailed() {
        // Example: mode MODE_SERIAL_NO, auto-accept on, PRINT_TIMEOUT and status ORDER_PAID gives
        // true; the same order in MODE_TABLE_CAPACITY that is not related gives false. SettingInfo
        // is consulted only when isRelated is false.
        return (isRelated || (mode != MODE_TABLE_CAPACITY && SettingInfo.isAutoAcceptMobileSnackOrder()) )
                && (print_status == PRINT_FAILED || print_status == PRINT_TIMEOUT)
                && status != ORDER_RETURNED_ALL;
    }

    /**
     * 标记为正在打印
     */
    @JSONField(deserialize = false)
    public void setToPrinting(){
        LogUtils.logError("orderId:"+id+",status:"+status+",print_status:"+print_status);
        // Precondition: isToPrinting() must hold, or junit's Assert throws AssertionFailedError
        // and print_status is left unchanged.
        junit.framework.Assert.assertTrue(status== ORDER_PAID && print_status == PRINT_NONE);
        print_status = PRINTING;
    }
    @JSONField(deserialize = false)
    public void setToPrinted(boolean success){
        LogUtils.logError("orderId:"+id+",status:"+status+",print_status:"+print_status);
        // PRINT_TIMEOUT and PRINT_FAILED are accepted too, so a timed-out or failed print can be
        // reported again; any other state is logged through PollingLog before the assertion
        // throws.
        boolean isPrinting = status== ORDER_PAID && (print_status== PRINTING
                || print_status== PRINT_TIMEOUT || print_status== PRINT_FAILED);
        if (!isPrinting) {
            PollingLog.debug(MpSelfOrderBean.class, "orderId:"+id+",status:"+status+",print_status:"+print_status);
        }
        Assert.assertTrue(isPrinting) ;
        // A failed print keeps status ORDER_PAID, so isOrderNew stays true while isToPrinting
        // stays false.
        print_status = success? PRINT_SUCCESS: PRINT_FAILED;
        if (success) {
            status = ORDER_COMPLETE;
        }
    }
    /** 检测是否超时了*/
    public boolean checkPrintTimeout(long currentTime) {
        // Only a paid order in PRINTING can time out; the gap must exceed TIME_OUT_PRINT (300000)
        // strictly, so with updated_at 1000 a currentTime of 301000 is not late and 301001 is.
        // currentTime must use updated_at's unit.
        boolean timeout = status == ORDER_PAID && print_status == PRINTING && (currentTime - updated_at) > TIME_OUT_PRINT;
        if (timeout) {
            print_status = PRINT_TIMEOUT;
        }
        return timeout;
    }
    /** 缺省的超时时间为5分钟，即300秒. */
    private static final long TIME_OUT_PRINT = 1000 * 60 * 5;


    @Override
    public MpSelfOrderBean clone() {
        // mp_member, table and returned_user are copied here. items and concessions get their own
        // maps holding the same entries.
        MpSelfOrderBean bean = (MpSelfOrderBean) super.clone();
        // Item and concession beans stay shared, so changing one found through getItem also
        // changes it in the original.
        bean.items = new HashMap<>(this.items);
        bean.concessions = new HashMap<>(this.concessions);
        if (mp_member != null) {
            bean.mp_member = this.mp_member.clone();
        }
        if (table != null) {
            bean.table = this.table.clone();
        }
        if (returned_user != null) {
            bean.returned_user = returned_user.clone();
        }
        return bean;
    }

    @Override
    public int compareTo(@NonNull MpSelfOrderBean orderBean) {
        // Sorts newest first: with this.created_at 200 and the other's 100 the result is -1, so
        // this order comes first.
        return orderBean.created_at > this.created_at? 1: orderBean.created_at == this.created_at? 0: -1;
    }
}
