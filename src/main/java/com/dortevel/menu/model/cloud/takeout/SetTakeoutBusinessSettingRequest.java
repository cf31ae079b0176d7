/*
 * Saves the four takeout setting groups in one post. Each group is turned into a JSON string and
 * sent as a form field named as in GetTakeoutBusinessSettingResponse, which is also the class the
 * reply is read into. Two groups are serialised with fastjson directly and two go through
 * JsonUtils.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class SetTakeoutBusinessSettingRequest extends ShopRequest {
    /** 营业设置 */
    public TakeoutBusinessTimeBean business_setting;
    /** 配送设置 */
    public DeliverySettingBean dispatch_setting;
    /** 打包费 */
    public BalingChargesBean baling_charges_setting;
    /** 系统设置 */
    public PrintSettingBean system_setting;

    public SetTakeoutBusinessSettingRequest(TakeoutBusinessTimeBean business_setting, DeliverySettingBean dispatch_setting, BalingChargesBean baling_charges_setting, PrintSettingBean system_setting) {
        this.business_setting = business_setting;
        this.dispatch_setting = dispatch_setting;
        this.baling_charges_setting = baling_charges_setting;
        this.system_setting = system_setting;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // WriteNullListAsEmpty makes fastjson write a null list field inside the business setting
        // as [] instead of leaving it out.
        parts.add(toStringPart("business_setting",
                JSON.toJSONString(business_setting, SerializerFeature.WriteNullListAsEmpty)));
        // The dispatch and system groups go through JsonUtils, so their handling of null lists is
        // set there, not by the feature flag used for the other two groups.
        parts.add(toStringPart("dispatch_setting", JsonUtils.toJson(dispatch_setting)));
        // The packaging fee group gets the same empty-list handling as the business setting.
        parts.add(toStringPart("baling_charges_setting",
                JSON.toJSONString(baling_charges_setting, SerializerFeature.WriteNullListAsEmpty)));
        parts.add(toStringPart("system_setting", JsonUtils.toJson(system_setting)));
        return parts;
    }


    public void execute(BlockingPostTask.Listener<GetTakeoutBusinessSettingResponse, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.BUSINESS_SETTING_SET, this,
                GetTakeoutBusinessSettingResponse.class, Response.class, listener).call();
    }
}
