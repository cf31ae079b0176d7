/*
 * Holds a credit member category's numeric id and name as returned by the server.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.model.cloud.Response;

/**
 * 挂账会员类别Response
 */
public class CreditMemberCategoryResponse extends Response {

    public long id;

    public String name;
}
