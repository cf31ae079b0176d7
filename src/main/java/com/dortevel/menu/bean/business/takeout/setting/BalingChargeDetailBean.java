/*
 * Holds the takeout packaging-charge settings: one record with the charge flags and free
 * threshold, plus a list of dish categories whose dishes each carry a lunchbox count and fee.
 * clone() on the outer bean copies everything deeply by calling the nested clone() methods in
 * turn: first the settings, then each category, and through each category its dishes.
 * isFullFreeSet() checks the nested settings to tell whether a free-packaging threshold is
 * configured.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 打包费设置
 *
 */
public class BalingChargeDetailBean implements Cloneable {

    public BalingChargesBean baling_charges_setting; // 服务器打包费设置 [必填]
    public List<BalingChargeCategoryBean> dish_categories; // 服务器打包费菜品 [必填]

    @Override
    public BalingChargeDetailBean clone() {
        try {
            BalingChargeDetailBean result = (BalingChargeDetailBean) super.clone();
            if (baling_charges_setting != null) {
                result.baling_charges_setting = baling_charges_setting.clone();
            }
            // When the list is null or empty, the clone keeps the reference that super.clone()
            // copied, so an empty list stays shared with the original; only a non-empty list is
            // rebuilt with cloned categories.
            if (dish_categories != null && dish_categories.size() > 0) {
                result.dish_categories = new ArrayList<BalingChargeCategoryBean>();
                for (BalingChargeCategoryBean bean : dish_categories) {
                    result.dish_categories.add(bean.clone());
                }
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 免打包费是否启用
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isFullFreeSet() {
        // True as soon as a threshold value exists, whatever the is_set and enabled flags in the
        // nested settings say.
        return baling_charges_setting != null && baling_charges_setting.free_subtotal != null;
    }

    /**
     * 品类下的菜品
     */
    public static class BalingChargeDishBean implements Cloneable {
        public int id; // 菜品id
        public String name; // 菜品名字 [必填]
        public Integer lunchbox_count = 1; // 餐盒个数 [必填]
        public Float lunchbox_price = 1F; // 打包费 [必填]

        @Override
        public BalingChargeDishBean clone() {
            try {
                BalingChargeDishBean result = (BalingChargeDishBean) super.clone();
                // Integer and Float are immutable, so sharing them after super.clone() is enough;
                // a null fee or count becomes 1 in the copy, e.g. a dish with no lunchbox_price
                // clones with price 1.
                result.lunchbox_price = result.lunchbox_price == null ? 1 : result.lunchbox_price;
                result.lunchbox_count = result.lunchbox_count == null ? 1 : result.lunchbox_count;
                return result;
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * 品类
     */
    public static class BalingChargeCategoryBean implements Cloneable {
        public int id; // 品类id
        public String name; // 品类名字 [必填]
        public List<BalingChargeDishBean> dishes; // 打包费菜品列表 [必填]

        @Override
        public BalingChargeCategoryBean clone() {
            try {
                BalingChargeCategoryBean result = (BalingChargeCategoryBean) super.clone();
                List<BalingChargeDishBean> dishBeanList = new ArrayList<BalingChargeDishBean>();
                // Iterates dishes directly, so dishes must be non-null before a category is
                // cloned.
                for (BalingChargeDishBean bean : dishes) {
                    dishBeanList.add(bean.clone());
                }
                result.dishes = dishBeanList;
                return result;
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

}
