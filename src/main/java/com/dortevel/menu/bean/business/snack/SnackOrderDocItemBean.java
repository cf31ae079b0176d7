/*
 * Holds one dish line of a snack bill, using integer flags (package_flag, current_price_flag) and
 * nullable quantities, and converts it to and from SnackOrderItemBean, the local working form that
 * uses booleans. copyFormLocalItem builds a line from one item of a SnackLocalDocBean's
 * order_detail, and toLocalItem goes the other way. The cookways, groups and special_offer
 * references are assigned rather than copied, so both objects share them. Presented and returned
 * state comes from presented_qty and returned_qty being positive, and getPay combines that state
 * with final_price and the add-on prices.
 */
package com.dortevel.menu.bean.business.snack;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 小吃账单中的菜品
 */
public class SnackOrderDocItemBean {
    // 菜品ID
    public long id;

    // 创建时间
    public long created_at;

    // 本地订单中菜品id
    public String dish_id;

    // 菜品类型
    public int type;

    /**
     * 菜品分类
     */
    public CategoryBean dish_type;

    // 菜品名称
    public String name;

    // 菜品备注
    public String remark;

    // 单位
    public UnitPriceBean unit;

    // 是否是变价菜
    public int current_price_flag;

    // 折扣率
    @Nullable
    public Float discount_rate;

    // 是否打包
    public int package_flag;

    // 是否使用会员价
    public boolean is_member_price;

    // 数量
    public float qty;

    // 赠送数量
    public Float presented_qty;

    // 退菜数量
    public @Nullable
    Float returned_qty;

    // 退菜时间
    public @Nullable
    Long returned_at;

    // 操作人
    public BasicUserBean returned_user;

    // 退菜原因
    public String reason_of_return;

    // 单价
    public float price;

    // 最终价
    public float final_price;

    // 加料，加价等操作
    @Nullable
    public ArrayList<SnackCookwayBean> cookways;

    // 优惠活动
    @Nullable
    public EasySpecialOfferBean special_offer;

    // 套餐具体信息
    public List<SnackOrderGroup> groups;

    /**
     * 实付金额
     *
     * @return 总销售钱数
     */
    public float getPay() {
        // A presented line pays 0; otherwise the amount is final_price plus add-ons, negated when
        // returned. Example: final_price 12 with add-ons 3 and returned_qty 1 gives -15. Presented
        // wins over returned because it is checked first.
        return isPresented() ? 0 : (final_price + getAddPrice()) * (isReturned() ? -1 : 1);
    }

    /**
     * Sums the stored final_price of the line's own cookways, then of the cookways of every combo
     * in optional groups (optional == 1). Combos in fixed groups add nothing, and no quantity
     * factor is applied.
     */
    public float getAddPrice() {
        float addPrice = 0;
        // 点菜加料
        if (cookways != null) {
            for (SnackCookwayBean cookwayBean : cookways) {
                addPrice += cookwayBean.final_price;
            }
        }
        if (groups != null) {
            for (SnackOrderGroup group : groups) {
                if (group.optional == 1) {
                    for (SnackOrderPkgDish combo : group.combos) {
                        if (combo.cookways != null) {
                            for (SnackCookwayBean cookway : combo.cookways) {
                                addPrice += cookway.final_price;
                            }
                        }
                    }
                }
            }
        }

        return addPrice;
    }

    /**
     * Puts the remark first, then the cookway names, all separated by commas. Example: remark
     * "spicy" with cookways "egg" and "rice" gives "spicy,egg,rice"; a remark with no cookways
     * keeps its trailing comma.
     */
    public String getStringRemark() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(remark)) {
            builder.append(remark);
            builder.append(",");
        }

        if (cookways != null && cookways.size() > 0) {
            for (int i = 0; i < cookways.size(); i++) {
                String str = cookways.get(i).name;
                if (i == cookways.size() - 1) {
                    builder.append(str);
                } else {
                    builder.append(str).append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Reads item number index of snackLocalDoc.order_detail.items, so index must be valid for that
     * list. created_at comes from the bill rather than the item, and for a returned item the
     * returning user is the bill's user.
     */
    public static SnackOrderDocItemBean copyFormLocalItem(SnackLocalDocBean snackLocalDoc, int index) {
        SnackOrderDocItemBean snackOrderDocItemBean = new SnackOrderDocItemBean();
        SnackOrderItemBean orderItem = snackLocalDoc.order_detail.items.get(index);
        snackOrderDocItemBean.id = orderItem.id;
        snackOrderDocItemBean.created_at = snackLocalDoc.created_at;
        snackOrderDocItemBean.dish_id = orderItem.dish_id;
        snackOrderDocItemBean.type = orderItem.type;
        snackOrderDocItemBean.dish_type = orderItem.dish_type;
        snackOrderDocItemBean.name = orderItem.name;
        snackOrderDocItemBean.remark = orderItem.remark;
        snackOrderDocItemBean.unit = orderItem.unit;

        // Member pricing is decided for the whole bill: it is true only when the bill's
        // discount_id equals DISCOUNT_MEMBER_PRICE.
        snackOrderDocItemBean.is_member_price = snackLocalDoc.order_detail.discount_id == DiscountMethodBean.DISCOUNT_MEMBER_PRICE;
        snackOrderDocItemBean.package_flag = orderItem.is_packaged ? 1 : 0;
        snackOrderDocItemBean.current_price_flag = orderItem.is_price_variable ? 1 : 0;
        snackOrderDocItemBean.special_offer = orderItem.special_offer;
        snackOrderDocItemBean.cookways = orderItem.cookways;
        snackOrderDocItemBean.discount_rate = orderItem.discount_rate;
        snackOrderDocItemBean.price = orderItem.price;
        snackOrderDocItemBean.final_price = orderItem.final_price;
        // A presented item moves its whole qty into presented_qty and keeps qty 0. Presented is
        // checked before returned, so it wins when both flags are set.
        if (orderItem.is_presented) {
            snackOrderDocItemBean.qty = 0.0f;
            snackOrderDocItemBean.presented_qty = orderItem.qty;
        } else if (orderItem.is_returned) {
            // When a returned item has no returned_qty, its whole qty counts as returned and qty
            // becomes 0. Example: qty 3 with returned_qty null gives qty 0 and returned_qty 3.
            // Otherwise qty is kept and returned_qty is taken as given.
            snackOrderDocItemBean.qty = orderItem.returned_qty == null ? 0.0f : orderItem.qty;
            snackOrderDocItemBean.returned_at = orderItem.returned_at;
            snackOrderDocItemBean.returned_qty = orderItem.returned_qty == null ? orderItem.qty : orderItem.returned_qty;
            snackOrderDocItemBean.returned_user = snackLocalDoc.user;
            snackOrderDocItemBean.reason_of_return = orderItem.reason_of_return;
        } else {
            snackOrderDocItemBean.qty = orderItem.qty;
        }
        snackOrderDocItemBean.groups = orderItem.groups;
        return snackOrderDocItemBean;
    }

    /**
     * Reverses copyFormLocalItem: flag value 1 becomes true, and presented and returned are
     * recomputed from the quantities. Return details are copied only for a returned line. qty is
     * taken as is, so a presented line built by copyFormLocalItem comes back with qty 0.
     */
    public SnackOrderItemBean toLocalItem() {
        SnackOrderItemBean item = new SnackOrderItemBean();
        item.id = id;
        item.dish_id = dish_id;
        item.name = name;
        item.type = type;
        item.remark = remark;
        item.cookways = cookways;
        item.unit = unit;
        item.is_price_variable = current_price_flag == 1;
        item.is_packaged = package_flag == 1;
        item.is_presented = isPresented();
        item.is_returned = isReturned();
        item.qty = qty;
        if (item.is_returned) {
            item.returned_qty = returned_qty;
            item.reason_of_return = reason_of_return;
            item.returned_at = returned_at;
            item.returned_user = returned_user;
        }
        item.discount_rate = discount_rate;

        item.groups = groups;
        item.price = price;
        item.final_price = final_price;
        item.special_offer = special_offer;
        return item;
    }

    /**
     * Left out of JSON output; a line counts as presented only when presented_qty is set and
     * positive.
     */
    @JSONField(serialize = false)
    public boolean isPresented() {
        return presented_qty != null && presented_qty > 0;
    }

    @JSONField(serialize = false)
    public boolean isReturned() {
        return returned_qty != null && returned_qty > 0;
    }
}
