/*
 * Dinner document line item that can be turned into the editable OrderItemBean in two ways.
 * toOrderItemBean copies every field, shares the cookways list and clones each group. clone copies
 * this bean, converts the copy the same way, then replaces cookways and groups with newly cloned
 * lists, so the result shares no list with this item. getStringRemark builds the display remark
 * from the remark and the cookway names.
 */
package com.dortevel.menu.bean.business.dinner.order;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.CookWayBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单项，不参与业务逻辑
 */
public class DinnerDocOrderItemBean implements Serializable, Cloneable {
    public long id; //订单项ID
    public int type = 0; //订单项类型(type)  0点菜 1包含子菜品项（套餐）2子菜品项
    public String dish_id; //菜品编号
    public String name; //菜品名
    public int service_mode; //服务方式 0：正常 1：拒绝 2：叫起
    public String remark = ""; //备注
    public float qty; //数量
    public float returned_qty; //退菜数量
    public String reason_of_return; //退菜原因
    public float presented_qty; //赠菜数量
    public String reason_of_present; //赠菜原因
    public int unit_id; //计价单位ID(unit_id)
    public String unit; //计价单位
    public float unit_price; //即时价：在没有及时价的时候，设置为等于时价，有了及时价便设为其他值
    public float price;//菜品单价
    public ArrayList<CookWayBean> cookways = new ArrayList<CookWayBean>(); //菜品做法

    public String created_by_user_name; //点菜人工号
    public String returned_by_user_name;//退菜人工号
    public long created_at; //点菜时间
    public @Nullable
    Long returned_at; //退菜时间

    public float added_price = 0;
    /**
     * 菜品所属分类id
     */
    public String category;
    /**
     * 折扣率 1~100
     */
    public float discount_rate;
    /**
     * （新）套餐中的菜品
     */
    public List<OrderGroup> groups = new ArrayList<OrderGroup>();

    public String getStringRemark() {
        StringBuilder sb = new StringBuilder();
        // The remark comes first, followed by a comma, then the cookway names joined by commas;
        // e.g. "less salt" with "spicy" and "mild" gives "less salt,spicy,mild", while a remark
        // with no cookways keeps its trailing comma.
        if (!TextUtils.isEmpty(remark)) {
            sb.append(remark);
            sb.append(",");
        }
        // A null or empty cookways list adds nothing, so an item with neither a remark nor
        // cookways yields an empty string.
        if (cookways != null && cookways.size() > 0) {
            for (int i = 0; i < cookways.size(); i++) {
                String cookWayName = cookways.get(i).name;
                // Only the last name skips the separator.
                if (i == cookways.size() - 1) {
                    sb.append(cookWayName);
                } else {
                    sb.append(cookWayName).append(",");
                }
            }
        }

        return sb.toString();
    }

    public OrderItemBean toOrderItemBean() {
        OrderItemBean orderItemBean = new OrderItemBean();
        orderItemBean.id = id;
        orderItemBean.dish_id = dish_id;
        orderItemBean.type = type;
        orderItemBean.name = name;
        orderItemBean.service_mode = service_mode;
        orderItemBean.remark = remark;
        orderItemBean.qty = qty;
        orderItemBean.returned_qty = returned_qty;
        orderItemBean.reason_of_return = reason_of_return;
        orderItemBean.presented_qty = presented_qty;
        orderItemBean.reason_of_present = reason_of_present;
        orderItemBean.unit_id = unit_id;
        orderItemBean.unit = unit;
        orderItemBean.unit_price = unit_price;
        // This is the same list object, so edits to either item's cookways show in both.
        orderItemBean.cookways = cookways;
        orderItemBean.created_by_user_name = created_by_user_name;
        orderItemBean.returned_by_user_name = returned_by_user_name;
        orderItemBean.created_at = created_at;
        orderItemBean.returned_at = returned_at;
        orderItemBean.added_price = added_price;
        orderItemBean.discount_rate = discount_rate;
        orderItemBean.price = price;
        orderItemBean.category = category;

        // Groups are copied through OrderGroup.clone, which can put null in the list if a group
        // fails to clone.
        orderItemBean.groups = new ArrayList<>();
        for (OrderGroup group : groups) {
            orderItemBean.groups.add(group.clone());
        }

        return orderItemBean;
    }

    @Override
    public OrderItemBean clone() {
        try {
            // 直接调用超类Object的clone()方法
            DinnerDocOrderItemBean copy = (DinnerDocOrderItemBean) super.clone();
            OrderItemBean orderItemBean = copy.toOrderItemBean();
            // Replaces the list shared by toOrderItemBean with clones of each cookway.
            orderItemBean.cookways = new ArrayList<>();
            for (CookWayBean orderCook : cookways) {
                orderItemBean.cookways.add(orderCook.clone());
            }

            // toOrderItemBean already cloned the groups; this clones them again from this item's
            // groups.
            orderItemBean.groups = new ArrayList<>();
            for (OrderGroup group : groups) {
                orderItemBean.groups.add(group.clone());
            }

            return orderItemBean;
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so this only converts the checked exception.
            throw new RuntimeException(e.getMessage());
        }
    }
}
