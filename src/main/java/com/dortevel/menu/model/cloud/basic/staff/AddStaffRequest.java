/*
 * Saves a new employee. The constructor takes the StaffBean, and toParts serializes the whole bean
 * with fastjson into one "employee" part after the parent's parts. execute posts this instance
 * through PostTask, with AddStaffResponse as the result type.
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
 保存员工请求
 */
public class AddStaffRequest extends ShopRequest {

	public StaffBean employee;

    public AddStaffRequest(StaffBean employee) {
        this.employee = employee;
    }

    @Override
	public List<Part> toParts() {
        List<Part> list = super.toParts();
        // Every field that fastjson writes from StaffBean ends up inside this single text value.
        list.add(toStringPart("employee", JSON.toJSONString(employee)));

		return list;
	}
	public void execute(PostTask.OnPostListener listener){
        new PostTask(ZimeURL.MenuV3.Staff.ADD_URL, this, AddStaffResponse.class, listener).execute();
	}
}
