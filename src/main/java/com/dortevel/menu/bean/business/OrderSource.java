package com.dortevel.menu.bean.business;

/**
 * 单据来源
 */
public enum OrderSource {
	/**
	 * Order sets ordinal(). Keep it fixed if ordinals are ever stored.
	 */
	PAD,      //来自PAD，包括机器单和手工单
	WECHAT;   //来自微信
}
