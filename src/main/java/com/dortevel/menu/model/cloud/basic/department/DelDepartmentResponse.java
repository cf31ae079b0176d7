package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.model.cloud.Response;

/**
 * 删除部门响应对象
 */
public class DelDepartmentResponse extends Response {
}
