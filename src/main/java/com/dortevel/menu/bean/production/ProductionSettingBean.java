/*
 * Serializable holder for production settings: the timeout warning switch and duration, plus the
 * text of the pickup call voice.
 */
package com.dortevel.menu.bean.production;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.io.Serializable;

/**
 * 制作设置模型
 * 
 */
public class ProductionSettingBean implements Serializable {

	/**
	 * 启用超时提醒
	 */
	public boolean enable_timeout_warning;
	
	/**
	 * 超时提醒时长
	 */
	public int timeout_warning_duration;
	
	/**
	 * 呼叫取餐语音内容
	 */
	public String call_take_meals_voice_content;
	
	@Override
	public int hashCode() {
		// The hash is taken from the JSON text, so beans whose fields serialize to the same text
		// hash alike.
		return JsonUtils.toJsonString(this).hashCode();
	}
}
