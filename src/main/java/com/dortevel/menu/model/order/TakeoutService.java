/*
 * Declares the takeout operations, each returning an rx Observable: reading and saving business
 * settings; moving an order through accept, deliver and arrive; cancelling it or returning its
 * bill or some dishes; listing, deleting and detailing orders; and managing delivery staff and
 * baling charges. Results and errors reach callers through subscription, not through return values
 * or thrown exceptions. Only returnBill, cancelOrder and returnDishes accept an AuthUserBean, and
 * in all three it may be null.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;
import com.dortevel.menu.bean.business.takeout.TakeoutAcceptOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutArrivedOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutDeliverOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocDetailResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutDishesRequest;
import com.dortevel.menu.model.cloud.takeout.UpdateBalingChargeDetailRequest;

import java.util.List;

import rx.Observable;

public interface TakeoutService {
    Observable<GetTakeoutBusinessSettingResponse> getBusinessSetting();

    Observable<TakeoutAcceptOrderSuccess> acceptOrder(long order_id);

    /**
     * Takes the order id and the id of the delivery record that delivers it, both as primitive
     * longs.
     */
    Observable<TakeoutDeliverOrderSuccess> deliverOrder(long order_id, long delivery_id);

    /**
     * Returns the document's takeout items as one List per emission; offset and keyword are passed
     * as given.
     */
    Observable<List<BusinessDocTakeoutItemBean>> getDocItems(long id, long bill_id, int status, int offset, String keyword);

    Observable<ReturnTakeoutBillResponse> returnBill(long order_id, @Nullable AuthUserBean authUserBean);

    /**
     * Emits the order as a TakeoutOrderBean, not a status object; returnDishes does the same.
     */
    Observable<TakeoutOrderBean> cancelOrder(long orderId, String cancelReason, @Nullable AuthUserBean authUserBean);

    /**
     * Each dish to return is given as a ReturnTakeoutDishesRequest.ReturnItem; a password is
     * required, while authUserBean may be null.
     */
    Observable<TakeoutOrderBean> returnDishes(long order_id, List<ReturnTakeoutDishesRequest.ReturnItem> items, String password, @Nullable AuthUserBean authUserBean);

    /**
     * All four setting groups are saved in one call, and the result has the same response type
     * that getBusinessSetting emits.
     */
    Observable<GetTakeoutBusinessSettingResponse> saveBusinessSetting(TakeoutBusinessTimeBean takeoutBusinessTimeBean, DeliverySettingBean deliverySettingBean, BalingChargesBean balingChargesBean, PrintSettingBean printSettingBean);

    Observable<TakeoutDeliveryStaffBean> saveDeliveryStaff(TakeoutDeliveryStaffBean deliveryStaffBean);

    /**
     * Reading baling charges takes a BaseShopRequest, and updating them takes a full
     * UpdateBalingChargeDetailRequest. Both emit a BalingChargeDetailBean.
     */
    Observable<BalingChargeDetailBean> getBalingCharges(BaseShopRequest baseShopRequest);

    Observable<BalingChargeDetailBean> updateBalingCharge(UpdateBalingChargeDetailRequest updateBalingChargeDetailRequest);

    /**
     * Both filters are Strings: a last-update time and a string of ids.
     */
    Observable<TakeoutDeliveryStaffBean> getDeliveryStaff(String lastUpdateTime, String ids);

    /**
     * Takes and emits boxed Long arrays, not a primitive long[] or a List.
     */
    Observable<Long[]> deleteOrders(Long[] orderIds);

    Observable<List<TakeoutDeliveryStaffBean>> getDeliveryStaffList();

    Observable<TakeoutArrivedOrderSuccess> arriveOrder(long id);

    Observable<List<TakeoutOrderBean>> getTakeoutOrders();

    Observable<GetTakeoutDocDetailResponse> getDocDetail(long orderId);

}
