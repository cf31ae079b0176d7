/*
 * Declares the settings operations: single reads and writes of business, authentication and shop
 * settings, plus two sync entry points, one returning a success result and one streaming text
 * progress. SettingServiceImpl in this package implements it over repositories and Rx chains.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoRequest;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoResponse;
import com.dortevel.menu.model.cloud.setting.GetAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.setting.ModifyAuthenticationSettingResponse;

import java.util.List;

import rx.Observable;

public interface SettingService {

    /**
     * In SettingServiceImpl, emits one ResponseSuccess carrying the current time for each mobile
     * setting fetched after the member parameters are queried.
     */
    Observable<ResponseSuccess> syncAll();

    Observable<?> getPlaceholder();

    /**
     * Implemented as the snack setting followed by the mode setting, joined into one untyped
     * stream.
     */
    Observable<Object> getInitialSettings();

    /**
     * 获取商家基础设置信息
     * @return BusinessSettingBean
     */
    Observable<BusinessSettingBean> getBusinessSetting();

    /**
     * 保存商家基础设置
     * @param [newSetting] 新商家设置
     * @return BusinessSettingBean
     */
    Observable<BusinessSettingBean> saveBusinessSetting(BusinessSettingBean newSetting);


    /**
     * 获取折扣标注活动列表
     * @return List<DiscountMarkingActivityBean> 折扣标注活动列表
     */
    Observable<List<DiscountMarkingActivityBean>> getDiscountActivities();

    /**
     * 获取账号授权相关设置信息
     * @return GetAuthenticationSettingResponse
     */
    Observable<GetAuthenticationSettingResponse> getAuthenticationSetting();

    /**
     * 编辑账号授权相关设置信息
     * @return ModifyAuthenticationSettingResponse
     */
    Observable<ModifyAuthenticationSettingResponse> modifyAuthenticationSetting();

    /**
     * 获取商家信息
     * @return GetShopInfoResponse
     */
    Observable<GetShopInfoResponse> getShopInfo();

    /**
     * 获取联想词
     *
     * @return List<String>
     */
    Observable<List<String>> getShopNameList();

    /**
     * 编辑商家信息
     * @return ModifyShopInfoResponse
     */
    Observable<ModifyShopInfoResponse> modifyShopInfo(ModifyShopInfoRequest request);

    /**
     * 依次同步各项数据，并逐步发出进度提示
     */
    Observable<String> streamSyncProgress();
}
