package com.dortevel.menu.service2;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.order.CancelPresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderDetailsSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.order.PresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.ReturnDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.TransferDishSuccess;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.dinner.ChangeDishsetResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnOrderResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaResponse;
import com.dortevel.menu.model.cloud.dinner.order.ConfirmWeightResponse;
import com.dortevel.menu.model.cloud.dinner.order.LockOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoResponse;
import com.dortevel.menu.model.cloud.dinner.order.ServingDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.ServingOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.TransferDishRequest;
import com.dortevel.menu.model.cloud.dinner.order.UnlockOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.UrgeDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.UrgeOrderResponse;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListResponse;

import java.util.List;

import rx.Observable;

/**
 * 订单相关
 */
public interface OrderApi {

    /**
     * 获取订单详情
     */
    Observable<OrderDetailsSuccess> getOrderDetails(long orderId);

    /**
     * 获取沽清菜品列表
     */
    Observable<GetSoldOutDishListResponse> getSoldOutDishes();

    /**
     * 发送订单信息
     */
    Observable<SendOrderInfoResponse> sendOrderInfo(SendOrderInfoRequest request);

    /**
     * 确认称重
     */
    Observable<ConfirmWeightResponse> confirmWeight(long orderId, OrderItemBean orderItem);

    /**
     * 已上菜
     */
    Observable<ServingDishResponse> servingDish(long orderId, OrderItemBean orderItem, @android.support.annotation.Nullable OrderPkgDish pkgItem);

    /**
     * 整单已上菜
     */
    Observable<ServingOrderResponse> servingOrder(long orderId);

    /**
     * 催菜
     */
    Observable<UrgeDishResponse> urgeDish(long orderId, OrderItemBean orderItem, @android.support.annotation.Nullable OrderPkgDish pkgItem);

    /**
     * 催整单
     */
    Observable<UrgeOrderResponse> urgeOrder(long orderId);

    /**
     * 赠菜
     */
    Observable<PresentDishSuccess> presentDish(long orderId, long orderItemId, String itemName, float presentNumber, @android.support.annotation.Nullable String presentReason, @android.support.annotation.Nullable AuthUserBean authUser);

    /**
     * 取消赠菜
     */
    Observable<CancelPresentDishSuccess> cancelPresentDish(long orderId, long orderItemId, String itemName);

    /**
     * 退菜
     */
    Observable<ReturnDishSuccess> returnDish(long orderId, long orderItemId, float returnNumber, @android.support.annotation.NonNull String returnReason, @android.support.annotation.Nullable AuthUserBean authUser);

    /**
     * 退整单
     */
    Observable<ReturnOrderResponse> returnOrder(long orderId, @android.support.annotation.NonNull String returnReason, @android.support.annotation.Nullable AuthUserBean authUser);

    /**
     * 退茶位费
     */
    Observable<ReturnTeaResponse> returnTea(long orderId, List<OrderItemBean> returnTeaList);

    /**
     * 更换套餐
     */
    Observable<ChangeDishsetResponse> changeDishset(long orderId, OrderItemBean orderItem);

    /**
     * 转菜
     */
    Observable<TransferDishSuccess> transferDish(long sourceOrderId, long targetOrderId, List<TransferDishRequest.TransferItem> transferItems);

    /**
     * 锁定订单
     */
    Observable<LockOrderResponse> lockOrder(long orderId, long streamId, @android.support.annotation.Nullable MergeTableInfo mergeTableInfo);

    /**
     * 解锁订单
     */
    Observable<UnlockOrderResponse> unlockOrder(long orderId, long streamId, @android.support.annotation.Nullable MergeTableInfo mergeTableInfo);

}
