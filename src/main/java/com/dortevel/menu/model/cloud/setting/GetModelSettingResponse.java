/*
 * Response type that carries a business model number and two pad-related flags. The static parse
 * method is the entry point that turns a JSON string into an instance, by way of parseObject.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.Response;

/**
 * 获取模式设置接口响应的响应数据类
 */
public class GetModelSettingResponse extends Response {

	public int businessModel;
	public boolean isAllPad;
	public boolean isEnterSelfHelpAfterOpen;

	public static GetModelSettingResponse parse(String jsonString) {
		return parseObject(jsonString);
	}
	
	private static GetModelSettingResponse parseObject(String json) {
		return new GetModelSettingResponse();
	}
}
