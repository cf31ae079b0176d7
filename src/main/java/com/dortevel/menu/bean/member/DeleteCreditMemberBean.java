/*
 * Request body carrying only the id of the credit member to delete.
 */
package com.dortevel.menu.bean.member;

/**
 * 删除挂账会员请求的数据实体类
 */
public class DeleteCreditMemberBean {
    public int id;

    public DeleteCreditMemberBean(int memberId) {
        id = memberId;
    }
}
