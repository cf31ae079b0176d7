/*
 * Builds a query string of device details (OS, version, model, screen resolution, MAC address,
 * language, app version) plus the access token, user ID and shop ID, for subclasses to extend with
 * their own parameters. The text is built on the first call and kept in a field, so every later
 * call on the same instance returns it unchanged.
 */
package com.dortevel.menu.ui.report;

import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;

import java.net.URLEncoder;

public abstract class ReportUrlBuilder {

	private String cachedUrl;

	public String buildUrl() {
		// Values are read only once per instance, so later changes in SystemInfo, UserInfo or
		// ShopInfo do not reach an already built string.
		if (cachedUrl == null) {
			// The result starts with "?", so callers must append it to a base URL that has no
			// query of its own.
			cachedUrl = "";
			cachedUrl += "?str_client_os=" + URLEncoder.encode(SystemInfo.getSystemName());
			cachedUrl += "&str_client_os_version=" + URLEncoder.encode(SystemInfo.getSystemVersion());
			cachedUrl += "&str_client_model_type=" + URLEncoder.encode(SystemInfo.getPhoneModel());
			cachedUrl += "&str_client_screen_resolution=" + URLEncoder.encode(SystemInfo.getScreenResolution());
			cachedUrl += "&str_client_mac=" + URLEncoder.encode(SystemInfo.getMacAddress());
			cachedUrl += "&str_client_language=" + URLEncoder.encode(SystemInfo.getCurLanguage());
			cachedUrl += "&str_client_app_version=" + URLEncoder.encode(SystemInfo.getAppVersion());
			cachedUrl += "&accessToken=" + UserInfo.getAccessToken();
			cachedUrl += "&user_id=" + UserInfo.getUserID();
			cachedUrl += "&shop_id=" + ShopInfo.getShopID();
		}
		return cachedUrl;
	}

}
