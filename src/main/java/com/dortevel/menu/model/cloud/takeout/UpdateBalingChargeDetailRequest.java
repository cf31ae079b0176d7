/*
 * Carries a packaging fee change. The constructor copies the overall packaging fee setting and the
 * per-dish-category settings out of one BalingChargeDetailBean into two fields.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

/**
 * 外卖单--修改打包费
 */
public class UpdateBalingChargeDetailRequest  extends BaseShopRequest {
    /**打包费设置   */
    public BalingChargesBean baling_charges_setting;
    /**具体菜品设置   */
    public List<BalingChargeDetailBean.BalingChargeCategoryBean> dish_categories;

    public UpdateBalingChargeDetailRequest(BalingChargeDetailBean balingChargeDetailBean) {
        // A null argument throws NullPointerException here.
        this.baling_charges_setting = balingChargeDetailBean.baling_charges_setting;
        this.dish_categories = balingChargeDetailBean.dish_categories;
    }
}
