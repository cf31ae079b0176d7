/*
 * Implements the service-layer OrderApi by forwarding every order operation, with its arguments
 * unchanged, to the model-layer OrderApi in orderModel. Only some methods add
 * SchedulerTransformers.io() to the returned Observable. The rest hand back the model's Observable
 * exactly as it was produced, so their scheduling comes from the model and the subscriber.
 */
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
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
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

import javax.inject.Inject;

import rx.Observable;

/**
 * 订单相关
 */
public class OrderApiImpl implements OrderApi {

    /**
     * Written fully qualified because the model-layer type is also named OrderApi. It is the
     * class's only collaborator, and the class keeps no other state.
     */
    private final com.dortevel.menu.model.order.OrderApi orderModel;

    @Inject
    public OrderApiImpl(com.dortevel.menu.model.order.OrderApi orderModel) {
        this.orderModel = orderModel;
    }

    /**
     * This method is returned without the SchedulerTransformers.io() step, as are all methods up
     * to cancelPresentDish, plus transferDish and unlockOrder. A subscriber that needs a
     * particular thread for these must arrange it itself or rely on what the model already does.
     */
    @Override
    public Observable<OrderDetailsSuccess> getOrderDetails(long orderId) {
        return orderModel.getOrderDetails(orderId);
    }

    @Override
    public Observable<GetSoldOutDishListResponse> getSoldOutDishes() {
        return orderModel.getSoldOutDishList();
    }

    @Override
    public Observable<SendOrderInfoResponse> sendOrderInfo(SendOrderInfoRequest request) {
        return orderModel.sendOrderInfo(request);
    }

    @Override
    public Observable<ConfirmWeightResponse> confirmWeight(long orderId, OrderItemBean orderItem) {
        return orderModel.confirmWeight(orderId, orderItem);
    }

    /**
     * pkgItem may be null and is passed on unchanged, as is the same argument of urgeDish.
     */
    @Override
    public Observable<ServingDishResponse> servingDish(long orderId, OrderItemBean orderItem, @android.support.annotation.Nullable OrderPkgDish pkgItem) {
        return orderModel.servingDish(orderId, orderItem, pkgItem);
    }

    @Override
    public Observable<ServingOrderResponse> servingOrder(long orderId) {
        return orderModel.servingOrder(orderId);
    }

    @Override
    public Observable<UrgeDishResponse> urgeDish(long orderId, OrderItemBean orderItem, @android.support.annotation.Nullable OrderPkgDish pkgItem) {
        return orderModel.urgeDish(orderId, orderItem, pkgItem);
    }

    @Override
    public Observable<UrgeOrderResponse> urgeOrder(long orderId) {
        return orderModel.urgeOrder(orderId);
    }

    /**
     * presentNumber is a float, so fractional quantities such as 0.5 can be sent. presentReason
     * and authUser may be null and reach the model unchanged.
     */
    @Override
    public Observable<PresentDishSuccess> presentDish(long orderId, long orderItemId, String itemName, float presentNumber, @android.support.annotation.Nullable String presentReason, @android.support.annotation.Nullable AuthUserBean authUser) {
        return orderModel.presentDish(orderId, orderItemId, itemName, presentNumber, presentReason, authUser);
    }

    @Override
    public Observable<CancelPresentDishSuccess> cancelPresentDish(long orderId, long orderItemId, String itemName) {
        return orderModel.cancelPresentDish(orderId, orderItemId, itemName);
    }

    /**
     * Unlike the methods above, this return path adds SchedulerTransformers.io(). returnReason is
     * marked NonNull, but that annotation is not enforced at runtime, so a null still reaches the
     * model.
     */
    @Override
    public Observable<ReturnDishSuccess> returnDish(long orderId, long orderItemId, float returnNumber, @android.support.annotation.NonNull String returnReason, @android.support.annotation.Nullable AuthUserBean authUser) {
        return orderModel.returnDish(orderId, orderItemId, returnNumber, returnReason, authUser)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<ReturnOrderResponse> returnOrder(long orderId, @android.support.annotation.NonNull String returnReason, @android.support.annotation.Nullable AuthUserBean authUser) {
        return orderModel.returnOrder(orderId, returnReason, authUser)
            .compose(SchedulerTransformers.io());
    }

    /**
     * The list of tea-fee items is passed whole. An empty or null list is not checked here; its
     * handling is left to the model.
     */
    @Override
    public Observable<ReturnTeaResponse> returnTea(long orderId, List<OrderItemBean> returnTeaList) {
        return orderModel.returnTea(orderId, returnTeaList)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<ChangeDishsetResponse> changeDishset(long orderId, OrderItemBean orderItem) {
        return orderModel.changeDishset(orderId, orderItem)
            .compose(SchedulerTransformers.io());
    }

    /**
     * Items move from sourceOrderId to targetOrderId as the parameters name them. Nothing here
     * stops the two ids from being equal, and the result is returned without
     * SchedulerTransformers.io().
     */
    @Override
    public Observable<TransferDishSuccess> transferDish(long sourceOrderId, long targetOrderId, List<TransferDishRequest.TransferItem> transferItems) {
        return orderModel.transferDish(sourceOrderId, targetOrderId, transferItems);
    }

    /**
     * lockOrder composes with SchedulerTransformers.io(), while unlockOrder below returns the
     * model's Observable directly, even though both take the same orderId, streamId and optional
     * mergeTableInfo.
     */
    @Override
    public Observable<LockOrderResponse> lockOrder(long orderId, long streamId, @android.support.annotation.Nullable MergeTableInfo mergeTableInfo) {
        return orderModel.lockOrder(orderId, streamId, mergeTableInfo)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<UnlockOrderResponse> unlockOrder(long orderId, long streamId, @android.support.annotation.Nullable MergeTableInfo mergeTableInfo) {
        return orderModel.unlockOrder(orderId, streamId, mergeTableInfo);
    }

}
