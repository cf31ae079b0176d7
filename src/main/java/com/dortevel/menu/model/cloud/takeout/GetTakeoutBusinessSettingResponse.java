/*
 * Binds the takeout settings reply: four setting groups, each mapped from a JSON field of the same
 * name. SetTakeoutBusinessSettingRequest sends the same four fields under the same names and
 * reuses this class for its own reply.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;

public class GetTakeoutBusinessSettingResponse {
    /** 营业设置 */
    public TakeoutBusinessTimeBean business_setting;
    /** 配送设置 */
    public DeliverySettingBean dispatch_setting;
    /** 打包费 */
    public BalingChargesBean baling_charges_setting;
    /** 系统设置 */
    public PrintSettingBean system_setting;
}
