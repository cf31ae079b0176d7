/*
 * Saves the shop's mobile-ordering settings to the cloud. The constructor keeps the given
 * MobileSettingBean. toParts maps that bean's fields onto the server's form names after the
 * ShopRequest base parts. execute sends this request through a BlockingPostTask to the
 * modify-settings URL, using the same result types as the settings fetch.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改手机点餐配置
 */
public class ModMobileSettingRequest extends ShopRequest {

    public final MobileSettingBean settingBean;

    public ModMobileSettingRequest(MobileSettingBean bean) {
        this.settingBean = bean;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // Bean and form names differ: for example, remind_at_received_confirm_order is sent as
        // accept_mobile_order and print_at_accepted_confirm_order as auto_print_order.
        parts.add(toStringPart("mode", settingBean.mode));
        parts.add(toStringPart("accept_mobile_order", settingBean.remind_at_received_confirm_order));
        parts.add(toStringPart("auto_print_order", settingBean.print_at_accepted_confirm_order));
        parts.add(toStringPart("fast_food_auto_accept", settingBean.auto_accept_snack_confirm_order));

        parts.add(toStringPart("related_all_table", settingBean.related_all_tables));
        // The related tables are sent as one JSON string made by JsonUtils, not as separate parts.
        parts.add(toStringPart("related_local_table_ids", JsonUtils.toJson(settingBean.related_tables)));

        // When no print scheme is chosen, the plan ID is sent as "0"; the boolean bill flag below
        // is sent as 1 or 0.
        parts.add(toStringPart("printer_plan_id", settingBean.print_scheme == null ? "0" : settingBean.print_scheme.id));
        parts.add(toStringPart("print_mobile_bill", settingBean.enable_print_mobile_bill ? 1 : 0));

        return parts;
    }

    public void execute(BlockingPostTask.Listener<MobileSettingBean, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.MOD_MOBILE_SETTING, this, MobileSettingBean.class, Response.class, listener).call();
    }
}
