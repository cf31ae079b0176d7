/*
 * Holds the credit member categories returned by the server; parse fills the list field from JSON
 * with fastjson, so the array must sit under the key list.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

/**
 * 挂账会员类别列表Response
 */
public class CreditMemberCategoryListResponse extends Response {

    public List<CreditMemberCategoryBean> list;

    public static CreditMemberCategoryListResponse parse(String json) {
        return JSON.parseObject(json, CreditMemberCategoryListResponse.class);
    }

}
