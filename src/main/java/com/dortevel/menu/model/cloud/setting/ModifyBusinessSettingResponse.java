package com.dortevel.menu.model.cloud.setting;

/**
 * 设置门店重构
 */
public class ModifyBusinessSettingResponse {

}
