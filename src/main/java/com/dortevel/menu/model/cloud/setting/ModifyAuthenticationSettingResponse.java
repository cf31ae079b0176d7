package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.Response;

/**
 * 设置验证设置接口的响应数据
 */
public class ModifyAuthenticationSettingResponse extends Response {

}
