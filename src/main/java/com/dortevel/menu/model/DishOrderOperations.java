package com.dortevel.menu.model;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.order.CancelPresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.order.PresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.ReturnDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.TransferDishSuccess;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.dinner.order.TransferDishRequest;

import java.util.List;

/**
 * Order, dish and table operations, each stamped with the operator id.
 */
public interface DishOrderOperations {

    /**
     * 创建订单
     * @param tableId 桌位标识
     * @param orderItems 点菜详情
     * @param opeartorId 操作人
     */
    boolean cancelOrderItemList(long tableId, List<OrderItemBean> orderItems, long opeartorId);

    /**
     * 撤销订单
     * @param orderId 订单id
     * @param operatorId 操作人
     */
    boolean cancelOrderItems(long orderId, long operatorId);

    /**
     * 挂单
     * @param orderId 订单id
     * @param operatorId 操作人
     */
    boolean restoreOrderItems(long orderId, long operatorId);

    /**
     * 退一般菜
     * @param orderId 订单id
     * @param orderItem 菜详情
     * @param operatorId 操作人
     */
    boolean returnOrderItem(long orderId, OrderItemBean orderItem, long operatorId);

    /**
     * 退套餐
     * @param orderId 订单id
     * @param orderItem 套餐详情
     * @param actionItem 操作详情
     * @param operatorId 操作人
     */
    boolean returnPkgDish(long orderId, OrderItemBean orderItem, @Nullable OrderPkgDish actionItem, long operatorId);

    /**
     * 赠一般菜
     * @param orderId 订单id
     * @param orderItem 赠菜信息
     * @param operatorId 操作人
     */
    boolean cancelOrderItem(long orderId, OrderItemBean orderItem, long operatorId);

    /**
     * 赠菜套餐
     * @param orderId 订单id
     * @param orderItem 套餐信息
     * @param actionItem 操作详情
     * @param operatorId 操作人
     */
    boolean cancelPkgDish(long orderId, OrderItemBean orderItem,  @Nullable  OrderPkgDish actionItem, long operatorId);

    /**
     * 根据price更新order的top_price
     * @param orderId 订单id
     * @param price top_price
     * @param operatorId 操作人
     * @return
     */
    boolean cancelOrderByReason(long orderId, @Nullable String price, long operatorId);

    /**
     * 合并桌位
     * @param mainOrderId 主桌订单ID
     * @param assistOrderId 副桌订单ID
     * @param mergeTableInfo 合并桌信息
     * @param operatorId 操作人
     * @return
     */
    boolean mergeTable(long mainOrderId, long assistOrderId, @Nullable MergeTableInfo mergeTableInfo, long operatorId);

    /**
     * 取消赠菜
     * @param orderItemId 菜ItemId
     * @param orderId 订单orderId
     * @param opeartortId 操作人
     * @return
     */
    CancelPresentDishSuccess cancelPresentDish(long orderItemId, long orderId, long opeartortId);

    /**
     * 赠门档
     * @param billId 账单ID
     * @param customerCount 账单人数
     * @param presentNumber 赠送数量
     * @param remark 备注
     * @param operatorId 操作人
     */
    PresentDishSuccess presentDish(long billId, long customerCount, float presentNumber, @Nullable String remark, long operatorId);

    /**
     * 退门档
     * @param biId 账单ID
     * @param customerCount 账单人数
     * @param returnNumber 退的数量
     * @param remark 备注
     * @param operatorId 操作人
     */
    ReturnDishSuccess returnDish(long biId, long customerCount, float returnNumber, @Nullable String remark, long operatorId);

    /**
     * 转台
     * @param fromBillId 原账单billId
     * @param toTableId 转台ID
     * @param transferItems 需要转台的orderItem
     * @param operatorId 操作人
     */
    TransferDishSuccess transferDish(long fromBillId, long toTableId, List<TransferDishRequest.TransferItem> transferItems, long operatorId);
}
