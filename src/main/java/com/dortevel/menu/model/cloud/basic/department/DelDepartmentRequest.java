/*
 * Sends a delete-department request: the whole DepartmentBean list is serialized to one JSON
 * string in a single "departments" form field, and execute posts it to the delete URL with
 * DelDepartmentResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 删除部门请求对象
 */
public class DelDepartmentRequest extends ShopRequest {
    public List<DepartmentBean> departments;

    public DelDepartmentRequest(List<DepartmentBean> departments) {
        this.departments = departments;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // One field carries the whole list, so deleting several departments takes one request
        // rather than one request per department.
        parts.add(toStringPart("departments", JsonUtils.toJsonString(departments)));
        return parts;
    }

    public void execute(PostTask.OnPostListener onPostListener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.Department.DEL_URL,
                this, DelDepartmentResponse.class, onPostListener);
        postTask.execute();
    }
}
