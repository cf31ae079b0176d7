/*
 * Base for member operation records: the target id, the operation time and the operating employee.
 */
package com.dortevel.menu.bean.member;

import java.io.Serializable;

public class MemberOperationBean extends MemberBasicDataBean implements Serializable, Cloneable {
    public String id = "";
    public long operated_at;
    public String operator_id; // 员工ID
    public String operator_name; // 员工姓名
}
