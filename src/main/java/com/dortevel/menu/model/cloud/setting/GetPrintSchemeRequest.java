package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 获取打印方案里的打印字段(广播接口)
 */
public class GetPrintSchemeRequest extends BaseShopRequest {
}
