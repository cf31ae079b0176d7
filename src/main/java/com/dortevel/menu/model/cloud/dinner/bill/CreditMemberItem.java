package com.dortevel.menu.model.cloud.dinner.bill;

import java.io.Serializable;

/**
 * A credit member (or a credit member category) as payments and credit records carry it: id and
 * name. Serializable, since the payments that hold it are.
 */
public class CreditMemberItem implements Serializable {
    /** 挂账会员标识 */
    public long id;
    /** 会员名称 */
    public String name;
}
