/*
 * Holds the auto-accept and printer-plan settings; auto_accept reaches JSON as an int through its
 * accessors, while the Boolean field and the cached print scheme stay out of JSON.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;

/**
 * 自动接单和打印设置
 */
public class PrintSettingBean {

    @JSONField(deserialize = false, serialize = false)
    public Boolean auto_accept = false;// 自动接受   [必填]

    public int printer_plan_id = -1; // 打印机方案id    [必填]
    @JSONField(deserialize = false, serialize = false)
    public PrintSchemeBean print_scheme; // 缓存的打印机方案

    @JSONField(name = "auto_accept")
    public int getAuto_accept() {
        // A null flag is written as 0.
        return auto_accept != null && auto_accept ? 1 : 0;
    }

    @JSONField(name = "auto_accept")
    public void setAuto_accept(int auto_accept) {
        // Any non-zero int reads as true.
        this.auto_accept = auto_accept != 0;
    }
}
