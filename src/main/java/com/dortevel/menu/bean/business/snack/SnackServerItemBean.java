/*
 * Snack order item in server form, converted both ways with SnackOrderItemBean. copyFromOrderItem
 * turns the order item's booleans into 0/1 flags and a single item_type code. toOrderItemBean
 * rebuilds the booleans from the 0/1 flags and from returned_qty and presented_qty, not from
 * item_type. Reference fields such as cookways, unit, groups and special_offer are assigned, not
 * duplicated, so both objects share them after either conversion.
 */
package com.dortevel.menu.bean.business.snack;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐-打印菜品项
 */
public class SnackServerItemBean {

    /**
     * copyFromOrderItem does not set it, so it stays 0 there; toOrderItemBean passes it on to the
     * order item.
     */
    public long id;

    // 从下单菜品参数
    /** 菜品id **/
    public String dish_id;
    /** 菜品名称 **/
    public String name;
    /** 菜品类型 **/
    public int type;
    public SnackDishTypeBean dish_type;
    /** 所属部门 **/
    @Nullable
    public DepartmentBean department;
    /** 菜品数量 **/
    public float qty;
    /** 菜品项备注 **/
    public String remark;
    /** 菜品做法 **/
    public ArrayList<SnackCookwayBean> cookways;
    /** 菜品单位 **/
    public UnitPriceBean unit;
    // 是否为时价
    public int current_price_flag;
    // 是否打包
    public int package_flag;

    // 菜品状态：0正常,1退菜,2赠菜
    public int item_type;

    //退菜数量
    public Float returned_qty;
    //赠菜数量
    public Float presented_qty;

    //退菜原因
    public String reason_of_return;

    // 特价优惠
    @Nullable
    public EasySpecialOfferBean special_offer;

    /** 菜品折扣率 **/
    public Float discount_rate;

    // 附加属性列表 组
    @Nullable
    public List<SnackOrderGroup> groups;

    /** 单价 **/
    public float price;

    /** 最终价格 **/
    public float final_price;


    /** 从下单订单项创建打印菜品信息 */
    public static SnackServerItemBean copyFromOrderItem(SnackOrderItemBean orderItem) {
        SnackServerItemBean serverItemBean = new SnackServerItemBean();
        serverItemBean.dish_id = orderItem.dish_id;
        serverItemBean.name = orderItem.name;
        serverItemBean.type = orderItem.type;
        serverItemBean.dish_type = SnackDishTypeBean.copyFromDishCategory(orderItem.dish_type);
        serverItemBean.department = orderItem.department;
        serverItemBean.qty = orderItem.qty;
        serverItemBean.remark = orderItem.remark;
        serverItemBean.cookways = orderItem.cookways;
        serverItemBean.unit = orderItem.unit;
        serverItemBean.current_price_flag = orderItem.is_price_variable ? 1 : 0;
        serverItemBean.package_flag = orderItem.is_packaged ? 1 : 0;
        // Presented is checked first, so an item flagged both presented and returned gets
        // item_type 2 and no return reason.
        if (orderItem.is_presented) {
            serverItemBean.item_type = 2;
        } else if (orderItem.is_returned) {
            serverItemBean.item_type = 1;
            // The return reason is carried only with item_type 1.
            serverItemBean.reason_of_return = orderItem.reason_of_return;
        } else {
            serverItemBean.item_type = 0;
        }
        serverItemBean.discount_rate = orderItem.discount_rate;
        serverItemBean.groups = orderItem.groups;
        serverItemBean.price = orderItem.price;
        serverItemBean.final_price = orderItem.final_price;
        serverItemBean.special_offer = orderItem.special_offer;

        return serverItemBean;
    }

    /** 转换成快餐订单项 */
    public SnackOrderItemBean toOrderItemBean() {
        SnackOrderItemBean orderItem = new SnackOrderItemBean();
        orderItem.id = this.id;
        orderItem.dish_id = this.dish_id;
        orderItem.name = this.name;
        orderItem.type = this.type;
        orderItem.qty = this.qty;
        orderItem.remark = this.remark;
        orderItem.cookways = this.cookways;
        orderItem.unit = this.unit;
        orderItem.is_price_variable = this.current_price_flag == 1;
        orderItem.is_packaged = this.package_flag == 1;
        // Each flag is true only when its quantity is non-null and above zero; null or 0 gives
        // false.
        orderItem.is_presented = this.presented_qty != null && this.presented_qty > 0;
        orderItem.is_returned = this.returned_qty != null && this.returned_qty > 0;

        // Presented again wins over returned. With presented_qty 2 and returned_qty 1, the order
        // item gets qty 2 and both flags set true. With neither quantity set, qty keeps the plain
        // qty assigned above.
        if (orderItem.is_presented) {
            orderItem.qty = this.presented_qty;
        } else if (orderItem.is_returned) {
            orderItem.qty = this.returned_qty;
        }

        orderItem.reason_of_return = this.reason_of_return;

        orderItem.discount_rate = this.discount_rate;
        orderItem.groups = this.groups;
        orderItem.price = this.price;
        orderItem.final_price = this.final_price;
        orderItem.special_offer = this.special_offer;
        return orderItem;
    }


}
