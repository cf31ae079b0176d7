/*
 * Uploads a batch of print tasks. The constructor keeps the given list, and toParts sends the
 * whole list as one JSON text part named "items", alongside accessToken and shop_id. execute posts
 * this same instance through PostTask, with AddTaskResponse as the result type.
 */
package com.dortevel.menu.model.cloud.basic.print.task;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 保存打印任务到云端请求对象
 */
public class AddTaskRequest extends ShopRequest {
    public ArrayList<PrintTask> items;

    public AddTaskRequest(ArrayList<PrintTask> items) {
        this.items = items;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        // accessToken and shop_id are not declared here, so they come from the parent class.
        list.add(toStringPart("accessToken", accessToken));
        list.add(toStringPart("shop_id", shop_id));
        // The tasks travel as one JSON string rather than one part per task. The field points to
        // the caller's list, so whatever it holds when toParts runs is what gets sent.
        list.add(toStringPart("items", JsonUtils.toJsonString(items)));

        return list;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.PrintTask.ADD_PRINT_TASK, this, AddTaskResponse.class, listener).execute();
    }

}
