/*
 * Updates an existing employee. The constructor takes the StaffBean, and toParts serializes it
 * whole with fastjson into one "employee" part after the parent's parts. execute posts this
 * instance through PostTask, with ModifyStaffResponse as the result type.
 */
package com.dortevel.menu.model.cloud.basic.staff;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/*
 修改员工请求
 */
public class ModifyStaffRequest extends ShopRequest {

	public StaffBean employee;

    public ModifyStaffRequest(StaffBean employee) {
        this.employee = employee;
    }

    @Override
	public List<Part> toParts() {
        List<Part> list = super.toParts();
        // Same encoding as AddStaffRequest; only the URL and the response type differ.
        list.add(toStringPart("employee", JSON.toJSONString(employee)));

		return list;
	}
	public void execute(PostTask.OnPostListener listener){
        new PostTask(ZimeURL.MenuV3.Staff.MODIFY_URL, this, ModifyStaffResponse.class, listener).execute();
	}
}
