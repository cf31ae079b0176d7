/*
 * Server-side form of a local snack order, built by copyFromLocalDoc from a SnackLocalDocBean. The
 * local document's bill_detail and order_detail supply the payments, serial number, card data,
 * remark and item list. Each order item becomes a SnackServerItemBean, kept in the same order.
 * fastjson sees the supplement flag only through the int accessor pair, so it travels as 0 or 1
 * while code works with the boolean field.
 */
package com.dortevel.menu.bean.business.snack;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐-打包单
 */
public class SnackServerDocBean {

    /** 账单ID(对应快餐订单的id) **/
    public long local_id;
    /** 创建时间 **/
    public long created_at;
    /** 更新时间 **/
    public long updated_at;
    /** 订单收银 **/
    public long billed_at;
    /** 退单时间 **/
    public Long refund_at;
    /** 账单状态 **/
    public int status;
    /** 是否已出品 **/
    public int is_produced;

    /** 是否为补单 **/
    @JSONField(deserialize = false, serialize = false)
    public boolean is_supplement_bill;

    /**
     * Written as 1 for true and 0 for false, under the same JSON name as the hidden boolean field.
     */
    @JSONField(name = "is_supplement_bill")
    public int is_supplement_bill() {
        return is_supplement_bill ? 1 : 0;
    }

    /**
     * Only exactly 1 gives true; 0, 2 or any other value gives false.
     */
    @JSONField(name = "is_supplement_bill")
    public void setIs_supplement_bill(int is_supplement_bill) {
        this.is_supplement_bill = is_supplement_bill == 1;
    }

    /** 账单信息 **/
    public SnackBillingInfoBean billing_info;
    /** 支付方式 **/
    public List<PaymentDetailBean> payments;

    /** 订单编号 **/
    public String sn;

    /** 用户 **/
    public BasicUserBean user;
    /** 备注信息 **/
    public String remark;

    /** 卡号 **/
    public String card_no;
    /** 卡号mode **/
    public int card_no_mode;
    /** 菜品列表 **/
    public List<SnackServerItemBean> items;

    /** 从本地订单创建文档 */
    public static SnackServerDocBean copyFromLocalDoc(SnackLocalDocBean doc) {
        SnackServerDocBean bean = new SnackServerDocBean();
        bean.local_id = doc.id;
        bean.created_at = doc.created_at;
        bean.updated_at = doc.updated_at;
        // billed_at takes the document's creation time, so on every copied document it equals
        // created_at.
        bean.billed_at = doc.created_at;
        bean.refund_at = doc.refund_at;
        bean.status = doc.status;
        bean.is_produced = doc.is_produced;
        bean.is_supplement_bill = doc.is_supplement_bill;
        bean.billing_info = SnackBillingInfoBean.copyFromLocalDoc(doc);
        // doc.bill_detail and doc.order_detail are dereferenced without checks, so both must be
        // non-null, as must order_detail.items in the loop below.
        bean.payments = doc.bill_detail.getPayments();
        bean.remark = doc.order_detail.remark;
        bean.sn = doc.bill_detail.getSn();
        bean.user = doc.user;
        bean.card_no = doc.bill_detail.getBrand_num();
        bean.card_no_mode = doc.bill_detail.getBrand_type();

        bean.items = new ArrayList<>();
        for (SnackOrderItemBean item : doc.order_detail.items) {
            SnackServerItemBean newItem = SnackServerItemBean.copyFromOrderItem(item);
            bean.items.add(newItem);
        }
        return bean;
    }
}
