package com.dortevel.menu.bean.member;

import java.io.Serializable;

/**
 * 礼品数据
 *
 */
public class GiftBean extends MemberBasicDataBean implements Serializable, Cloneable {

    /**
     * 礼品id
     */
    public String id = "";
    /**
     * 礼品名字
     */
    public String gift_name = "";
    /**
     * 兑换积分
     */
    public int points;


}
