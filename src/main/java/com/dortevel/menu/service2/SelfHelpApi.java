package com.dortevel.menu.service2;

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
 * 掌中点餐相关api
 */
public interface SelfHelpApi {

    /**
     * 获取本地缓存的掌中点菜订单
     */
    List<MpSelfOrderBean> getCachedSelfOrders();

    /**
     * 获取手机点菜单未处理的订单数
     */
    int getSelfOrderCount();

    /**
     * 查询"点餐宝设置"
     */
    Observable<MobileSettingBean> getMobileSetting();

    /**
     * 保存"点餐宝设置"
     */
    Observable<MobileSettingBean> saveMobileSetting(MobileSettingBean setting);

    /**
     * 获取掌中点菜订单
     */
    Observable<List<MpSelfOrderBean>> getSelfOrders();

    /**
     * 请求出品部
     */
    Observable<ApplyPrintingSuccess> applyPrinting(List<MpSelfOrderBean> selfOrderList);

    /**
     * 打印单据
     */
    Observable<PutPrintResultSuccess> putPrintResult(List<MpSelfOrderBean> printedSelfOrderList, List<MpSelfOrderBean> needSaveSelfOrderList);

    /**
     * 掌中点菜退菜
     */
    Observable<MpReturnItemsSuccess> returnItems(long originalOrderId, List<MpReturnItemsRequest.ReturnedItem> returnItems, @android.support.annotation.Nullable String returnReason, @android.support.annotation.Nullable AuthUserBean authUser);
}
