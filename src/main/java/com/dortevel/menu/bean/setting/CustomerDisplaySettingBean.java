/*
 * Second-screen settings: serial port, baud rate and an on/off flag exchanged with fastjson as
 * integer 1 or 0 under the key enabled.
 */
package com.dortevel.menu.bean.setting;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 二屏顾客显示设置.
 */
public class CustomerDisplaySettingBean {

    public Integer baud_rate;
    public String serial_port;

    @JSONField(deserialize = false, serialize = false)
    public boolean enabled;

    @JSONField(name = "enabled")
    public int isEnabled() {
        return this.enabled ? 1 : 0;
    }

    @JSONField(name = "enabled")
    public void setEnabled(int isEnabled) {
        // Any value other than 1 turns it off.
        this.enabled = isEnabled == 1;
    }
}
