/*
 * Builds a flat snapshot of a bill, either straight from a bill detail or from a local document.
 * When it comes from a document, the whole-order discount is split into special-offer savings per
 * activity and the remaining order-level part. copyFromBillDetail copies only the amounts.
 * copyFromLocalDoc also fills discount_info and special_offers but leaves proceeds at 0.
 */
package com.dortevel.menu.bean.business.snack;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.dao.config.ShopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结账信息
 * （独立属性，方便对外接口扩展）
 */
public class SnackBillingInfoBean {
    /** 流水id */
    public String sn;

    /** 品牌编号 */
    public String brand_num;

    /** 品牌类型 */
    public int brand_type;

    /** 总金额 */
    public float total;

    /** 应付 */
    public float pay;

    /** 已付 */
    public float paid;

    /** 欠账 */
    public float unpaid;

    /** 实收 */
    public float proceeds;

    /** 赠送金额 */
    @JSONField(name = "offer")
    public float present;

    /** 整单折扣金额 */
    public float discount;

    /** 抹零 */
    public float erased;

    /**
     * 折扣信息
     */
    public DiscountInfoBean discount_info;

    /**
     * 折扣信息：
     *      所有特价可以折上折，以折扣金额展示
     *      所有特价不折上折，当做单品类折扣
     */
    public static class DiscountInfoBean {
        /**
         * Receives the order's discount_id.
         */
        public int type;
        /**
         * Null when the order carries no rate.
         */
        public Float rate;
        public Integer plan_id;
        public String plan_name;
        public float amount;
    }

    /**
     * 特价信息
     */
    public List<SpecialOfferBean> special_offers;

    /**
     * 如果所有特价都不折上折，则单品要以特价方式处理
     */
    public static class SpecialOfferBean {
        /**
         * The activity is looked up through ShopInfo using the item's activity id.
         */
        public DiscountMarkingActivityBean discount_activity;
        /**
         * Sum of price minus offer price over the items of this activity.
         */
        public float amount;
    }

    /**
     * 根据账单构造结账信息
     */
    public static SnackBillingInfoBean copyFromBillDetail(SnackBillDetailBean billDetail) {
        SnackBillingInfoBean billingInfo = new SnackBillingInfoBean();
        billingInfo.sn = billDetail.getSn();
        billingInfo.brand_num = billDetail.getBrand_num();
        billingInfo.brand_type = billDetail.getBrand_type();
        billingInfo.total = billDetail.getTotal();
        billingInfo.pay = billDetail.getPay();
        billingInfo.paid = billDetail.getPaid();
        billingInfo.unpaid = billDetail.getUnpaid();
        // getProceeds is computed rather than stored: it is pay minus erased.
        billingInfo.proceeds = billDetail.getProceeds();
        billingInfo.present = billDetail.getPresent();
        billingInfo.discount = billDetail.getDiscount();
        billingInfo.erased = billDetail.getErased();
        return billingInfo;
    }

    /**
     * 以极速版的流水构造（流水）
     *
     * @param snackLocalDocBean
     * @return
     */
    public static SnackBillingInfoBean copyFromLocalDoc(SnackLocalDocBean snackLocalDocBean) {
        SnackBillingInfoBean billingInfo = new SnackBillingInfoBean();

        billingInfo.sn = snackLocalDocBean.bill_detail.getSn();
        billingInfo.brand_num = snackLocalDocBean.bill_detail.getBrand_num();
        billingInfo.brand_type = snackLocalDocBean.bill_detail.getBrand_type();
        billingInfo.total = snackLocalDocBean.bill_detail.getTotal();
        billingInfo.pay = snackLocalDocBean.bill_detail.getPay();
        billingInfo.paid = snackLocalDocBean.bill_detail.getPaid();
        billingInfo.unpaid = snackLocalDocBean.bill_detail.getUnpaid();
        billingInfo.present = snackLocalDocBean.bill_detail.getPresent();
        billingInfo.discount = snackLocalDocBean.bill_detail.getDiscount();
        billingInfo.erased = snackLocalDocBean.bill_detail.getErased();

        // 折扣信息
        billingInfo.discount_info = new DiscountInfoBean();
        billingInfo.discount_info.type = snackLocalDocBean.order_detail.discount_id;
        billingInfo.discount_info.rate = snackLocalDocBean.order_detail.discount_rate;
        // plan_id and plan_name stay null when the order has no discount plan.
        if (null != snackLocalDocBean.order_detail.discount_plan) {
            billingInfo.discount_info.plan_id = snackLocalDocBean.order_detail.discount_plan.id;
            billingInfo.discount_info.plan_name = snackLocalDocBean.order_detail.discount_plan.name;
        }

        // 特价
        Map<Integer, SpecialOfferBean> specialOfferMap = new HashMap<Integer, SpecialOfferBean>();
        float specialOfferTotal = 0.f;
        for (SnackOrderItemBean snackOrderItemBean : snackLocalDocBean.order_detail.items) {
            if (snackOrderItemBean.enabledSpecialOffer()) {
                SpecialOfferBean bean = specialOfferMap.get(snackOrderItemBean.special_offer.activity_id);
                if (bean == null) {
                    DiscountMarkingActivityBean activity = ShopInfo.getDiscountMarkingActivity(snackOrderItemBean.special_offer.activity_id);
                    bean = new SpecialOfferBean();
                    bean.discount_activity = activity;
                    specialOfferMap.put(activity.id, bean);
                }
                bean.amount += snackOrderItemBean.price - snackOrderItemBean.special_offer.discount_price;
                specialOfferTotal += snackOrderItemBean.price - snackOrderItemBean.special_offer.discount_price;
            }
        }
        // special_offers stays null, not empty, when no item has an enabled special offer.
        if (specialOfferMap.size() > 0) {
            billingInfo.special_offers = new ArrayList<SpecialOfferBean>();
            billingInfo.special_offers.addAll(specialOfferMap.values());
        }

        // 整单折扣金额=折扣金额-特价折扣
        billingInfo.discount_info.amount = billingInfo.discount - specialOfferTotal;

        return billingInfo;
    }
}
