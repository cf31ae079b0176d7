/*
 * Declares the dine-in order operations as RxJava Observables: loading details, returning,
 * presenting and transferring dishes, and locking and unlocking orders. It also covers confirming
 * weight, serving and urging dishes or orders, returning tea or a whole order, sending order info,
 * changing a dish set and listing sold-out dishes. Callers get results or errors only by
 * subscribing to the returned Observable. The nullability annotations mark which arguments callers
 * may leave null.
 */
package com.dortevel.menu.model.order;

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

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;

public interface OrderApi {

    Observable<OrderDetailsSuccess> getOrderDetails(long orderId);

    /**
     * qty is a float, so fractional quantities can be passed. note must be non-null, while
     * authUser may be null.
     */
    Observable<ReturnDishSuccess> returnDish(long orderId, long orderItemId, float qty,
                                             @NonNull String note, @Nullable AuthUserBean authUser);

    /**
     * mergeInfo may be null; unlockOrder takes the same orderId, tableId and merge info.
     */
    Observable<LockOrderResponse> lockOrder(long orderId, long tableId,
                                            @Nullable MergeTableInfo mergeInfo);

    /**
     * Unlike presentDish, note here carries no nullability annotation.
     */
    Observable<CancelPresentDishSuccess> cancelPresentDish(long orderId, long orderItemId,
                                                           String note);

    /**
     * reason and presentQty carry no nullability annotation; note and authUser may be null.
     */
    Observable<PresentDishSuccess> presentDish(long orderId, long orderItemId,
                                               String reason, float presentQty,
                                               @Nullable String note,
                                               @Nullable AuthUserBean authUser);

    /**
     * The transfers are given as TransferDishRequest.TransferItem values between the two order
     * ids.
     */
    Observable<TransferDishSuccess> transferDish(long orderId, long toOrderId,
                                                 List<TransferDishRequest.TransferItem> transfers);

    Observable<ConfirmWeightResponse> confirmWeight(long orderId, OrderItemBean item);

    /**
     * pkgDish may be null; urgeDish takes the same item and pkgDish pair.
     */
    Observable<ServingDishResponse> servingDish(long orderId, OrderItemBean item,
                                                @Nullable OrderPkgDish pkgDish);

    /**
     * As in returnDish, note must be non-null and authUser may be null.
     */
    Observable<ReturnOrderResponse> returnOrder(long orderId, @NonNull String note,
                                                @Nullable AuthUserBean authUser);

    Observable<ReturnTeaResponse> returnTea(long orderId, List<OrderItemBean> teaList);

    /**
     * Takes a prebuilt SendOrderInfoRequest rather than separate arguments.
     */
    Observable<SendOrderInfoResponse> sendOrderInfo(SendOrderInfoRequest request);

    Observable<ServingOrderResponse> servingOrder(long orderId);

    Observable<UnlockOrderResponse> unlockOrder(long orderId, long tableId,
                                                @Nullable MergeTableInfo mergeTableInfo);

    Observable<ChangeDishsetResponse> changeDishset(long orderId, OrderItemBean order);

    Observable<UrgeDishResponse> urgeDish(long orderId, OrderItemBean item,
                                          @Nullable OrderPkgDish pkgDish);

    Observable<UrgeOrderResponse> urgeOrder(long orderId);

    /**
     * The only operation here that takes no arguments.
     */
    Observable<GetSoldOutDishListResponse> getSoldOutDishList();
}
