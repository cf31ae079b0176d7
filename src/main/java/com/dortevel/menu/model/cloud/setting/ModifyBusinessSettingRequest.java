/*
 * Saves the shop's business settings. The constructor flattens a BusinessSettingBean into a JSON
 * array string of item_id and set_value objects, and keeps the customer display object as it is.
 * The list covers printing after order and after checkout, lock screen time, standby print, member
 * price, tea fee, wait-dish and transfer and serve printing, and the production service with its
 * IP. The fields are final, so a request is fixed once built. The item_id constants are the ones
 * GetAuthenticationSettingResponse and GetModeSettingResponse also match against.
 */
package com.dortevel.menu.model.cloud.setting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.bean.setting.BusinessSettingItemBean;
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
     * The list is computed in the constructor, so the bean must be non-null and fully filled
     * before the request is built.
     */
    public ModifyBusinessSettingRequest(BusinessSettingBean bean) {
        this.list = getBusinessJsonString(bean);
        this.customer_display = bean.customer_display;
    }

    /**
     * Every entry follows one pattern: a new object with item_id and set_value, appended in a
     * fixed order. The output has fifteen entries, and the production IP entry is last. To add a
     * setting, append another block before the return.
     */
    private String getBusinessJsonString(BusinessSettingBean businessSettingBean) {
        JSONArray setting = new JSONArray();
        JSONObject printAfterOrder = new JSONObject();
        printAfterOrder.put("item_id", BusinessSettingItemBean.TYPE_PRINT_AFTER_ORDER);
        // Boolean settings become 1 or 0. For example, is_print_after_order true gives set_value
        // 1.
        printAfterOrder.put("set_value", businessSettingBean.is_print_after_order ? 1 : 0);
        setting.add(printAfterOrder);

        JSONObject printAfterCheckout = new JSONObject();
        printAfterCheckout.put("item_id", BusinessSettingItemBean.TYPE_PRINT_AFTER_BILLED);
        printAfterCheckout.put("set_value", businessSettingBean.is_print_after_checkout ? 1 : 0);
        setting.add(printAfterCheckout);

        JSONObject lockScreenTime = new JSONObject();
        lockScreenTime.put("item_id", BusinessSettingItemBean.TYPE_LOCK_SCREEN_TIME);
        // Lock screen time is sent as its raw value, not mapped to 1 or 0.
        lockScreenTime.put("set_value", businessSettingBean.lock_screen_time);
        setting.add(lockScreenTime);

        JSONObject standByPrint = new JSONObject();
        standByPrint.put("item_id", BusinessSettingItemBean.TYPE_ENABLE_PRINT);
        standByPrint.put("set_value", businessSettingBean.is_enable_stand_by_print ? 1 : 0);
        setting.add(standByPrint);

        JSONObject memberPrice = new JSONObject();
        memberPrice.put("item_id", BusinessSettingItemBean.TYPE_ENABLE_MEMBER_PRICE);
        memberPrice.put("set_value", businessSettingBean.is_enable_member_price ? 1 : 0);
        setting.add(memberPrice);

        JSONObject printTeaFee = new JSONObject();
        printTeaFee.put("item_id", BusinessSettingItemBean.TYPE_OPEN_TABLE_PRINT_TEA_FEE);
        printTeaFee.put("set_value", businessSettingBean.is_print_tea_fee ? 1 : 0);
        setting.add(printTeaFee);

        JSONObject waitDishKitchen = new JSONObject();
        waitDishKitchen.put("item_id", BusinessSettingItemBean.TYPE_WAIT_KITCHEN_PRINT);
        waitDishKitchen.put("set_value", businessSettingBean.is_wait_dish_kitchen ? 1 : 0);
        setting.add(waitDishKitchen);

        JSONObject waitDishProduce = new JSONObject();
        waitDishProduce.put("item_id", BusinessSettingItemBean.TYPE_WAIT_PRODUCE_PRINT);
        waitDishProduce.put("set_value", businessSettingBean.is_wait_dish_produce ? 1 : 0);
        setting.add(waitDishProduce);

        JSONObject checkoutPrintReturnDish = new JSONObject();
        checkoutPrintReturnDish.put("item_id", BusinessSettingItemBean.TYPE_CHECKOUT_PRINT_RETURN_DISH);
        checkoutPrintReturnDish.put("set_value", businessSettingBean.is_checkout_print_return_dish ? 1 : 0);
        setting.add(checkoutPrintReturnDish);

        JSONObject transferKitchenPrint = new JSONObject();
        transferKitchenPrint.put("item_id", BusinessSettingItemBean.TYPE_TRANSFER_KITCHEN_PRINT);
        // The transfer and serve print settings are also passed through as-is rather than
        // converted from booleans.
        transferKitchenPrint.put("set_value", businessSettingBean.transfer_kitchen_print);
        setting.add(transferKitchenPrint);

        JSONObject transferProducePrint = new JSONObject();
        transferProducePrint.put("item_id", BusinessSettingItemBean.TYPE_TRANSFER_PRODUCT_PRINT);
        transferProducePrint.put("set_value", businessSettingBean.transfer_produce_print);
        setting.add(transferProducePrint);

        JSONObject serveKitchenPrint = new JSONObject();
        serveKitchenPrint.put("item_id", BusinessSettingItemBean.TYPE_SERVE_KITCHEN_PRINT);
        serveKitchenPrint.put("set_value", businessSettingBean.serve_kitchen_print);
        setting.add(serveKitchenPrint);

        JSONObject serveProductPrint = new JSONObject();
        serveProductPrint.put("item_id", BusinessSettingItemBean.TYPE_SERVE_PRODUCE_PRINT);
        serveProductPrint.put("set_value", businessSettingBean.serve_product_print);
        setting.add(serveProductPrint);

        JSONObject productionService = new JSONObject();
        productionService.put("item_id", BusinessSettingItemBean.TYPE_ENABLE_PRODUCTION_SERVICE);
        productionService.put("set_value", businessSettingBean.is_enable_production_service ? 1 : 0);
        setting.add(productionService);

        // 出品服务 IP 转为整数提交
        JSONObject productionServerIp = new JSONObject();
        productionServerIp.put("item_id", BusinessSettingItemBean.TYPE_PRODUCTION_IP_ADDRESS);
        // IpUtils.ipToInt turns the dotted IP into one integer for set_value.
        productionServerIp.put("set_value", IpUtils.ipToInt(businessSettingBean.production_server_ip));
        setting.add(productionServerIp);

        return setting.toJSONString();
    }


}
