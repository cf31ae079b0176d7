/*
 * Reply to a department add, holding the department's id, its name and two long timestamps.
 */
package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.model.cloud.Response;

/**
 * 新增部门响应对象
 */
public class AddDepartmentResponse extends Response {
    public int id;
    public String name;
    public long create_at;
    public long update_at;
}
