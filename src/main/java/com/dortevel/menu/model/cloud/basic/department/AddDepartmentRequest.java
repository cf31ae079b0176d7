/*
 * Sends a create-department request: execute hands this object to a PostTask for the add URL,
 * which parses the reply as AddDepartmentResponse and passes it to the listener.
 */
package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 添加部门请求对象
 */
public class AddDepartmentRequest extends ShopRequest {
    public String name;

    public AddDepartmentRequest(String name) {
        this.name = name;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The name goes in after the parent's parts, and a null name is handed to toStringPart as
        // is.
        parts.add(toStringPart("name", name));
        return parts;
    }

    public void execute(PostTask.OnPostListener onPostListener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.Department.ADD_URL,
                this, AddDepartmentResponse.class, onPostListener);
        postTask.execute();
    }
}
