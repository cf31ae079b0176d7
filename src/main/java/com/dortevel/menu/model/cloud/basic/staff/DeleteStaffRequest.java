/*
 * Deletes one or more employees. execute stores the staff list on a new request and posts it.
 * toParts reduces that list to a JSON array of objects that hold only each employee's id, and
 * sends it as the "list" part. The single-employee overload wraps its bean in a one-item list and
 * delegates to the list version.
 */
package com.dortevel.menu.model.cloud.basic.staff;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/*
 删除员工请求
 */
public class DeleteStaffRequest extends ShopRequest {

    private static final long serialVersionUID = 1L;

    /**
     * serialize = false keeps fastjson from writing the full beans when the request itself becomes
     * JSON. Only the ids appear, under "list", through getDeleteJsonString.
     */
    @JSONField(serialize = false)
    public ArrayList<StaffBean> staffBeanList;

    public DeleteStaffRequest(Context context) {
    }

    @Override
    public List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("list", getDeleteJsonString()));

        return list;
    }

    /**
     * The annotation makes fastjson expose this getter as "list" instead of a name derived from
     * the method. For example, staff with ids 3 and 7 give [{"id":3},{"id":7}], and a null or
     * empty list gives "".
     */
    @JSONField(name = "list")
    public String getDeleteJsonString() {
        JSONArray jsonArray = new JSONArray();
        // A null list is treated as empty instead of throwing.
        int size = staffBeanList == null ? 0 : staffBeanList.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();

            // Each element must be non-null, or this line throws NullPointerException; that
            // includes a null bean passed to the single-staff execute.
            jsonObject.put("id", staffBeanList.get(i).id);

            jsonArray.add(jsonObject);
        }

        // An empty array becomes "" rather than "[]".
        return jsonArray.size() > 0 ? jsonArray.toJSONString() : "";
    }

    public static void execute(Context context, ArrayList<StaffBean> staffBeanList, PostTask.OnPostListener listener) {
        DeleteStaffRequest request = new DeleteStaffRequest(context);
        request.staffBeanList = staffBeanList;
        new PostTask(ZimeURL.MenuV3.Staff.DELETE_URL, request, DeleteStaffResponse.class, listener).execute();
    }

    public static void execute(Context context, StaffBean staffBean, PostTask.OnPostListener listener) {
        // The new list holds only the given bean, so the request names exactly one id.
        ArrayList<StaffBean> list = new ArrayList<>();
        list.add(staffBean);
        execute(context, list, listener);
    }

}
