/*
 * Pairs a region name with its numeric dialing code.
 */
package com.dortevel.menu.bean.setting;

public class CountryCodeBean {

	public String region_name;//地区名称

	public int phone_code;//地区电话代码

}
