/*
 * Changes a department's name: the id and the new name are added after the parent's parts, and
 * execute posts them to the modify URL, expecting ModDepartmentResponse for the listener.
 */
package com.dortevel.menu.model.cloud.basic.department;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改部门请求对象
 */
public class ModDepartmentRequest extends ShopRequest {
    public int id;
    public String name;

    public ModDepartmentRequest(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // toStringPart also takes the int id, so the id and the name both travel as text form
        // fields.
        parts.add(toStringPart("id", id));
        parts.add(toStringPart("name", name));
        return parts;
    }

    public void execute(PostTask.OnPostListener onPostListener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.Department.MOD_URL,
                this, ModDepartmentResponse.class, onPostListener);
        postTask.execute();
    }
}
