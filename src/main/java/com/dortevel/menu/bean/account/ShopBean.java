/*
 * Holds a shop's id, name, access token, permission codes and pad number, all set in one
 * constructor.
 */
package com.dortevel.menu.bean.account;

public class ShopBean {

	public int    shopId;
	public String shopName;

	public String accessToken;
	public int[]  permissions;

	public int pad_number;

	public ShopBean(int shopId, String shopName, String accessToken, int[] permissions, int pad_number) {
		this.shopId = shopId;
		this.shopName = shopName;
		this.accessToken = accessToken;
		// Keeps the caller's array itself, so later changes to that array show through this bean.
		this.permissions = permissions;
		this.pad_number = pad_number;
	}
}
