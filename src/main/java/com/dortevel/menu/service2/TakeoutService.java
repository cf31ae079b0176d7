/*
 * Declares the takeout operations of the point of sale: managing delivery staff, shop settings,
 * fetching orders, and the order steps from accepting through delivery, arrival and returns. Reads
 * of local data, such as the synced staff list and the in-memory order cache, return plain values.
 * Operations that reach the cloud return rx Observables that do nothing until they are subscribed.
 * In TakeoutServiceImpl, fetchOrders emits the cache's changed-order list rather than the server
 * response, so it and getCachedOrders report the same cached state.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.takeout.TakeoutAcceptOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutArrivedOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutDeliverOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.bean.business.takeout.TakeoutReturnDishesSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutReturnOrderSuccess;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;

import java.util.List;

import rx.Observable;

/**
 * Each return operation takes a nullable authUser, so it can be called without an authorizing
 * user. The implementation passes that value to the cloud request unchanged. Synchronous methods
 * read only local storage or memory and should not be expected to contact the server.
 */
public interface TakeoutService {
    /**
     * 获取已同步的外卖骑手列表
     */
    List<TakeoutDeliveryStaffBean> getDeliveryStaff();


    /////////////////////// cloud operations ///////////////////////
    Observable<GetTakeoutBusinessSettingResponse> saveBusinessSetting(TakeoutBusinessTimeBean businessTime, DeliverySettingBean delivery
            , BalingChargesBean balingCharges, PrintSettingBean printSetting);

    /**
     * 获取外卖商家设置信息
     */
    Observable<Object> loadShopData();

    /**
     * fetch all synced delivery staffs
     */
    Observable<List<TakeoutDeliveryStaffBean>> fetchDeliveryStaffList();

    /**
     * find staff by given name/phone
     */
    Observable<TakeoutDeliveryStaffBean> findDeliveryStaff(String name, String tele);

    /**
     * remove delivery staffs by given ids
     */
    Observable<Long[]> removeDeliveryStaffs(Long[] ids);

    /**
     * save delivery staff
     * @param staff staff info
     */
    Observable<TakeoutDeliveryStaffBean> saveDeliveryStaff(TakeoutDeliveryStaffBean staff);

    /**
     * update baling charge
     * @param detail baling charge detail
     */
    Observable<BalingChargeDetailBean> updateBalingCharge(BalingChargeDetailBean detail);

    /**
     * fetch orders from server
     * @return changed orders in memory cache
     */
    Observable<List<TakeoutOrderBean>> fetchOrders();

    /**
     * 获取内存中的已改动的外卖单信息
     */
    List<TakeoutOrderBean> getCachedOrders();

    /**
     * 获取内存中要处理的外卖单数目
     */
    int getCachedOrderCount();

    /**
     * clear orders in memory cache
     */
    void clearCachedOrders();

    /**
     * 接收外卖单
     */
    Observable<TakeoutAcceptOrderSuccess> acceptOrder(long id);

    /**
     * 配送外卖订单
     */
    Observable<TakeoutDeliverOrderSuccess> deliverOrder(long id, long staffId);

    /**
     * 到达指定位置
     */
    Observable<TakeoutArrivedOrderSuccess> arriveOrder(long id);

    /**
     * 退菜
     */
    Observable<TakeoutReturnDishesSuccess> returnDishes(TakeoutOrderBean takeoutOrderBean, TakeoutOrderItemBean itemBean, float returnQty, String returnReason, @android.support.annotation.Nullable AuthUserBean authUser);

    /**
     * 退单
     */
    Observable<TakeoutReturnOrderSuccess> returnOrder(TakeoutOrderBean takeoutOrderBean, String returnReason, @android.support.annotation.Nullable AuthUserBean authUser);
}
