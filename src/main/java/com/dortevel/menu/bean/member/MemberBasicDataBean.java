/*
 * Base for member data that stamps each instance with the shop id ShopInfo returns when the
 * instance is built.
 */
package com.dortevel.menu.bean.member;

import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.dao.config.ShopInfo;

public class MemberBasicDataBean extends BasicDataBean {

    public int shop_id = ShopInfo.getShopID();
}
