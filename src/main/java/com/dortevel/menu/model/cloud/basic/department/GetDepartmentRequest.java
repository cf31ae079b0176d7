/*
 * Fetches the department list: the request adds no fields beyond those from ShopRequest, and
 * execute posts it to the get URL, expecting a GetDepartmentResponse for the listener.
 */
package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取部门请求对象
 */
public class GetDepartmentRequest extends ShopRequest {
    public void execute(PostTask.OnPostListener onPostListener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.Department.GET_URL,
                this, GetDepartmentResponse.class, onPostListener);
        postTask.execute();
    }
}
