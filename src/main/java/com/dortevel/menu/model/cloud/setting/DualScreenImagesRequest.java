/*
 * Fetches the image URLs for dual-screen ads by posting this shop request through a
 * BlockingPostTask and passing the outcome to the caller's listener.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取双屏广告图片
 */
public class DualScreenImagesRequest extends ShopRequest {
	
	public void execute(BlockingPostTask.Listener<DualScreenImagesResponse, com.dortevel.menu.model.cloud.Response> listener) {
		// The success class and the error class passed here match the listener's two type
		// parameters, in that order.
		new BlockingPostTask<>(ZimeURL.MenuV3.Setting.GET_AD_IMAGES,
			this,
			DualScreenImagesResponse.class,
			com.dortevel.menu.model.cloud.Response.class,
			listener).call();
	}
}
