package com.dortevel.menu.model.cloud.setting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.bean.setting.CustomerDisplaySettingBean;
import com.dortevel.menu.lib.utils.common.IpUtils;
import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 设置门店重构
 */
public class ModifyBusinessSettingRequest extends BaseShopRequest{
    /**
     * 设置列表 Items
     * BusinessSettingItemBean
     */
    public final String list;

    /**
     * 显示客显设置信息对象 CustomerDisplaySettingBean
     */
    public final CustomerDisplaySettingBean customer_display;

    /**
     * bean must not be null. list is built as JSON text, while customer_display is sent as an
     * object.
     */
    public ModifyBusinessSettingRequest(BusinessSettingBean bean) {
        this.list = getBusinessJsonString(bean);
        this.customer_display = bean.customer_display;
    }

    /**
     * Boolean settings are sent as 1 or 0, which matches the "set_value == 1" checks used when
     * reading settings. The entries are not in item_id order, because each one carries its own
     * item_id.
     */
    private String getBusinessJsonString(BusinessSettingBean businessSettingBean) {
        JSONArray setting = new JSONArray();
        JSONObject obj1 = new JSONObject();
        obj1.put("item_id", 3);
        obj1.put("set_value", businessSettingBean.is_print_after_order ? 1 : 0);
        setting.add(obj1);

        JSONObject obj2 = new JSONObject();
        obj2.put("item_id", 4);
        obj2.put("set_value", businessSettingBean.is_print_after_checkout ? 1 : 0);
        setting.add(obj2);

        JSONObject obj3 = new JSONObject();
        obj3.put("item_id", 5);
        // The lock screen time is sent as its raw value, not converted to 1 or 0.
        obj3.put("set_value", businessSettingBean.lock_screen_time);
        setting.add(obj3);

        JSONObject obj4 = new JSONObject();
        obj4.put("item_id", 6);
        obj4.put("set_value", businessSettingBean.is_enable_stand_by_print ? 1 : 0);
        setting.add(obj4);

        JSONObject obj5 = new JSONObject();
        obj5.put("item_id", 9);
        obj5.put("set_value", businessSettingBean.is_enable_member_price ? 1 : 0);
        setting.add(obj5);

        JSONObject obj6 = new JSONObject();
        obj6.put("item_id", 21);
        obj6.put("set_value", businessSettingBean.is_print_tea_fee ? 1 : 0);
        setting.add(obj6);

        JSONObject obj7 = new JSONObject();
        obj7.put("item_id", 26);
        obj7.put("set_value", businessSettingBean.is_wait_dish_kitchen ? 1 : 0);
        setting.add(obj7);

        JSONObject obj8 = new JSONObject();
        obj8.put("item_id", 27);
        obj8.put("set_value", businessSettingBean.is_wait_dish_produce ? 1 : 0);
        setting.add(obj8);

        JSONObject obj9 = new JSONObject();
        obj9.put("item_id", 28);
        obj9.put("set_value", businessSettingBean.is_checkout_print_return_dish ? 1 : 0);
        setting.add(obj9);

        JSONObject obj22 = new JSONObject();
        obj22.put("item_id", 22);
        // Items 22 to 25 pass their field values through unchanged rather than as 1 or 0 flags.
        obj22.put("set_value", businessSettingBean.transfer_kitchen_print);
        setting.add(obj22);

        JSONObject obj23 = new JSONObject();
        obj23.put("item_id", 23);
        obj23.put("set_value", businessSettingBean.transfer_produce_print);
        setting.add(obj23);

        JSONObject obj24 = new JSONObject();
        obj24.put("item_id", 24);
        obj24.put("set_value", businessSettingBean.serve_kitchen_print);
        setting.add(obj24);

        JSONObject obj25 = new JSONObject();
        obj25.put("item_id", 25);
        obj25.put("set_value", businessSettingBean.serve_product_print);
        setting.add(obj25);

        JSONObject obj29 = new JSONObject();
        obj29.put("item_id", 29);
        obj29.put("set_value", businessSettingBean.is_enable_production_service ? 1 : 0);
        setting.add(obj29);

        // 出品服务 IP 转为整数提交
        JSONObject obj30 = new JSONObject();
        obj30.put("item_id", 30);
        obj30.put("set_value", IpUtils.ipToInt(businessSettingBean.production_server_ip));
        setting.add(obj30);

        return setting.toJSONString();
    }


}
