/*
 * Declares the self-service ordering operations as RxJava Observables: reading and updating the
 * mobile ordering settings, listing self-service orders, applying for printing and writing back
 * print results, and returning items from an order.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.ApplyPrintingSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpReturnItemsSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.PutPrintResultSuccess;
import com.dortevel.menu.model.cloud.mobile.selfhelp.MpReturnItemsRequest;

import java.util.List;

import rx.Observable;

/**
 * Callers receive every result by subscribing to the returned Observable. For returnItems, the
 * reason and the authorizing user are both marked nullable, while the order id and the list of
 * returned items are required.
 */
public interface SelfHelpApi {

    /**
     * 获取自助点餐设置.
     */
    Observable<MobileSettingBean> getMobileSetting();

    /**
     * 更新自助点餐设置.
     *
     * @param setting 新的设置.
     */
    Observable<MobileSettingBean> updateMobileSetting(MobileSettingBean setting);

    /**
     * 获取自助下单.
     */
    Observable<List<MpSelfOrderBean>> getSelfOrders();

    /**
     * 申请打印单据.
     *
     * @param applyIds 待申请打印的自助单.
     */
    Observable<ApplyPrintingSuccess> applyPrinting(List<MpSelfOrderBean> applyIds);

    /**
     * 回写打印结果.
     */
    Observable<PutPrintResultSuccess> putPrintResult(List<MpSelfOrderBean> items, List<MpSelfOrderBean> itemInfo);

    /**
     * 自助退货操作.
     *
     * @param items 需要退货的项目信息集合.
     * @param user 退货用户身份信息.
     */
    Observable<MpReturnItemsSuccess> returnItems(long orderId, List<MpReturnItemsRequest.ReturnedItem> items,
                                                 @Nullable String reason, @Nullable AuthUserBean user);

}
