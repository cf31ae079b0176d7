/*
 * Fetches the shop's mobile-ordering settings. execute builds a BlockingPostTask for the
 * get-settings URL with this request, using MobileSettingBean and Response as its two result
 * types, and starts it with call().
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取手机点餐配置
 */
public class GetMobileSettingRequest extends ShopRequest {
    public void execute(BlockingPostTask.Listener<MobileSettingBean, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.GET_MOBILE_SETTING, this, MobileSettingBean.class, Response.class, listener).call();
    }
}
