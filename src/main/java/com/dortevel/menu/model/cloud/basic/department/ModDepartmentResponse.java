package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.model.cloud.Response;

/**
 * 修改部门响应对象
 */
public class ModDepartmentResponse extends Response {
}
