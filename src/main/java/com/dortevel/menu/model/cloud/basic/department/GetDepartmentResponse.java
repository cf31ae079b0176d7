/*
 * Reply to a department fetch; the departments list holds the DepartmentBean entries returned by
 * the server.
 */
package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

/**
 * 获取部门响应对象
 */
public class GetDepartmentResponse extends Response {
    public List<DepartmentBean> departments;
}
