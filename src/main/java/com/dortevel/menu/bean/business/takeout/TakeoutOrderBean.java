/*
 * Takeout order as exchanged through fastjson, with its recipient, items, fees, refund data and
 * concessions. Order state lives in two int fields, status and delivery_status. The isToAccept,
 * isToDelivery, isDelivering, isToBill and isReturned predicates combine them into workflow stages
 * and are marked serialize = false so they are not written out. Concessions are held in a map
 * keyed by concession type and exposed as a list through the getter and setter pair. clone
 * deep-copies the recipient, the items and, when present, the deliveryman and the returned user.
 */
package com.dortevel.menu.bean.business.takeout;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.business.common.order.ConcessionInfoBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外卖订单
 *
 */

public class TakeoutOrderBean implements Cloneable {
    /**
     * Values for delivery_status.
     */
    public static final int STATUS_DELIVER_NONE = 0;
    public static final int STATUS_DELIVER_ING = 1;
    public static final int STATUS_DELIVER_ED = 2;
    public static final int STATUS_DELIVER_CANCELED = 3;

    /**
     * Values for status; STATUS_ORDER_RETURNED shares the value 3 with STATUS_DELIVER_CANCELED, so
     * each set must be compared only against its own field.
     */
    public static final int STATUS_ORDER_RETURNED = 3;
    public static final int STATUS_ORDER_CANCELED = 2;
    public static final int STATUS_ORDER_COMPLETED = 4;
    public static final int STATUS_ORDER_TO_ACCEPT = 5;
    public static final int STATUS_ORDER_ACCEPTED = 6;

    /**
     * 来源,是否为微信(0普通电话,1微信)
     */
    public static final int SOURCE_TELEPHONE = 0;
    public static final int SOURCE_WECHAT = 1;
    /**
     * 支付方式,是否已支付(0已线上付款,1未支付)
     */
    public static final int PAYMENT_TYPE_ONLINE = 0;
    public static final int PAYMENT_TYPE_ONDELIVERY = 1;

    /**
     * 外卖订单ID
     */
    public long id;
    /**
     * 外卖订单编码
     */
    public String sn;

    /**
     * 外卖订单收件人信息
     */
    public RecipientBean recipient;
    /**
     * 外卖订单项
     */
    public List<TakeoutOrderItemBean> items;

    /**
     * 来源(0电话,1微信)
     */
    public int source;

    // deliver info start
    /**
     * 配送状态(0未配送,1配送中,2已送达,3取消)
     */
    public int delivery_status;
    /**
     * 配送员
     */
    @Nullable
    public TakeoutDeliveryStaffBean deliveryman;
    // deliver info end

    /**
     * 是否线上付款(0已线上付款,1未支付)
     */
    public int payment_type;

    /**
     * 订单状态(2已取消,3已退单,4已完成,5待接单,6已接单)
     */
    public int status;
    /**
     * 餐盒费
     */
    public float baling_charges;
    /**
     * 配送费
     */
    public float delivery_fee;
    /**
     * 配送时间
     */
    public long delivery_time;

    /** 外卖优惠信息列表 **/
    private HashMap<Integer, ConcessionInfoBean> concessions = new HashMap<>();

    /**
     * Builds a new list on each call, so changes to it do not reach the map; the order follows the
     * HashMap, not the order the concessions were set in.
     */
    public List<ConcessionInfoBean> getConcessions() {
        List<ConcessionInfoBean> list = new ArrayList<>();
        list.addAll(concessions.values());
        return list;
    }

    /**
     * Merges into the map rather than replacing it: entries already present stay, and of two
     * concessions with the same type the later one wins. The list must be non-null.
     */
    public void setConcessions(List<ConcessionInfoBean> concessions) {
        for (ConcessionInfoBean concession : concessions) {
            this.concessions.put(concession.type, concession);
        }
    }

    @JSONField(serialize = false)
    @Nullable
    public ConcessionInfoBean getConcession(int concessionType) {
        return concessions.get(concessionType);
    }

    /** 免配送费 */
    public boolean freeDeliveryFee() {
        // True when any concession of the free-delivery type is present; its contents are not
        // inspected.
        return concessions.get(ConcessionInfoBean.TYPE_FREE_DELIVERY_FEE) != null;
    }

    /** 免餐盒费 */
    public boolean freeBalingCharges() {
        return concessions.get(ConcessionInfoBean.TYPE_FREE_BOXING_FEE) != null;
    }
    /**
     * 总价
     */
    public float total;
    /**
     * 小计
     */
    public float subtotal;
    public float total_discount;

    /**
     * 退菜数量
     */
    public float returned_qty;

    /**
     * 申请退款时间
     */
    public long returned_at;
    /**
     * 申请退款人信息
     */
    @Nullable
    public BasicUserBean returned_user;
    /**
     * 申请退款金额
     */
    public float returned_amount;
    /**
     * 申请退款备注
     */
    public String returned_reason;

    /**
     * 菜品数量
     */
    public float dish_qty;
    /**
     * 下单时间
     */
    public long created_at;
    /**
     * 最后修改时间
     */
    public long updated_at;
    /**
     * 付款时间
     */
    public long paid_at;
    /**
     * 外卖订单备注信息
     */
    public String remark;

    public int label;

    @JSONField(serialize = false)
    public boolean isToAccept() {
        // Waiting for acceptance means status 5 together with delivery_status 0.
        return status == STATUS_ORDER_TO_ACCEPT && delivery_status == STATUS_DELIVER_NONE;
    }

    @JSONField(serialize = false)
    public boolean isToDelivery() {
        return status == STATUS_ORDER_ACCEPTED && delivery_status == STATUS_DELIVER_NONE;
    }

    @JSONField(serialize = false)
    public boolean isDelivering() {
        return status == STATUS_ORDER_ACCEPTED && delivery_status == STATUS_DELIVER_ING;
    }

    @JSONField(serialize = false)
    public boolean isToBill() {
        // Only cash-on-delivery orders that are completed and delivered still await billing.
        // Status 4, delivery_status 2 and payment_type 1 give true; the same order with
        // payment_type 0 gives false.
        return status == STATUS_ORDER_COMPLETED && delivery_status == STATUS_DELIVER_ED && payment_type == PAYMENT_TYPE_ONDELIVERY;
    }

    @JSONField(serialize = false)
    public boolean isReturned() {
        // Both returned (3) and canceled (2) orders count as returned.
        return status == STATUS_ORDER_RETURNED || status == STATUS_ORDER_CANCELED;
    }

    @JSONField(serialize = false)
    public int getSourceNameResId() {
        switch (source) {
            case TakeoutOrderBean.SOURCE_TELEPHONE:
                return R.string.label_takeout_telephone;
            case TakeoutOrderBean.SOURCE_WECHAT:
                return R.string.label_takeout_wechat;
        }
        // Any source other than 0 or 1 falls through the switch to this throw.
        throw new RuntimeException("this is unsupported!");
    }

    /**
     * 格式化时间,当天的时间以"今天"开头
     */
    public static String formatTime(long delivery_time) {
        // Same-day times get the localized today prefix plus " HH:mm"; other days use the format
        // pattern read from resources.
        if (DateUtils.isSameDay(delivery_time)) {
            return ResourceUtils.getString(R.string.today) + DateUtils.formatTime(" HH:mm", delivery_time);
        } else {
            return "" + DateUtils.formatTime(ResourceUtils.getString(R.string.label_delivery_format_time), delivery_time);
        }
    }


    @Override
    public TakeoutOrderBean clone() {
        try {
            // super.clone copies field references, so concessions stays one HashMap shared by the
            // original and the clone; the lines below replace only the references they name.
            TakeoutOrderBean clone = (TakeoutOrderBean) super.clone();
            // recipient and items are dereferenced without checks and must be non-null.
            clone.recipient = recipient.clone(); //深拷贝_1
            clone.items = new ArrayList<>();
            for (TakeoutOrderItemBean item : items) { //深拷贝_2
                clone.items.add(item.clone());
            }
            if (deliveryman != null) {
                clone.deliveryman = deliveryman.clone();
            }
            if (returned_user != null) {
                clone.returned_user = returned_user.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
