/*
 * Data holder for the ad image URL list decoded from the dual-screen images call.
 */
package com.dortevel.menu.model.cloud.setting;

import java.util.List;

public class DualScreenImagesResponse {
	public List<String> ad_image_urls;
}
